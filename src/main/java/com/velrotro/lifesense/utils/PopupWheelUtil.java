/*
 * Shows a two-wheel height picker in a popup at the bottom of the screen. A single lazily created
 * shared instance holds the wheels, the chosen values and the current popup. showHeightWheel
 * inflates the layout, sets up the wheels and hands the view to showPopupWindow, which first
 * dismisses any popup of this instance that is still showing.
 */
package com.velrotro.lifesense.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.velrotro.lifesense.R;
import com.velrotro.lifesense.adapter.NumericWheelAdapter;
import com.velrotro.lifesense.listener.OnWheelScrollListener;
import com.velrotro.lifesense.view.WheelView;

public class PopupWheelUtil {

    /**
     * Stays null until the first call to instance(), which creates it and then keeps returning the
     * same object.
     */
    public static PopupWheelUtil popupWheelUtil;
    private WheelView mWheel, cmWheel,
            dayWheel, monthWheel, yearWheel,
            kgWheel, gWheel;
    private int mInt, cmInt,
            dayInt, monthInt, yearInt,
            kgInt, gInt;

    public static PopupWheelUtil instance() {
        if (popupWheelUtil == null) {
            popupWheelUtil = new PopupWheelUtil();
        }
        return popupWheelUtil;
    }

    Context context;

    /**
     * 身高设置
     */
    public void showHeightWheel(Context context, Activity activity, int meter, int cenMeter, OnWheelScrollListener owsl) {
        View view = LayoutInflater.from(context).inflate(R.layout.wheel_two_layout, null);
        mWheel = (WheelView) view.findViewById(R.id.meter);
        cmWheel = (WheelView) view.findViewById(R.id.cen_meter);
        mWheel.setCyclic(true);
        cmWheel.setCyclic(true);
        // Both wheels are cyclic, with the metre wheel covering 0-9 and the centimetre wheel 0-99.
        // The given meter and cenMeter values are used directly as item positions.
        mWheel.setAdapter(new NumericWheelAdapter(0, 9, false, null, context.getString(R.string.meter_unit)));
        cmWheel.setAdapter(new NumericWheelAdapter(0, 99, false, null, context.getString(R.string.cen_meter_unit)));
        mInt = meter;
        cmInt = cenMeter;
        mWheel.setCurrentItem(mInt);
        cmWheel.setCurrentItem(cmInt);
        // The same listener is added to both wheels, so it receives scroll events from either one.
        mWheel.addScrollingListener(owsl);
        cmWheel.addScrollingListener(owsl);
        showPopupWindow(view, activity);

    }


    public PopupWindow showPopupWindow(View popupWindowView, Activity activity) {

        // Dismissing first means this instance never leaves two of its popups on screen.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        popup = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setFocusable(true);
        // An empty background drawable together with setOutsideTouchable lets a touch outside the
        // window dismiss the popup.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOutsideTouchable(true);
        // The popup spans the full width and its content's height, anchored at the bottom of the
        // activity's content view with no offset.
        popup.showAtLocation((View) activity.getWindow().findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
        return popup;
    }

    /**
     * Holds the popup last shown by showPopupWindow, and stays null until the first call.
     */
    private PopupWindow popup;
}
