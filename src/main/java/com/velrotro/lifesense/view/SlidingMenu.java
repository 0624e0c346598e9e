package com.velrotro.lifesense.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Main page frame: a left and a right view under a centre view that slides aside to uncover
 * them.
 */
public class SlidingMenu extends RelativeLayout {

	private SlidingView mSlidingView;
	private int mAlignScreenWidth;

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		mSlidingView = new SlidingView(context);
		addView(mSlidingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Width in pixels of the left and right views; call it before setting them.
	 */
	public void setAlignScreenWidth(int width) {
		mAlignScreenWidth = width;
		mSlidingView.setAlignScreenWidth(width);
	}

	public void setLeftView(View view) {
		mSlidingView.mLeftView = addSideView(view, ALIGN_PARENT_LEFT);
	}

	public void setRightView(View view) {
		mSlidingView.mRightView = addSideView(view, ALIGN_PARENT_RIGHT);
	}

	private View addSideView(View view, int rule) {
		LayoutParams params = new LayoutParams(mAlignScreenWidth, LayoutParams.MATCH_PARENT);
		params.addRule(rule);
		view.setVisibility(View.INVISIBLE);
		// Index 0 keeps the side views under the centre.
		addView(view, 0, params);
		return view;
	}

	public void setCenterView(View view) {
		mSlidingView.setView(view);
	}

	public void showLeftView() {
		mSlidingView.smoothScrollTo(-mAlignScreenWidth);
	}

	public void showCenterView() {
		mSlidingView.smoothScrollTo(0);
	}

	public void setOnScrollOpenListener(SlidingView.OnScrollOpenListener listener) {
		mSlidingView.setOnScrollOpenListener(listener);
	}

	public void setOnScrollCloseListener(SlidingView.OnScrollCloseListener listener) {
		mSlidingView.setOnScrollCloseListener(listener);
	}
}
