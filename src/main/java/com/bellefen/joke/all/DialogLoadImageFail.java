/*
 * Builds one non-cancelable alert with the connection-failure message. Reload calls
 * CB.onReloadImageRecieve; cancel has a null listener, so it only dismisses the dialog.
 */
package com.bellefen.joke.all;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogLoadImageFail {
	
	private CB mcb;
	private AlertDialog alertDialog;
	
	public DialogLoadImageFail(Context mainContext,Res res,CB cb) {
		
		mcb=cb;
		AlertDialog.Builder builder = new AlertDialog.Builder(mainContext);
		builder.setTitle(null);
		builder.setMessage(res.s(R.string.dialog_title_connectionFail));

		DialogInterface.OnClickListener clickBtn=new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				mcb.onReloadImageRecieve();
			}
		};

		builder.setPositiveButton(R.string.dialog_reload, clickBtn);
		builder.setNegativeButton(R.string.dialog_cancel, null);
		
		alertDialog = builder.create();
		// Not cancelable, so the user must press one of the two buttons to close it.
		alertDialog.setCancelable(false);
	}
	
	public void show(){
		alertDialog.show();
	}

	interface CB{
		void onReloadImageRecieve();
	}
}
