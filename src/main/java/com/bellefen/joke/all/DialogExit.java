/*
 * Builds one exit-confirmation alert in the constructor. Its positive button calls
 * CB.onApplistRequire, and its exit button kills the app's process outright instead of finishing
 * activities. show() redisplays the same dialog each time.
 */
package com.bellefen.joke.all;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogExit {
	
	private CB mcb;
	private AlertDialog alertDialog;
	
	public DialogExit(Context mainContext,Res res,CB cb) {
		
		mcb=cb;
		AlertDialog.Builder builder = new AlertDialog.Builder(mainContext);
		builder.setTitle(null);
		builder.setMessage(res.s(R.string.dialog_title_exitProgram));

		DialogInterface.OnClickListener clickBtn=new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				mcb.onApplistRequire();
			}
		};
		
		DialogInterface.OnClickListener exitBtn=new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		};

		builder.setPositiveButton(R.string.dialog_confirm, clickBtn);
		builder.setNegativeButton(R.string.dialog_exit, exitBtn);
		
		// Unlike the failure dialogs this one stays cancelable, so back simply closes it without
		// any callback.
		alertDialog = builder.create();
	}
	
	public void show(){
		alertDialog.show();
	}

	interface CB{
		void onApplistRequire();
	}
}
