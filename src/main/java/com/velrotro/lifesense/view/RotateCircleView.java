/*
 * Draws a fixed bitmap resource rotated about its own centre. reset stores the angle and posts a
 * redraw, and onDraw rotates the bitmap by that angle. On the first enabled draw the view sets its
 * layout width and height to the bitmap's pixel size, so it becomes exactly as large as the image.
 * clearBitmap drops the bitmap and drawable references.
 */
package com.velrotro.lifesense.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.velrotro.lifesense.R;

public class RotateCircleView extends View {

	private Bitmap bmp;
	private Drawable drawable;

	private boolean isEnable = true;

	//是否初始化宽高
	private boolean isInitLayoutParams = false;

	// 图片的宽高
	private int mWidth = 0;
	private int mHeight = 0;
	//旋转的度数
	private float degrees = 0;

	public RotateCircleView(Context context) {
		super(context);

		initBitmap();
	}

	/* 继承View重写该构造函数 */
	public RotateCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initBitmap();

	}

	/**
	 * 初始化图片
	 * 
	 */
	private void initBitmap() {

		// The cast below requires this resource to be a BitmapDrawable; the bitmap's pixel size
		// sets both the rotation pivot and the view's layout size.
		drawable = getContext().getResources().getDrawable(R.drawable.lifesense_activity_fuelcircle_bg);

		bmp = ((BitmapDrawable) drawable).getBitmap();
		mWidth = bmp.getWidth();
		mHeight = bmp.getHeight();
	}

	/**
	 * 将视图宽高设置为图片的宽高
	 * 
	 */
	private void initLayoutParams() {

		// Called only from onDraw, so the view is already attached and has layout params from its
		// parent.
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.width = mWidth;
		lp.height = mHeight;
		setLayoutParams(lp);

	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isEnable) {
			Matrix matrix = new Matrix();
			// The pivot is the integer centre of the bitmap, e.g. a 101x80 image turns about (50,
			// 40).
			matrix.setRotate(degrees, mWidth / 2, mHeight / 2);

			canvas.drawBitmap(bmp, matrix, null);

			// The flag keeps this to one call, because setLayoutParams requests a new layout and
			// would otherwise repeat on every draw.
			if (!isInitLayoutParams) {
				initLayoutParams();
				isInitLayoutParams = true;
			}
		}
	}

	public void reset(float degrees) {
		this.degrees = degrees;
		// postInvalidate may be called from any thread; the new angle is used on the next onDraw.
		postInvalidate();
	}
	
	public void clearBitmap(){
		if(bmp!=null){
			bmp = null;
		}
		drawable.setCallback(null);
		drawable = null;
	}

}
