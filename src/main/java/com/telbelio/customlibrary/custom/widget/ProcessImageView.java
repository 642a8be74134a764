/*
 * Shows load progress over an image. A translucent dark layer covers the image from the top and
 * shrinks as progress rises, with the percentage in the middle. setProgress stores the value and
 * calls postInvalidate, which may be called from any thread. onDraw then redraws the overlay from
 * the stored percentage.
 */
package com.telbelio.customlibrary.custom.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class ProcessImageView extends AppCompatImageView {

    private Paint paint;
    int left = 0;
    int top = 0;
    Context context = null;
    /**
     * A percentage from 0 to 100. The default of 100 draws no mask and no text.
     */
    int progress = 100;

    public ProcessImageView(Context context) {
        super(context);
        this.context = context;
        paint = new Paint();
    }

    public ProcessImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProcessImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        paint = new Paint();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //抗锯齿
        paint.setAntiAlias(true);
        //开启填充模式
        paint.setStyle(Style.FILL);
        //设置填充色
        paint.setColor(Color.parseColor("#77000000"));
        // Integer math: with a height of 200 and a progress of 30, 200*30/100 = 60, so the mask
        // covers y 0 to 140 and the bottom 60 px show.
        canvas.drawRect(0, 0, getWidth(), getHeight() - getHeight() * progress / 100, paint);
        //设置填充色
        paint.setColor(Color.parseColor("#00000000"));
        //绘制
        canvas.drawRect(0, getHeight() - getHeight() * progress / 100, getWidth(), getHeight(), paint);

        paint.setTextSize(30F);
        //设置填充色
        paint.setColor(Color.parseColor("#FFFFFF"));
        paint.setStrokeWidth(2);
        Rect bounds = new Rect();
        // The width is measured on the widest label, so the text's x position stays fixed as the
        // digits change.
        paint.getTextBounds("100%", 0, 4, bounds);
        // No text at 0, when the mask covers everything, or at 100, when there is no mask.
        if ( progress != 100 && progress != 0 ) {
            // The y value is the text baseline, so the label sits just above the vertical centre.
            canvas.drawText(progress + "%", getWidth() / 2 - bounds.width() / 2, getHeight() / 2, paint);
        }
    }

    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }
}
