/*
 * Click listener that dismisses the dialog it was built with, whichever view was clicked.
 */
package com;

import android.view.View;

import com.baidu.api.BaiduDialog;

public class DismissClickListener implements View.OnClickListener {
	final BaiduDialog dialog;

	public DismissClickListener(BaiduDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View view) {
		dialog.dismiss();
	}
}
