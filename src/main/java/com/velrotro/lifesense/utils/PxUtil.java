/*
 * Converts dp values to whole screen pixels using the display density.
 */
package com.velrotro.lifesense.utils;

import android.content.Context;

public class PxUtil {

	/** dp to pixels, rounded. */
	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 10dp at density 1.5
		// gives 15.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

}
