/*
 * Draws consecutive coloured arc segments starting at 180°, the left side, going clockwise, with
 * segment i spanning angles[i] degrees in colors[i]. Type 1 strokes a ring; any other type fills
 * wedges in a w-by-w box. Sizes come from the reference view v on every draw, and colors needs at
 * least as many entries as angles.
 */
package com.velrotro.lifesense.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;
import android.view.View;

import java.util.Arrays;

public class HalfCircleView extends View {
	RectF rectF;
	float countAngle;
	int w, h,type;
	float needleX, needleY;
	Bitmap needle;
	float[] angles;
	int[] colors;
	View v;
	float angle;
	Paint paint;
	
	
	public HalfCircleView(Context context,float[] angles,int[] colors,View v,int type) {
		super(context);
		// Logs every entry of colors, however many there are.
		Log.d("circle", "init "+Arrays.toString(colors));
		this.v = v;
		this.angles = angles;
		this.colors = colors;
		paint = new Paint();
		this.type=type;
	}

	@Override
	public void onDraw(Canvas canvas) {
		w = v.getWidth();
		h = v.getHeight();
		paint.setAntiAlias(true);
		 if(type==1){
			 // Insetting by half the stroke width puts the ring's outer edge on the box edge;
			 // w=240 gives an inset of 10 and a stroke of 20.
			 rectF = new RectF(w / 24, w / 24, w - w / 24, w - w / 24);
			 paint.setStyle(Paint.Style.STROKE);
			 paint.setStrokeWidth(w / 12);

			    this.countAngle = 180;
			    
			    // Each segment starts where the previous one ended; for example, {60, 120} covers
			    // 180° to 240°, then 240° to 360°.
			    for(int i=0;i<angles.length;i++){
			    	paint.setColor(colors[i]);
			    	canvas.drawArc(rectF, countAngle, angles[i], false, paint);
			    	countAngle+=angles[i];
			    }
			    
			    return;
			 }
		 rectF = new RectF(0, 0, w, w);
		 
		 this.countAngle = 180;
		 for(int i=0;i<angles.length;i++){
		    	paint.setColor(colors[i]);
		    	canvas.drawArc(rectF, countAngle, angles[i], true, paint);
		    	countAngle+=angles[i];
		    }

	}

	/**
	 * The arrays are replaced without invalidating, so the caller must trigger a redraw.
	 */
	public void reset(float[] angles,int[] colors){
		Log.d("circle", Arrays.toString(colors));
		this.angles = angles;
		this.colors = colors;
	}
	  
}
