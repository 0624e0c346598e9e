package com.velrotro.lifesense.listener;

import com.velrotro.lifesense.view.WheelView;
import com.velrotro.lifesense.view.WheelView2;

/**
 * Wheel scrolled listener interface.
 */
public interface OnWheelScrollListener {
	/**
	 * Callback method to be invoked when scrolling started.
	 * 
	 * @param wheel
	 *            the wheel view whose state has changed.
	 */
	void onScrollingStarted(WheelView wheel);

	/**
	 * Each callback is declared for both WheelView and WheelView2, so implementers must handle
	 * both wheel types.
	 */
	void onScrollingStarted(WheelView2 wheel);

	/**
	 * Callback method to be invoked when scrolling ended.
	 * 
	 * @param wheel
	 *            the wheel view whose state has changed.
	 */
	void onScrollingFinished(WheelView wheel);

	void onScrollingFinished(WheelView2 wheel);
}
