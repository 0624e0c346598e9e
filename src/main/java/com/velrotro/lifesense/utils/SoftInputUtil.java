/*
 * Static helpers that hide or raise the on-screen keyboard for a given EditText through the
 * InputMethodManager service.
 */
package com.velrotro.lifesense.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class SoftInputUtil {
	public static void hideSoftInput(EditText edit, Context context) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hiding goes by the window token of edit, so edit must be attached to a window; flag 0
		// adds no extra hide conditions.
		imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);

	}

	public static void popSoftInput(EditText edit, Context context) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// showSoftInput targets edit itself; the toggleSoftInput call that follows acts on the
		// keyboard as a whole.
		imm.showSoftInput(edit, InputMethodManager.SHOW_FORCED);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_IMPLICIT_ONLY);
	}
}
