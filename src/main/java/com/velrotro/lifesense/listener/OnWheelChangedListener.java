package com.velrotro.lifesense.listener;

import com.velrotro.lifesense.view.WheelView;
import com.velrotro.lifesense.view.WheelView2;

public interface OnWheelChangedListener {
	/**
	 * Callback method to be invoked when current item changed
	 * 
	 * @param wheel
	 *            the wheel view whose state has changed
	 * @param oldValue
	 *            the old value of current item
	 * @param newValue
	 *            the new value of current item
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
	
	/**
	 * Overload for WheelView2, so implementers must supply both callbacks even if they use only
	 * one wheel type.
	 */
	void onChanged(WheelView2 wheel, int oldValue, int newValue);
}
