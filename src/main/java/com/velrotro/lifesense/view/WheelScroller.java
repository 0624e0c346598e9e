/*
 * Turns touch events on a wheel into vertical pixel distances for a ScrollingListener. Drags are
 * reported as the finger moves. A fling hands its velocity to a Scroller, and the step Runnable on
 * a main-thread Handler polls it every FRAME_DELAY ms and reports each change. When the motion
 * stops, justify asks the listener for the distance to the nearest item's centre and animates it.
 * finish then reports onFinished, but only if onStarted was reported first. A new ACTION_DOWN
 * cancels any pending animation.
 */
package com.velrotro.lifesense.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

/**
 * Turns the touches on a wheel into vertical distances: drag, fling, then a snap to the nearest
 * item. Shared by WheelView and WheelView2. A positive distance moves the items down.
 */
class WheelScroller {

	interface ScrollingListener {
		void onStarted();

		void onScroll(int distance);

		/** Returns the distance left to the centre of the nearest item. */
		int onJustify();

		void onFinished();
	}

	private static final int FRAME_DELAY = 10;
	private static final int JUSTIFY_DURATION = 300;

	private final ScrollingListener listener;
	private final Scroller scroller;
	private final GestureDetector gestureDetector;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private float lastTouchY;
	/**
	 * Scroller position already reported; the Scroller is always started from 0, so each frame's
	 * delta is the new position minus this.
	 */
	private int lastScrollerY;
	/**
	 * True from onStarted until onFinished, so each of them is reported only once per gesture.
	 */
	private boolean scrolling;
	/**
	 * True while the snap animation runs, so step knows whether the animation that just ended
	 * should be followed by a snap or by finish.
	 */
	private boolean justifying;

	private final Runnable step = new Runnable() {
		public void run() {
			boolean more = scroller.computeScrollOffset();
			int y = scroller.getCurrY();
			int delta = y - lastScrollerY;
			lastScrollerY = y;
			if (delta != 0) {
				listener.onScroll(delta);
			}
			if (more && !scroller.isFinished()) {
				handler.postDelayed(this, FRAME_DELAY);
			} else if (!justifying) {
				justify();
			} else {
				finish();
			}
		}
	};

	WheelScroller(Context context, ScrollingListener listener) {
		this.listener = listener;
		scroller = new Scroller(context, new DecelerateInterpolator());
		gestureDetector = new GestureDetector(context, new SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				lastScrollerY = 0;
				// Only the y velocity is used, and the bounds span the whole int range so the
				// fling runs until it decelerates to a stop.
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
				handler.post(step);
				return true;
			}
		});
	}

	boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A touch stops any motion in progress; the wheel stays where it is.
			lastTouchY = event.getY();
			scroller.forceFinished(true);
			handler.removeCallbacks(step);
			justifying = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// The cast truncates, and lastTouchY moves only when a whole pixel was reported, so
			// small movements add up over several events.
			int distance = (int) (event.getY() - lastTouchY);
			if (distance != 0) {
				start();
				listener.onScroll(distance);
				lastTouchY = event.getY();
			}
			break;
		}
		// Every event goes to the gesture detector. If it did not consume an UP or CANCEL, meaning
		// there was no fling, the wheel snaps now; after a fling, step snaps it when the fling
		// ends.
		if (!gestureDetector.onTouchEvent(event)
				&& (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)) {
			justify();
		}
		return true;
	}

	private void start() {
		if (!scrolling) {
			scrolling = true;
			listener.onStarted();
		}
	}

	private void justify() {
		// With item height 80 and the rows 30 px below rest, the listener returns -30 and the rows
		// animate 30 px back up.
		int distance = listener.onJustify();
		if (distance != 0) {
			justifying = true;
			lastScrollerY = 0;
			scroller.startScroll(0, 0, 0, distance, JUSTIFY_DURATION);
			handler.post(step);
		} else {
			// Already centred, so there is no animation and the scroll ends at once.
			finish();
		}
	}

	private void finish() {
		justifying = false;
		if (scrolling) {
			scrolling = false;
			listener.onFinished();
		}
	}
}
