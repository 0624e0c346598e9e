/*
 * Draws a progress ring: a white full circle as the track with a red arc over it. reset turns a
 * fraction into degrees out of 360 and requests a redraw. The first onDraw also writes the smaller
 * side into the layout params.
 */
package com.velrotro.lifesense.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class PerCircleView extends View{
    private final Paint paint;
    private Drawable drawable;
    private boolean isEnable = true;
    private final Context context;

    private boolean isInitLayoutParams = false; //是否初始化了宽和高
    private int mWidth = 0;
    private int mHeight = 0;
    private float degrees = 0; //转动角度
    float strokeWidth = 20;//圆的宽度
    float radius = 0;
    RectF rectF = null;

    public PerCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * 初始化宽和高
     */
    private void initLayoutParams()
    {
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = mWidth;
        lp.height = mHeight;
        setLayoutParams(lp);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mWidth = getWidth();
        mHeight = getHeight();
        if(mWidth > mHeight){
            mWidth = mHeight;
        }else{
            mHeight = mWidth;
        }

        //画背景圆
        radius = mWidth/2;
        strokeWidth = radius/5;//圆的宽度
        rectF = new RectF(0+strokeWidth, 0+strokeWidth, getWidth()-strokeWidth, getHeight()-strokeWidth);

        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(strokeWidth);

        // The circle is centred at (radius, radius) with radius - strokeWidth. When the view is
        // square, this equals the radius of the arc rectangle inset by strokeWidth, so the arc
        // lies on the track.
        canvas.drawCircle(radius, radius, radius - strokeWidth, paint);

        //画当前圆弧
        paint.setColor(Color.RED);
        // The arc starts at 9 o'clock, which is 180 in canvas angles, and sweeps clockwise.
        canvas.drawArc(rectF, 180, degrees, false, paint);

        if(!isInitLayoutParams)
        {
            initLayoutParams();
            isInitLayoutParams = true;
        }

    }

    /**
     *
     * @param percent 要显示的百分比,0-1之间的数
     */
    public void reset(float percent){
        // The fraction is not clamped here. For example, 0.25 gives 90 degrees.
        degrees = 360 * percent;
        postInvalidate();
    }
}
