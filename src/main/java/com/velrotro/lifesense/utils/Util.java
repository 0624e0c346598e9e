/*
 * Two view helpers: one colours every occurrence of given unit words in a TextView's text with
 * foreground spans, and the other encodes a Bitmap as PNG bytes and can recycle it afterwards.
 */
package com.velrotro.lifesense.utils;

import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;

public class Util {

	/** Unit words shown after values. */
	public static final String[] Units = { "cm", "inch", "ft", "in", "kg", "lb", "m" };

	/** Colours each unit word in the TextView's current text. */
	public static void setColorStringInTextView(TextView textView, int color, String[] units) {
		String text = textView.getText().toString();
		SpannableString span = new SpannableString(text);
		for (String unit : units) {
			// Each search resumes just past the end of the previous match, so every
			// non-overlapping occurrence gets its own span.
			for (int i = text.indexOf(unit); i >= 0; i = text.indexOf(unit, i + unit.length())) {
				span.setSpan(new ForegroundColorSpan(color), i, i + unit.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		textView.setText(span);
	}

	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument of 100 has no effect on the bytes.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		// Recycling comes only after compress, because a recycled bitmap can no longer be
		// compressed.
		if (needRecycle) {
			bmp.recycle();
		}
		return output.toByteArray();
	}

}
