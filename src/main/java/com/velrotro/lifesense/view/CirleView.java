/*
 * Draws a ring gauge in an h-by-h square centred horizontally in the reference view v, sized from
 * v on every draw. A pale track arc is drawn first, then a gradient progress arc sweeping endangle
 * degrees clockwise from the bottom. Type 1 uses a full circle; type 2 leaves a 60° gap at the
 * bottom and rounds the stroke ends.
 */
package com.velrotro.lifesense.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

import com.velrotro.lifesense.R;

public class CirleView extends View {
	float angle = 0;
	int sleepTime;
	float endangle;
	Shader mLinearGradient = null;
	Rect rct, dct;
	int w, h, r;
	View v;
	private RectF rect;
	private Paint paint1, paint2;
	private float typeAngle;
	Bitmap circle;
	boolean isMove;
	String number;
	int type;
	
	/**
	 * angle is the progress sweep in degrees; a type other than 1 or 2 keeps typeAngle 0 and draws
	 * like type 1.
	 */
	public CirleView(Context context,View v,float angle,int type) {
		super(context);
		this.v = v;
		paint1 = new Paint();
		paint2 = new Paint();
		endangle = angle;
		this.type=type;
		if (type==1) {
			typeAngle=0;
		}else if (type==2) {
			// Sweeps above 300 are reset to 300, so the arc stays on the track.
			if (endangle>300) {
				endangle = 300;
			}
			typeAngle=30;
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		w = v.getWidth();
		r = v.getWidth();
		h = v.getHeight();

		// 进度条渐变色
		mLinearGradient = new LinearGradient(0 + (w - h) / 2, 0, 0
				+ (w - h) / 2 + h, h, new int[] { Color.parseColor("#CD6090"),
				Color.parseColor("#B22222"), Color.parseColor("#8B0A50"), },
				null, Shader.TileMode.CLAMP);
		circle = BitmapFactory.decodeResource(getResources(),
				R.drawable.lifesense_activity_not_fuelcircle_bg);
		paint1.setAntiAlias(true);
		paint2.setAntiAlias(true);
		// The square is inset by h/17 on each side, in integer division. For example, w=300 and
		// h=170 give left 75, top 10, right 225 and bottom 160, with a stroke of 17.
		rect = new RectF((w - h) / 2 + h / 17,
				0 + h / 17, (w - h) / 2 + h - h / 17, h - h / 17);
		if (type==2) {
			paint1.setStrokeCap(Paint.Cap.ROUND);
			paint1.setStrokeJoin(Paint.Join.ROUND);
			paint2.setStrokeCap(Paint.Cap.ROUND);
			paint2.setStrokeJoin(Paint.Join.ROUND);
		}
		paint1.setColor(Color.parseColor("#FFF0F5"));
		paint1.setStrokeWidth(h / 10);
		paint1.setStyle(Paint.Style.STROKE);
		// For type 2 the track starts at 120° and sweeps 300°, leaving the 60° to 120° gap at the
		// bottom.
		canvas.drawArc(rect, 90+typeAngle, 360-2*typeAngle, false, paint1);
		

		paint2.setStyle(Paint.Style.STROKE);
		paint2.setStrokeWidth(h / 10);
		paint2.setShader(mLinearGradient);

		canvas.drawArc(rect, 90+typeAngle, endangle, false, paint2);

	}

}
