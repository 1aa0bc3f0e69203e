/*
 * Builds one alert in the constructor, showing the connection-failure message with two buttons.
 * Reload calls CB.onReloadAppRecieve; exit kills the app's own process at once. show() can be
 * called again to redisplay the same dialog.
 */
package com.bellefen.joke.all;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogConnectionFail {
	
	private CB mcb;
	private AlertDialog alertDialog;
	
	public DialogConnectionFail(Context mainContext,Res res,CB cb) {
		
		mcb=cb;
		AlertDialog.Builder builder = new AlertDialog.Builder(mainContext);
		builder.setTitle(null);
		builder.setMessage(res.s(R.string.dialog_title_connectionFail));

		DialogInterface.OnClickListener clickBtn=new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				mcb.onReloadAppRecieve();
			}
		};
		
		DialogInterface.OnClickListener exitBtn=new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		};

		builder.setPositiveButton(R.string.dialog_reload, clickBtn);
		builder.setNegativeButton(R.string.dialog_exit, exitBtn);
		
		alertDialog = builder.create();
		// Back cannot dismiss it, so one of the two buttons must be pressed to leave it.
		alertDialog.setCancelable(false);
	}
	
	public void show(){
		alertDialog.show();
	}

	interface CB{
		void onReloadAppRecieve();
	}
}
