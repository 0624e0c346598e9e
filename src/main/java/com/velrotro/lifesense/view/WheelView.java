/*
 * A custom-drawn vertical picker of text rows from a WheelAdapter. WheelScroller turns touches
 * into pixel distances. doScroll folds each distance into currentItem plus scrollingOffset, which
 * stays under one row in size. onDraw paints the rows around currentItem shifted by that offset:
 * the centre row is in the value colour, the optional label sits to its right, and two lines frame
 * the centre slot. Registered listeners hear onScrollingStarted and onScrollingFinished through
 * the WheelScroller callbacks. A cyclic wheel wraps indices modulo the item count; a non-cyclic
 * one clamps them to the adapter's range.
 */
package com.velrotro.lifesense.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.velrotro.lifesense.adapter.WheelAdapter;
import com.velrotro.lifesense.listener.OnWheelScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of text items from a WheelAdapter. The centre item is the current one, with the
 * label drawn beside it.
 */
public class WheelView extends View {

	/**
	 * Colour of the centre row and the label; the other rows use ITEM_COLOR and the two frame
	 * lines LINE_COLOR.
	 */
	private static final int VALUE_COLOR = Color.parseColor("#2b8fd3");
	private static final int ITEM_COLOR = Color.parseColor("#999999");
	private static final int LINE_COLOR = Color.parseColor("#cccccc");

	private WheelAdapter adapter;
	private int currentItem = 0;
	/**
	 * Number of rows the height is measured for; onDraw also paints one more row beyond each edge,
	 * so rows sliding in are already drawn.
	 */
	private int visibleItems = 5;
	private boolean isCyclic = false;
	private String label;
	private int textSize;
	/**
	 * Always twice textSize, because setTEXT_SIZE sets both.
	 */
	private int itemHeight;
	// How far the items are drawn below their rest position, less than one item in size.
	private int scrollingOffset = 0;
	private final TextPaint itemPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	private final WheelScroller scroller;
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		linePaint.setColor(LINE_COLOR);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		setTEXT_SIZE((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources()
				.getDisplayMetrics()));
		scroller = new WheelScroller(context, new WheelScroller.ScrollingListener() {
			public void onStarted() {
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingStarted(WheelView.this);
				}
			}

			public void onScroll(int distance) {
				doScroll(distance);
			}

			public int onJustify() {
				// Snaps to the nearer slot. With itemHeight 80, an offset of 30 returns -30, which
				// goes back to rest. An offset of 50 returns 30, which brings the offset to 80;
				// doScroll turns that into the previous item with offset 0.
				if (Math.abs(scrollingOffset) <= itemHeight / 2) {
					return -scrollingOffset;
				}
				return (scrollingOffset > 0 ? itemHeight : -itemHeight) - scrollingOffset;
			}

			public void onFinished() {
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingFinished(WheelView.this);
				}
			}
		});
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// The width depends on the adapter's maximum item length, so the view is measured again as
		// well as redrawn.
		scrollingOffset = 0;
		requestLayout();
		invalidate();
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
			// This maps negative indices into range as well: with 10 items, -1 becomes 9 and 12
			// becomes 2.
			index = (index % count + count) % count;
		}
		currentItem = index;
		scrollingOffset = 0;
		invalidate();
	}

	/**
	 * Text of the current item, or null when it is out of the adapter's range.
	 */
	public String getCurrentText() {
		return adapter == null ? null : adapter.getItem(currentItem);
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	/**
	 * Text size in pixels; the items are twice as high.
	 */
	public void setTEXT_SIZE(int size) {
		textSize = size;
		itemHeight = size * 2;
		requestLayout();
		invalidate();
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private String getItemText(int index) {
		int count = getItemsCount();
		// On a non-cyclic wheel, indices past either end and null items give an empty string, so
		// those rows draw blank.
		if (isCyclic && count > 0) {
			index = (index % count + count) % count;
		}
		String text = index >= 0 && index < count ? adapter.getItem(index) : null;
		return text == null ? "" : text;
	}

	private void doScroll(int distance) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		scrollingOffset += distance;
		// Integer division truncates toward zero, so offsets of either sign move whole items. With
		// itemHeight 80, currentItem 5 and distance 170, shift is 2, pos is 3 and the offset left
		// is 10; -170 gives pos 7 and offset -10.
		int shift = scrollingOffset / itemHeight;
		int pos = currentItem - shift;
		if (isCyclic) {
			pos = (pos % count + count) % count;
		} else {
			pos = Math.max(0, Math.min(count - 1, pos));
			// After clamping, shift is how far the item actually moved. From currentItem 1, a
			// distance of 170 clamps pos to 0 and shift to 1, which leaves offset 90; the rule
			// below then sets it to 0.
			shift = currentItem - pos;
		}
		scrollingOffset -= shift * itemHeight;
		currentItem = pos;
		// The first and last items of a non-cyclic wheel go no further than the centre.
		if (!isCyclic && (pos == 0 && scrollingOffset > 0 || pos == count - 1 && scrollingOffset < 0)) {
			scrollingOffset = 0;
		}
		// Only redraws; scroll listeners hear just the start and end of a scroll, not each step.
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		itemPaint.setTextSize(textSize);
		int length = adapter == null ? 0 : adapter.getMaximumLength();
		// Room for getMaximumLength characters plus two, using the width of the digit 0 as the
		// character width.
		float width = (length + 2) * itemPaint.measureText("0");
		if (label != null) {
			itemPaint.setTextSize(textSize * 0.7f);
			// The label is measured at 70% size, with a gap of a quarter textSize. Both are
			// counted twice so the value column stays centred while the label sits on its right.
			width += 2 * (itemPaint.measureText(label) + textSize / 4);
		}
		setMeasuredDimension(resolveSize((int) width, widthMeasureSpec),
				resolveSize(itemHeight * visibleItems, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int centerX = getWidth() / 2;
		int centerY = getHeight() / 2;
		// With visibleItems 5, half is 3, so rows -3 to 3 are drawn and scrollingOffset slides
		// them.
		int half = visibleItems / 2 + 1;
		itemPaint.setTextSize(textSize);
		Paint.FontMetrics fm = itemPaint.getFontMetrics();
		// Ascent is negative and descent positive, so this baseline shift centres each row's
		// glyphs on the row's centre line.
		float baseline = -(fm.ascent + fm.descent) / 2;
		for (int i = -half; i <= half; i++) {
			itemPaint.setColor(i == 0 ? VALUE_COLOR : ITEM_COLOR);
			canvas.drawText(getItemText(currentItem + i), centerX, centerY + i * itemHeight + scrollingOffset
					+ baseline, itemPaint);
		}
		if (label != null && getCurrentText() != null) {
			// Measured at full text size before the paint shrinks, so the label starts a quarter
			// textSize right of the current value's right edge.
			float x = centerX + itemPaint.measureText(getCurrentText()) / 2 + textSize / 4;
			itemPaint.setColor(VALUE_COLOR);
			itemPaint.setTextSize(textSize * 0.7f);
			itemPaint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(label, x, centerY + baseline, itemPaint);
			// The paint is shared, so its alignment is restored for the rows of the next draw; its
			// size is reset at the start of each draw.
			itemPaint.setTextAlign(Paint.Align.CENTER);
		}
		canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled or empty wheel still consumes the touch but does not move.
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
			// Asks the parents not to intercept the gesture, so vertical drags reach the wheel
			// even inside a scrolling container.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return scroller.onTouchEvent(event);
	}
}
