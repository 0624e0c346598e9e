/*
 * Plots a float series as a polyline in a fixed area of 180 by 65 dp, or shows a no-data string.
 * resetData turns the values into pixel points in linepPoint and sets drawType, so onDraw joins
 * the points with white strokes and builds shadowPath from the same points. resetData must run
 * before any draw that takes the line branch, because onDraw reads linepPoint and size with no
 * checks.
 */
package com.velrotro.lifesense.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.Log;
import android.view.View;

import com.velrotro.lifesense.R;
import com.velrotro.lifesense.utils.PxUtil;

public class LineView extends View
{
	private final String TAG = "LineView";
	
	/**view的宽度*/
	int viewWidth ;
	/**view的高度*/
	int viewHeight ;
	/**point集合*/
	float[] point;
	/**每个点之间的x轴距离*/
	int xDistance;
	/**每个点之间的y轴距离*/
	int yDistance;
	/**数组里最大的值*/
	float max;
	/**数组最小值*/
	float min;
	/**值得范围：max - min*/
	float diff ;
	/**比例*/
	float scaleValue;
	/**各点的坐标*/
	float[][] linepPoint;
	/**图片的资源ID*/
	int resId;
	/**画笔*/
	Paint textPaint;
	/**点之间的连接线画笔*/
	Paint linePaint;
	boolean drawType = false;
	Path linePath;
	int size;
	Context context;
	
	Paint shadowPaint;
	Path shadowPath;
	/**阴影高度*/
	int shadowHeight = 60;
	private LinearGradient mLinearGradient;
	
	/**
	 * The size is fixed before resetData runs, because resetData divides viewWidth and viewHeight
	 * by the point count.
	 */
	public LineView(Context context , float[] point)
	{
		super(context);
		this.context = context;
		textPaint = new Paint();
		linePaint =  new Paint();
		linePath = new Path();
		shadowPaint = new Paint();
		shadowPath = new Path();
		this.point = point;
		viewWidth  = PxUtil.dip2px(context, 180);
		viewHeight = PxUtil.dip2px(context, 65);
		resetData(point);
	}
	
	/**
	 * The array must not be empty. With zero points, the integer division viewWidth / size throws
	 * ArithmeticException before point[0] is read.
	 */
	public void resetData(float[] point)
	{
		drawType = true;
		shadowPath.reset();
		size = point.length;
		linepPoint = new float[size][2];
		
		
		
		/**每个点x轴 的距离*/
		xDistance = viewWidth / size;
		/**每个距离的间距*/
		xDistance -= PxUtil.dip2px(context, 2);//距离区间间距
		/**每个点y轴 的距离*/
		yDistance = viewHeight / size;
		
		// Both bounds start at the first value, so the else-if can skip the min test for a value
		// that has just raised max.
		max=point[0];
		min=point[0];
		for (int i = 0; i < size; i++) 
		{
			if(max<point[i])
				max=point[i];
			else if(min >point[i])
				min = point[i];
		}
		diff = max - min;
		// A flat series gives scaleValue 0, which puts every point at viewHeight - shadowHeight
		// and avoids dividing by zero. Both other branches compute the same ratio.
		if(diff==0) scaleValue = 0;
		else if(diff>viewHeight)
		{
			scaleValue = viewHeight/diff;
		}
		else
		{
			scaleValue = viewHeight/diff;
		}
		for (int i = 0; i < size; i++) 
		{
			linepPoint[i][0] = 0 + xDistance * i;
			// y grows downward, so larger values sit higher. The offset from min is scaled.
			// Example: viewHeight 130 and diff 10 give scaleValue 13; a value 5 above min
			// lands at 130 - 5*13*0.4 - 60 = 44.
			linepPoint[i][1] = viewHeight - (point[i] - min) * scaleValue*0.4f - shadowHeight;
			Log.i(TAG, "linepPoint:"+linepPoint[i][1]+",point:"+point[i]);
		}
		// The gradient runs vertically at x = xDistance. It goes from the top to viewHeight minus
		// the last point's y, fading from grey to colour 0, which is fully transparent.
		mLinearGradient = new LinearGradient(xDistance, 0.0f, xDistance, viewHeight - linepPoint[size-1][1], Color.parseColor("#262626"), 0, Shader.TileMode.CLAMP);
	}
	
	@Override 
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas); 
		if(drawType)
		{
			linePaint.setStyle(Paint.Style.STROKE);
			linePaint.setColor(Color.WHITE);
			linePaint.setStrokeWidth(5);//线的宽度 
			linePaint.setAntiAlias(true);
			
			shadowPath.moveTo(linepPoint[0][0], linepPoint[0][1]);
			// The i + 1 < size bound gives size - 1 segments, so a single point draws no line.
			for(int i = 0 ;i < size && i + 1 < size; i ++)
			{
				float sx, sy, ex, ey; 
				sx = linepPoint[i][0]; 
				sy = linepPoint[i][1]; 
				ex = linepPoint[i+1][0]; 
				ey = linepPoint[i+1][1]; 
				canvas.drawLine(sx, sy, ex, ey , linePaint);
				shadowPath.lineTo(sx,sy);
			}
			
			shadowPath.lineTo(linepPoint[size-1][0], linepPoint[size-1][1]);
			// The path drops from the last point to a bottom edge at viewHeight - lastY + 2 *
			// shadowHeight, then runs back to the first x, so close() seals the area.
			shadowPath.lineTo(linepPoint[size-1][0], viewHeight - linepPoint[size-1][1] + shadowHeight * 2);
			shadowPath.lineTo(linepPoint[0][0], viewHeight - linepPoint[size-1][1] + shadowHeight * 2);
			shadowPath.close();
			shadowPaint.setColor(Color.RED);
			shadowPaint.setStyle(Paint.Style.FILL); 
			shadowPaint.setShader(mLinearGradient);
		}
		else
		{
			textPaint.setTextSize(PxUtil.dip2px(context, 15));
			textPaint.setColor(Color.WHITE);
			canvas.drawText(context.getString(R.string.no_data), 0, viewHeight/2, textPaint);
		}
	}

	public boolean isDrawType()
	{
		return drawType;
	}

	/**
	 * Passing false makes the next onDraw show the no-data text. resetData sets the flag back to
	 * true.
	 */
	public void setDrawType(boolean drawType)
	{
		this.drawType = drawType;
	}
	 
}
