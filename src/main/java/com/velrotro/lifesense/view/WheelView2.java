/*
 * A vertical picker whose rows are views supplied by a WheelViewAdapter. buildItems creates
 * VISIBLE_ITEMS + 2 children, one extra above and one below the visible rows, for the items around
 * currentItem. It rebuilds them only when the first index changes, handing the old views back to
 * the adapter for reuse. layoutItems stacks the children at itemHeight steps shifted by
 * scrollingOffset. The scroll arithmetic, snapping and listener calls match WheelView and are
 * driven by the same WheelScroller. Data-set changes, setCyclic and setViewAdapter mark the
 * children for rebuilding and request a new layout.
 */
package com.velrotro.lifesense.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.velrotro.lifesense.adapter.WheelViewAdapter;
import com.velrotro.lifesense.listener.OnWheelScrollListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Vertical wheel of item views from a WheelViewAdapter. Only the visible items have views, and
 * those are handed back to the adapter for reuse as the wheel turns.
 */
public class WheelView2 extends ViewGroup {

	private static final int VISIBLE_ITEMS = 5;
	private static final int LINE_COLOR = Color.parseColor("#cccccc");

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	private boolean isCyclic = false;
	private int itemHeight;
	/**
	 * Pixels the rows are pushed below their rest positions, kept under one item in size by
	 * doScroll.
	 */
	private int scrollingOffset = 0;
	// Index of the item shown by the first child, Integer.MIN_VALUE when the children must be rebuilt.
	private int firstItem = Integer.MIN_VALUE;
	/**
	 * Children that came from getEmptyItem; they are reused only as empty views and never passed
	 * to getItem.
	 */
	private final Set<View> emptyViews = new HashSet<View>();
	private final Paint linePaint = new Paint();
	private final WheelScroller scroller;
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	/**
	 * A data change in the adapter clamps the current item and rebuilds the children on the next
	 * measure.
	 */
	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			reset();
		}

		@Override
		public void onInvalidated() {
			reset();
		}
	};

	public WheelView2(Context context) {
		this(context, null);
	}

	public WheelView2(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWillNotDraw(false);
		linePaint.setColor(LINE_COLOR);
		scroller = new WheelScroller(context, new WheelScroller.ScrollingListener() {
			public void onStarted() {
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingStarted(WheelView2.this);
				}
			}

			public void onScroll(int distance) {
				doScroll(distance);
			}

			public int onJustify() {
				// Snaps to the nearer slot: with itemHeight 80, an offset of 30 returns -30, and
				// 50 returns 30, which becomes one item up with offset 0.
				if (Math.abs(scrollingOffset) <= itemHeight / 2) {
					return -scrollingOffset;
				}
				return (scrollingOffset > 0 ? itemHeight : -itemHeight) - scrollingOffset;
			}

			public void onFinished() {
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingFinished(WheelView2.this);
				}
			}
		});
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		if (this.viewAdapter != null) {
			this.viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		this.viewAdapter = viewAdapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
		}
		// Views of another adapter are not reused.
		removeAllViewsInLayout();
		// No children are left, so no view can still be an empty view.
		emptyViews.clear();
		reset();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Jumps to the item at once and tells no scroll listener. An index out of range wraps on a
	 * cyclic wheel and is ignored on another.
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			// With 10 items, -1 becomes 9 and 12 becomes 2.
			index = (index % count + count) % count;
		}
		currentItem = index;
		scrollingOffset = 0;
		// The children themselves may have to change, so the rows are rebuilt and laid out again,
		// not only redrawn.
		updateItems();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		// Changing cyclic mode changes which slots near the ends hold items and which hold empty
		// views, so the children are rebuilt.
		reset();
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private void reset() {
		// Clamps currentItem into the current range; with no items, count - 1 is -1 and
		// currentItem becomes 0.
		currentItem = Math.max(0, Math.min(currentItem, getItemsCount() - 1));
		// currentItem is never negative after the clamp, so first is at least -3 and never equals
		// this value; the next buildItems always rebuilds.
		firstItem = Integer.MIN_VALUE;
		requestLayout();
		invalidate();
	}

	private void doScroll(int distance) {
		int count = getItemsCount();
		// itemHeight is 0 until the first measure, and it is the divisor just below.
		if (count == 0 || itemHeight == 0) {
			return;
		}
		scrollingOffset += distance;
		int shift = scrollingOffset / itemHeight;
		int pos = currentItem - shift;
		if (isCyclic) {
			pos = (pos % count + count) % count;
		} else {
			pos = Math.max(0, Math.min(count - 1, pos));
			shift = currentItem - pos;
		}
		scrollingOffset -= shift * itemHeight;
		currentItem = pos;
		if (!isCyclic && (pos == 0 && scrollingOffset > 0 || pos == count - 1 && scrollingOffset < 0)) {
			scrollingOffset = 0;
		}
		updateItems();
	}

	/**
	 * Gives the children the items around the current one, reusing the views of the items that
	 * went out of sight.
	 */
	private void buildItems() {
		// With VISIBLE_ITEMS 5 and currentItem 4, first is 1, and the seven children show items 1
		// to 7.
		int first = currentItem - VISIBLE_ITEMS / 2 - 1;
		if (first == firstItem || viewAdapter == null) {
			return;
		}
		firstItem = first;
		LinkedList<View> itemCache = new LinkedList<View>();
		LinkedList<View> emptyCache = new LinkedList<View>();
		// Existing children are sorted by kind, so item views go back to getItem and empty views
		// to getEmptyItem.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			(emptyViews.contains(child) ? emptyCache : itemCache).add(child);
		}
		// The InLayout variants change the children without requesting a new layout pass during a
		// scroll; updateItems measures and places them itself.
		removeAllViewsInLayout();
		emptyViews.clear();
		int count = getItemsCount();
		for (int i = 0; i < VISIBLE_ITEMS + 2; i++) {
			int index = first + i;
			if (isCyclic && count > 0) {
				// On a cyclic wheel every slot holds an item. On a non-cyclic one, currentItem 0
				// leaves the three slots above it empty.
				index = (index % count + count) % count;
			}
			View view;
			if (index >= 0 && index < count) {
				// poll returns null once the cache is used up, so the adapter gets no view to
				// reuse and must supply one.
				view = viewAdapter.getItem(index, itemCache.poll(), this);
			} else {
				view = viewAdapter.getEmptyItem(emptyCache.poll(), this);
				emptyViews.add(view);
			}
			LayoutParams params = view.getLayoutParams();
			// Keeps the layout params the adapter gave the view, or uses the defaults when it gave
			// none.
			addViewInLayout(view, -1, params != null ? params : generateDefaultLayoutParams(), true);
		}
	}

	private void updateItems() {
		int before = firstItem;
		buildItems();
		// Only new children need measuring, at exactly the wheel's width and itemHeight, because
		// no measure pass runs during a scroll; this is skipped before the first measure.
		if (before != firstItem && getMeasuredWidth() > 0) {
			for (int i = 0; i < getChildCount(); i++) {
				getChildAt(i).measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
			}
		}
		layoutItems();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The children are built first so there is something to measure. itemHeight becomes the
		// tallest child's natural height, and the width the widest child's, capped by the parent's
		// size unless that is unspecified.
		buildItems();
		int width = 0;
		itemHeight = 0;
		int childWidthSpec = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? widthMeasureSpec
				: MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			width = Math.max(width, child.getMeasuredWidth());
			itemHeight = Math.max(itemHeight, child.getMeasuredHeight());
		}
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
		// A second pass forces every child to the full width and to itemHeight, so all rows are
		// the same size for layoutItems.
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		layoutItems();
	}

	private void layoutItems() {
		// The first child is one item above the top of the visible ones.
		int top = getHeight() / 2 - itemHeight / 2 - (VISIBLE_ITEMS / 2 + 1) * itemHeight + scrollingOffset;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(0, top + i * itemHeight, getWidth(), top + (i + 1) * itemHeight);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The lines are drawn after the children, so they lie on top of the rows.
		super.dispatchDraw(canvas);
		int centerY = getHeight() / 2;
		canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Every gesture is taken from the children at ACTION_DOWN, so only the wheel's own
		// onTouchEvent handles touches.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled or empty wheel consumes the touch but does not move.
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return scroller.onTouchEvent(event);
	}
}
