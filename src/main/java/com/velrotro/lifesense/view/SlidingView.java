package com.velrotro.lifesense.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * The centre of a SlidingMenu. A horizontal drag moves its view aside to uncover the left view
 * (drag to the right) or the right view (drag to the left); on release it settles open or closed.
 */
public class SlidingView extends ViewGroup {

	public interface OnScrollOpenListener {
		void onScrollOpen(SlidingView slidingView);
	}

	public interface OnScrollCloseListener {
		void onScrollClose(SlidingView slidingView);
	}

	private static final int SNAP_DURATION = 300;
	private static final int FRAME_DELAY = 10;

	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mTouchSlop;
	private int mMinVelocity;
	private float mDownX, mDownY, mLastX;
	private boolean mDragging;
	private int mOpenWidth;
	View mLeftView, mRightView;
	private OnScrollOpenListener mOnScrollOpenListener;
	private OnScrollCloseListener mOnScrollCloseListener;

	private final Runnable mScrollStep = new Runnable() {
		public void run() {
			if (mScroller.computeScrollOffset()) {
				moveTo(mScroller.getCurrX());
				postDelayed(this, FRAME_DELAY);
			} else {
				moveTo(mScroller.getFinalX());
				if (getScrollX() == 0) {
					if (mOnScrollCloseListener != null) {
						mOnScrollCloseListener.onScrollClose(SlidingView.this);
					}
				} else if (mOnScrollOpenListener != null) {
					mOnScrollOpenListener.onScrollOpen(SlidingView.this);
				}
			}
		}
	};

	public SlidingView(Context context) {
		this(context, null);
	}

	public SlidingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		mMinVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
	}

	public void setView(View view) {
		removeAllViews();
		addView(view);
	}

	/**
	 * Width in pixels that the centre moves aside to show the left or the right view.
	 */
	public void setAlignScreenWidth(int width) {
		mOpenWidth = width;
	}

	public void setOnScrollOpenListener(OnScrollOpenListener listener) {
		mOnScrollOpenListener = listener;
	}

	public void setOnScrollCloseListener(OnScrollCloseListener listener) {
		mOnScrollCloseListener = listener;
	}

	/**
	 * Moves to scrollX, -width for the left view open, 0 for closed, width for the right view
	 * open, and tells the listeners once it is there.
	 */
	public void smoothScrollTo(int x) {
		removeCallbacks(mScrollStep);
		mScroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, SNAP_DURATION);
		post(mScrollStep);
	}

	private void moveTo(int x) {
		x = Math.max(-mOpenWidth, Math.min(mOpenWidth, x));
		scrollTo(x, 0);
		// Only the side view being uncovered is shown, so it alone gets the touches.
		if (mLeftView != null) {
			mLeftView.setVisibility(x < 0 ? View.VISIBLE : View.INVISIBLE);
		}
		if (mRightView != null) {
			mRightView.setVisibility(x > 0 ? View.VISIBLE : View.INVISIBLE);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measureChildren(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(0, 0, r - l, b - t);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A touch that begins on an uncovered side view is left to that view.
		if (ev.getAction() == MotionEvent.ACTION_DOWN
				&& (ev.getX() + getScrollX() < 0 || ev.getX() + getScrollX() >= getWidth())) {
			return false;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			mDownY = ev.getY();
			mDragging = false;
			// While a side view is open, a touch on the centre closes it instead of reaching the
			// centre's views.
			return getScrollX() != 0;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - mDownX);
			if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
				mDragging = true;
				mLastX = ev.getX();
			}
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			mDownY = ev.getY();
			mDragging = false;
			mScroller.forceFinished(true);
			removeCallbacks(mScrollStep);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging) {
				float dx = Math.abs(ev.getX() - mDownX);
				mDragging = dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY);
			}
			if (mDragging) {
				moveTo(getScrollX() + (int) (mLastX - ev.getX()));
				mLastX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int x = getScrollX();
			int target = 0;
			if (mDragging) {
				mVelocityTracker.computeCurrentVelocity(1000);
				float velocity = mVelocityTracker.getXVelocity();
				if (velocity > mMinVelocity) {
					target = x > 0 ? 0 : -mOpenWidth;
				} else if (velocity < -mMinVelocity) {
					target = x < 0 ? 0 : mOpenWidth;
				} else if (Math.abs(x) > mOpenWidth / 2) {
					target = x < 0 ? -mOpenWidth : mOpenWidth;
				}
			}
			if (mDragging || x != 0) {
				smoothScrollTo(target);
			}
			mDragging = false;
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			break;
		}
		return true;
	}
}
