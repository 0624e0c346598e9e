/*
 * Draws the goal value with a small downward triangle under it on its own surface, centred at half
 * the given screen width. Each setter stores its field and redraws at once. Drawing happens only
 * while hasSurface is true, between surfaceCreated and surfaceDestroyed, so values set earlier
 * appear when the surface is created. Every draw first clears the surface to transparent, so
 * turning isDraw off or emptying the value leaves it blank.
 */
package com.velrotro.lifesense.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.util.TypedValue;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The weight goal over the centre of the ruler: the value with a marker below it, in the colour
 * of its category. Nothing is drawn while the goal is off or the value is empty.
 */
public class WeightGoalView extends SurfaceView implements SurfaceHolder.Callback {

	private int screenWidth;
	private String value = "";
	private int color = Color.BLACK;
	/**
	 * Starts false, so nothing shows until setDraw(true) is called.
	 */
	private boolean isDraw = false;
	private boolean hasSurface = false;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WeightGoalView(Context context, int screenWidth) {
		super(context);
		this.screenWidth = screenWidth;
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, getResources()
				.getDisplayMetrics()));
		getHolder().addCallback(this);
	}

	public void setValue(String value) {
		this.value = value;
		drawGoal();
	}

	public void setColor(int color) {
		this.color = color;
		drawGoal();
	}

	public void setDraw(boolean isDraw) {
		this.isDraw = isDraw;
		drawGoal();
	}

	private void drawGoal() {
		if (!hasSurface) {
			return;
		}
		Canvas canvas = getHolder().lockCanvas();
		// lockCanvas returns null when the surface cannot be locked; the draw is then skipped.
		if (canvas == null) {
			return;
		}
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		if (isDraw && value != null && value.length() > 0) {
			float x = screenWidth / 2f;
			// Minus the ascent is the distance from the text's top to its baseline, so the text's
			// top meets the top of the surface.
			float textBottom = -paint.ascent();
			// With text size 48, marker is 24: the triangle is 24 px wide at 12 px below the
			// baseline and comes to a point 24 px below it.
			float marker = paint.getTextSize() / 2;
			paint.setColor(color);
			canvas.drawText(value, x, textBottom, paint);
			Path path = new Path();
			path.moveTo(x - marker / 2, textBottom + marker / 2);
			path.lineTo(x + marker / 2, textBottom + marker / 2);
			path.lineTo(x, textBottom + marker);
			path.close();
			canvas.drawPath(path, paint);
		}
		getHolder().unlockCanvasAndPost(canvas);
	}

	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		drawGoal();
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		drawGoal();
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}
}
