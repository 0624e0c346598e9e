/*
 * Draws a circular progress ring with a gap at the bottom. reset maps a fraction to degrees along
 * the 320 degree track and requests a redraw. onDraw squares the drawing size, paints the track
 * and the progress arc from the same start angle, and caps both ends of the gap with dots.
 * drawPerCircle then places a dot at the end of the progress arc. onMeasure keeps the view square,
 * and the first draw also writes the square side into the layout params.
 */
package com.velrotro.lifesense.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class PerCircleGapView extends View{
    private final Paint paint;
    private Drawable drawable;
    private boolean isEnable = true;
    private final Context context;

    private boolean isInitLayoutParams = false; //是否初始化了宽和高
    private int mWidth = 0;
    private int mHeight = 0;
    private float degrees = 0; //转动角度
    /**
     * The track sweeps 360 - gapDegrees, and the gap is centred on the bottom.
     */
    private float gapDegrees = 40; //间隔角度
    float strokeWidth = 20;//圆的宽度
    float radius = 0;
    RectF rectF = null;
    int bgColor = Color.argb(255, 217, 217, 217);

    public PerCircleGapView(Context context, AttributeSet attrs) {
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
        Log.w("", "--lp--h:"+mHeight+"-w:"+mWidth);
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
        if(!isInitLayoutParams)
        {
            // On the first draw, the square side is written into the layout params and set again,
            // which requests a new layout.
            initLayoutParams();
            isInitLayoutParams = true;
        }

        //画背景色圆弧
        radius = mWidth/2;
        // Example: a 200 px square gives radius 100 and a stroke of 20. The arc rectangle then
        // runs from 20 to 180, so the stroke centre lies on radius 80.
        strokeWidth = radius/5;//圆的宽度
        rectF = new RectF(0+strokeWidth, 0+strokeWidth, getWidth()-strokeWidth, getHeight()-strokeWidth);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(bgColor);
        paint.setStrokeWidth(strokeWidth);

        // Canvas angles run clockwise from 3 o'clock. A start of 90 + 20 = 110 puts the track 20
        // degrees clockwise past the bottom, on the left of the gap. It sweeps 320 degrees to the
        // right side of the gap.
        canvas.drawArc(rectF, 90+gapDegrees/2, 360-gapDegrees, false, paint);

        //画当前圆弧
        paint.setColor(Color.argb(255, 169, 0, 56));
        canvas.drawArc(rectF, 90+gapDegrees/2, degrees, false, paint);


        //画左端1个小圆
        double leftX = mWidth/2 - rectF.width()/2 * Math.sin(20 * Math.PI / 180);
        // The left cap sits at the track start, 20 degrees from the bottom, and keeps the progress
        // colour set just above. The fixed 20 equals gapDegrees / 2 only while the gap stays at
        // 40.
        double tempY = mHeight/2 + rectF.width()/2 * Math.cos(20 * Math.PI / 180);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle((float)leftX, (float)tempY, strokeWidth/2, paint);

        //画右端1个小圆
        double rightX = mWidth/2 + rectF.width()/2 * Math.sin(20 * Math.PI / 180);
        // The right cap takes the progress colour only when the arc has reached the full track.
        if(degrees >= (360-gapDegrees)){
            paint.setColor(Color.argb(255, 169, 0, 56));
        }else{
            paint.setColor(bgColor);
        }
        canvas.drawCircle((float)rightX, (float)tempY, strokeWidth/2, paint);

        //画转动的小圆
        drawPerCircle(canvas);
    }

    /**
     * The arc end angle is measured clockwise from the bottom as degrees + gapDegrees / 2, then
     * turned into x and y with one sine and cosine pair per quadrant. Example: degrees 160 gives
     * 180; the third branch turns that into 90, and the dot lands at the top centre.
     */
    private void drawPerCircle(Canvas canvas) {
        double cX = 0, cY = 0;
        double tempDegrees = degrees + gapDegrees/2;
        if(tempDegrees >= 0 && tempDegrees < 90){
            cX = mWidth/2 - rectF.width()/2 * Math.sin(tempDegrees * Math.PI/180);
            cY = mHeight/2 + rectF.height()/2 * Math.cos(tempDegrees * Math.PI/180);

        }else if(tempDegrees >= 90 && tempDegrees < 180){
            tempDegrees = tempDegrees - 90;
            cX = mWidth/2 - rectF.width()/2 * Math.cos(tempDegrees * Math.PI/180);
            cY = mHeight/2 - rectF.height()/2 * Math.sin(tempDegrees * Math.PI/180);

        }else if(tempDegrees >= 180 && tempDegrees < 270){
            tempDegrees = tempDegrees - 180;
            tempDegrees = 90 - tempDegrees;

            cX = mWidth/2 + rectF.width()/2 * Math.cos(tempDegrees * Math.PI/180);
            cY = mHeight/2 - rectF.height()/2 * Math.sin(tempDegrees * Math.PI/180);
        }else if(tempDegrees >= 270 && tempDegrees <= (360)){
            tempDegrees = 360 - tempDegrees;
            cX = mWidth/2 + rectF.width()/2 * Math.sin(tempDegrees * Math.PI/180);
            cY = mHeight/2 + rectF.height()/2 * Math.cos(tempDegrees * Math.PI/180);
            
        }
        ViewGroup.LayoutParams lp = getLayoutParams();

        paint.setColor(Color.argb(255, 169, 0, 56));

        canvas.drawCircle((float)cX, (float)cY, strokeWidth/2, paint);
    }


    /**
     *
     * @param percent 要显示的百分比,0-1之间的数
     */
    public void reset(float percent){
       // Fractions above 1 are clamped, so 1.5 shows as the full 320 degree track. postInvalidate
       // queues the redraw and also works from a non-UI thread.
       if(percent > 1){
           percent = 1;
       }
        degrees = (360 - gapDegrees) * percent;
        if(degrees > (360 - gapDegrees)){
            degrees = 0;
        }
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This compares the sizes held in the two MeasureSpecs and passes the spec with the
        // smaller size to both dimensions.
        if(MeasureSpec.getSize(widthMeasureSpec) > MeasureSpec.getSize(heightMeasureSpec)){
            widthMeasureSpec = heightMeasureSpec;
        }else{
            heightMeasureSpec = widthMeasureSpec;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }
}
