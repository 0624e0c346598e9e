/*
 * Draws a horizontal ruler made of a background colour, optional coloured bands and tick marks
 * every mScaleSpace pixels, five ticks per unit with a labelled long tick at each whole unit.
 * Nothing is drawn until initRuler stores the settings, widens the view to the full ruler length
 * and posts a redraw. initRuler needs the view to already have layout params. The height is taken
 * from the canvas clip on each draw.
 */
package com.velrotro.lifesense.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class SlideRulerView extends View {

	private boolean isEnable = false;

	private Rect mRect = new Rect();
	
	private float mWidth = 0;
	private int mHeight = 0;

	private int mMinNumber = 0;
	private float mMaxNumber = 300;
	private float mScale = mMaxNumber * 5;
	private int mScaleSpace = 20;

	private double[] mSections = null;
	private int[] mSectionColors = null;
	private int mBackgroundColor = 0xff000000;
	
	
	public SlideRulerView(Context context) {
		super(context);
	}

	/* 继承View重写该构造函数 */
	public SlideRulerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void initRuler(float maxNumber,int scaleSpace, double[] sections, int[] sectionColors, int backgroundColor) {
		isEnable = true;
		init(maxNumber, scaleSpace, sections, sectionColors, backgroundColor);
		postInvalidate();
	}

	private void init(float maxNumber,int scaleSpace, double[] sections, int[] sectionColors, int backgroundColor){
		this.mMaxNumber = maxNumber;
		this.mScaleSpace = scaleSpace;
		this.mSections  = sections;
		this.mSectionColors = sectionColors;
		this.mBackgroundColor = backgroundColor;
		// Ten units are added past the maximum, e.g. a maximum of 300 gives (300+10)*5 = 1550
		// ticks, which is 31000 px at a spacing of 20.
		this.mScale = (mMaxNumber+10)*5;

		mWidth = mScale*mScaleSpace;
	    
	    initWidth();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isEnable) {
			
			// The band height follows the clip height of the current draw.
			canvas.getClipBounds(mRect);
			mHeight = mRect.height();
			
			canvas.drawColor(mBackgroundColor);
			
			// Bands are drawn only when both arrays exist and have the same length. Section values
			// are cumulative ends in units, and each band starts where the last ended, the first
			// at 0, e.g. {18.5, 24} at spacing 20 gives bands at 0–1850 and 1850–2400 px.
			if(mSections!=null && mSectionColors!=null && mSections.length == mSectionColors.length){
				int startX = 0;
				int endX = 0;
				for (int i=0;i<mSections.length;i++) {
					if(i > 0){
						startX = endX;
					}
					endX = (int) (mSections[i]*5*mScaleSpace);
					drawColorBlock(canvas, mSectionColors[i], startX, endX , mHeight);
				}
			}
			
			drawScale(canvas);
		}
	}


	private void drawColorBlock(Canvas canvas, int color, int startX, int endX,int height) {
		Paint paint = new Paint();
		paint.setColor(color);
		canvas.drawRect(startX, 0, endX, height , paint);
	}

	private void drawScale(Canvas canvas) {
		Paint p1 = new Paint();
		p1.setColor(Color.parseColor("#99000000"));
		p1.setStrokeWidth(3);
		
		Paint p2 = new Paint();
		p2.setColor(Color.parseColor("#44000000"));
		p2.setStrokeWidth(3);
		

		Paint pText = new Paint();
		pText.setColor(Color.parseColor("#ffffff"));
		pText.setTextSize(24); 
		pText.setTextAlign(Paint.Align.CENTER); //居中 
		

		// i counts fifth-unit ticks. When i is a multiple of 5, a 15 px dark tick is drawn with
		// the label i/5 at y 40 (i=10 labels "2"); the other ticks are drawn 12 px long and
		// lighter.
		for (int i = 0; i < mScale ; i++) {
			if(i%5 ==0){
				// This is line
				canvas.drawLine ( i*mScaleSpace, 0, i*mScaleSpace, 15, p1);
				canvas.drawText (i/5+"" , i*mScaleSpace, 40, pText);
			}else{
				canvas.drawLine ( i*mScaleSpace, 0, i*mScaleSpace, 12, p2);
			}
		}

	}
	
	private void initWidth() {

		ViewGroup.LayoutParams lp = getLayoutParams();
		// mScale can be fractional, e.g. a maximum of 300.5 gives 1552.5 ticks, which is 31050 px;
		// the width is cast to int and one pixel is added.
		lp.width = (int) ((mScale*mScaleSpace))+1;
		setLayoutParams(lp);

	}

}
