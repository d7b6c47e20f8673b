package com.hk.brivonix.bizbase.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.hk.brivonix.bizbase.R;

public class RadiusView extends View {

    /**
     * Width and height stay zero until the first onLayout, so a draw before layout produces an
     * empty path.
     */
    private int mWidth, mHeight, mCornerRadius;
    Paint fillPaint;
    Path path;
    public RadiusView(Context context) {
        this(context,null);
    }

    public RadiusView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RadiusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,  defStyleAttr);
        TypedArray typedArray=context.obtainStyledAttributes(attrs,R.styleable.RadiusView);
        // Defaults to 0 pixels, which flattens both curves and gives a plain white rectangle.
        mCornerRadius=typedArray.getDimensionPixelSize(R.styleable.RadiusView_round_radius,0);
        typedArray.recycle();
        fillPaint=new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);
        fillPaint.setAntiAlias(true);

        path=new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        path.reset();//重置路径

        // After reset the path starts at (0,0). Example with width 200, height 100 and radius 20:
        // down to (0,100), curve to (20,80), across to (180,80), curve to (200,100), then up and
        // back, so the area below y=80 between the corners is left unfilled.
        path.lineTo(0,mHeight);
        path.cubicTo(0,mHeight-mCornerRadius/2f,mCornerRadius/2f,mHeight-mCornerRadius,mCornerRadius,mHeight-mCornerRadius);//左下圆角
        path.lineTo(mWidth-mCornerRadius,mHeight-mCornerRadius);
        path.cubicTo(mWidth-mCornerRadius/2f,mHeight-mCornerRadius,mWidth,mHeight-mCornerRadius/2f,mWidth,mHeight);//右下圆角
        path.lineTo(mWidth,0);//右上直角
        path.lineTo(0,0);//左上直角

        canvas.drawPath(path,fillPaint);

        Log.d("RadiusView",mHeight+"---"+mWidth+"---"+mCornerRadius);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mWidth=getWidth();
        mHeight=getHeight();
    }


}
