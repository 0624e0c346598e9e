/*
 * Builds and shows the app's modal dialogs (a pairing animation, one-button, titled one-button,
 * two-button and loading dialogs) from layout resources with the testdialog style. Each show
 * method first dismisses the dialog held in the shared static field, then stores its new dialog
 * there. As a result, dismissDialog, showDialog, getDialog and getIsShowing all act on the most
 * recently built dialog. Two-button dialogs also keep their buttons in a static list for
 * getLeftBtn and getRightBtn, and callers attach behaviour through the returned buttons.
 */
package com.velrotro.lifesense.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrotro.lifesense.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 此工具是弹出框管理器， 作为单例模式 ，用于工程中统一管理其他类型样式的弹出框, 已存在的样式包含 :  <br>
 * 加载框 、 包含一个按钮的弹出框、 包含两个按钮的弹出框  <br>
 * 建议此类中只包含 和本项目有关的样式弹出框 
 */
public class DialogUtil {

	/**
	 * The one dialog that every method builds, re-shows or dismisses; dismissing keeps the
	 * reference, so it is replaced only by the next show call.
	 */
	private static Dialog dialog;
	public static DialogUtil showDialog;
	/**
	 * Buttons of the latest two-button dialog, left at index 0 and right at 1; it stays set after
	 * that dialog is dismissed or another kind is shown.
	 */
	private static ArrayList<Button> list;

	/**
	 * Creates the instance on the first call and keeps it in showDialog; since all state is
	 * static, every instance shares the same dialog.
	 */
	public static DialogUtil instance() {
		if (showDialog == null) {
			showDialog = new DialogUtil();
		}
		return showDialog;
	}

