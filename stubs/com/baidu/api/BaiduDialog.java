/*
 * The token is a random UUID made on the device, known to no Baidu server, and its expiry is
 * fixed. The SDK's dialog takes both from Baidu's OAuth redirect. This stub never answers onError
 * or onBaiduException.
 */
package com.baidu.api;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.DismissClickListener;
import com.ReloadClickListener;

import java.util.UUID;

/**
 * Stand-in for the Baidu OAuth SDK's sign-in dialog. Its page says what is asked; the user types
 * an account name and signs in, which completes with a new token for that name. Closing the
 * dialog any other way answers onCancel.
 */
public class BaiduDialog extends Dialog {
	private static final String EXPIRES_IN = "2592000";

	private final String apiKey;
	private final String scope;
	private final boolean register;
	private final BaiduDialogListener listener;
	private WebView webView;
	private EditText nameEdit;
	private boolean answered;

	public BaiduDialog(Context context, String apiKey, String scope, boolean register,
			BaiduDialogListener listener) {
		super(context);
		this.apiKey = apiKey;
		this.scope = scope;
		this.register = register;
		this.listener = listener;
	}

	public static WebView a(BaiduDialog dialog) {
		return dialog.webView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("Baidu");
		Context context = getContext();
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(24, 24, 24, 24);

		webView = new WebView(context);
		webView.loadData("<p>" + (register ? "Register a Baidu account" : "Sign in with Baidu")
				+ " for <b>" + TextUtils.htmlEncode(apiKey) + "</b></p><p>Access: "
				+ TextUtils.htmlEncode(scope) + "</p>", "text/html", "utf-8");
		layout.addView(webView);

		nameEdit = new EditText(context);
		nameEdit.setHint("Baidu account");
		nameEdit.setSingleLine(true);
		layout.addView(nameEdit);

		LinearLayout buttons = new LinearLayout(context);
		Button signIn = new Button(context);
		signIn.setText(register ? "Register" : "Sign in");
		signIn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				complete();
			}
		});
		Button reload = new Button(context);
		reload.setText("Reload");
		reload.setOnClickListener(new ReloadClickListener(this));
		Button close = new Button(context);
		close.setText("Close");
		close.setOnClickListener(new DismissClickListener(this));
		buttons.addView(signIn);
		buttons.addView(reload);
		buttons.addView(close);
		layout.addView(buttons);
		setContentView(layout);

		setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				if (!answered) {
					answered = true;
					listener.onCancel();
				}
			}
		});
	}

	private void complete() {
		String name = nameEdit.getText().toString().trim();
		if (name.length() == 0) {
			nameEdit.setError("Type an account name");
			return;
		}
		answered = true;
		Bundle values = new Bundle();
		values.putString("access_token", UUID.randomUUID().toString());
		values.putString("expires_in", EXPIRES_IN);
		values.putString("scope", scope);
		values.putString("uname", name);
		dismiss();
		listener.onComplete(values);
	}

	public interface BaiduDialogListener {
		void onComplete(Bundle values);

		void onBaiduException(BaiduException e);

		void onError(BaiduDialogError e);

		void onCancel();
	}
}
