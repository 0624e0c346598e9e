/*
 * Click listener that, on any click, calls reload() on the object BaiduDialog.a returns for its
 * dialog.
 */
package com;

import android.view.View;

import com.baidu.api.BaiduDialog;

public class ReloadClickListener implements View.OnClickListener {
	final BaiduDialog dialog;

	public ReloadClickListener(BaiduDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View view) {
		BaiduDialog.a(dialog).reload();
	}
}