	public void showDialogPairingBlue(Context mContext) {
		dismissDialog();
		LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.dialog_pairing_blue, null);
		ImageView iv = (ImageView) linearLayout.findViewById(R.id.iv_blue_pairing);
		dialog = new Dialog(mContext, R.style.testdialog);
		// Touching outside the dialog does not close it; every dialog built here sets this.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(linearLayout);

		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The image's background must be an AnimationDrawable or this cast fails; the frames start
		// even if show above failed and was only printed.
		AnimationDrawable aniDrawable = (AnimationDrawable) iv.getBackground();
		aniDrawable.start();

	}

	public Button showDialogSingleBtn(Context context, int content_words, int btnText) {
		return showDialogSingleBtn(context, context.getString(content_words), btnText);
	}
	
	public Button showDialogSingleBtn(Context context, String content_words, int btnText) {
		dismissDialog();
		
		LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_singlebtn, null);
		TextView content = (TextView) linearLayout.findViewById(R.id.two_dialog_text);
		Button btn = (Button) linearLayout.findViewById(R.id.single_dialog_btn);
		
		//设置资源
		content.setText(content_words);
		btn.setText(btnText);
		
		
		// Tapping dismisses the dialog; a caller that sets its own listener on the returned button
		// replaces this one and then has to dismiss the dialog itself.
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dismissDialog();
			}
		});
		
		dialog = new Dialog(context, R.style.testdialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(linearLayout);
		
		// Exceptions from show, such as a context whose window can no longer host a dialog, are
		// printed, not thrown, so the button is still returned.
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return btn;
		
	}
	
	/**
	 * Unlike the instance single-button method, no click listener is set here, so a tap does
	 * nothing until the caller adds one to the returned button.
	 */
	public static Button showTitleDialogSingleBtn(Context context, int title_text,int content_words, int btnText) {
		dismissDialog();
		LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_title_singlebtn, null);
		TextView tvTitle = (TextView) linearLayout.findViewById(R.id.tv_title);
		TextView content = (TextView) linearLayout.findViewById(R.id.two_dialog_text);
		Button btn = (Button) linearLayout.findViewById(R.id.single_dialog_btn);
		
		//设置资源
		tvTitle.setText(title_text);
		content.setText(content_words);
		btn.setText(btnText);
		
		dialog = new Dialog(context, R.style.testdialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(linearLayout);
		
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return btn;
	}

	/**
	 * Neither button gets a listener; the caller wires both through the returned list, ordered
	 * left then right, or later through getLeftBtn and getRightBtn.
	 */
	public static List<Button> showDialogTwoBtn(Context context, String content_words, int leftbtnText, int rightbtnText) {
		dismissDialog();
		LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_twobtn, null);
		LinearLayout layout = (LinearLayout) linearLayout.findViewById(R.id.two_dialog);
		TextView content = (TextView) linearLayout.findViewById(R.id.two_dialog_text);
		content.setText(content_words);
		Button leftButton = (Button) linearLayout.findViewById(R.id.two_dialog_left);
		leftButton.setText(leftbtnText);
		Button rightButton = (Button) linearLayout.findViewById(R.id.two_dialog_right);
		rightButton.setText(rightbtnText);
		dialog = new Dialog(context, R.style.testdialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(linearLayout);
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A fresh list goes into the static field so the getters see this dialog's buttons.
		list = new ArrayList<Button>();
		list.clear();
		list.add(leftButton);
		list.add(rightButton);
		return list;
	}
	
	public static List<Button> showDialogTwoBtn(Context context, int content_words, int leftbtnText, int rightbtnText) {
		dismissDialog();
		
		LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_twobtn, null);
		LinearLayout layout = (LinearLayout) linearLayout.findViewById(R.id.two_dialog);
		TextView content = (TextView) linearLayout.findViewById(R.id.two_dialog_text);
		content.setText(content_words);
		Button leftButton = (Button) linearLayout.findViewById(R.id.two_dialog_left);
		leftButton.setText(leftbtnText);
		Button rightButton = (Button) linearLayout.findViewById(R.id.two_dialog_right);
		rightButton.setText(rightbtnText);
		dialog = new Dialog(context, R.style.testdialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(linearLayout);
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		list = new ArrayList<Button>();
		list.clear();
		list.add(leftButton);
		list.add(rightButton);
		return list;
	}

	/**
	 * 显示等待框  ---不带文字
	 * @param context
	 */
	public void showLoadingDialog(Context context) {
		dismissDialog();
		RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.loadingdialog, null);
		dialog = new Dialog(context, R.style.testdialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(relativeLayout);
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 显示等待框  ---带文字
	 * @param context
	 * @param content 文本内容
	 */
	public void showLoadingDialog(Context context,int content) {
		dismissDialog();
		RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.loadingdialog, null);
		// The text view is filled and made visible; the text-less variant leaves it as the layout
		// defines it.
		TextView tvContent = (TextView) relativeLayout.findViewById(R.id.tv_loading);
		tvContent.setText(content);
		tvContent.setVisibility(View.VISIBLE);
		dialog = new Dialog(context, R.style.testdialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(relativeLayout);
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * dialog show
	 */
	public void showDialog() {
		// Re-shows the stored dialog; if none was ever built, the null dereference is caught and
		// printed like any other failure.
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * dismiss diaog
	 */
	public static void dismissDialog() {
		// Only a showing dialog is dismissed, and the field is not cleared, so getDialog and
		// showDialog still reach it afterwards.
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * get diaog
	 */
	public Dialog getDialog() {
		return dialog;
	}

	public static int LEFTBUTTON = 0;// 对应左按钮
	public static int RIGHTBUTTON = 1;// 对应右按钮

	// 获取左按钮
	public static Button getLeftBtn() {
		// Null until a two-button dialog has been shown; after that, the buttons of the latest
		// one, even once it is dismissed.
		if (list == null || list.size() == 0) {
			return null;
		}
		return list.get(LEFTBUTTON);
	}

	// 获取右按钮
	public static Button getRightBtn() {
		if (list == null || list.size() == 0) {
			return null;
		}
		return list.get(RIGHTBUTTON);
	}
	
	public static boolean getIsShowing() {
		return dialog != null ? dialog.isShowing() : false;
		
	}

}
