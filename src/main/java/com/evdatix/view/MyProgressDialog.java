/*
 * A progress dialog whose factory makes it ignore touches outside it; back may still cancel it, as
 * cancelable is left on.
 */
package com.evdatix.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载遮罩层
 */
public class MyProgressDialog extends ProgressDialog {

	public MyProgressDialog(Context context) {
		super(context);
	}

	public static MyProgressDialog creatDialog(Context context) {
		MyProgressDialog dialog = new MyProgressDialog(context);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
}
