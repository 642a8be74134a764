/*
 * An ImageView that can lay a translucent dark layer and a centred pause icon over its image.
 * onDraw first draws the image normally. Only while maskShown is true does it add the overlay.
 */
package com.telbelio.customlibrary.custom.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.telbelio.customlibrary.R;

/**
 * 带有遮罩的ImageView
 */
@SuppressLint("NewApi")
public class MaskImageView extends AppCompatImageView {

    int left = 0;
    int top = 0;
    Context context = null;
    int alpha = 0;
    private Paint paint;
    /**
     * When true, onDraw covers the image with a translucent mask and a centred pause icon. The
     * host sets it and then invalidates the view.
     */
    public boolean maskShown = false;// 默认不显示遮罩

    public MaskImageView(Context context) {
        super(context);
        init(context);
    }

    public MaskImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MaskImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        paint = new Paint();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (maskShown) {
            //抗锯齿
            paint.setAntiAlias(true);
            //开启填充模式
            paint.setStyle(Style.FILL);
            //设置填充色
            paint.setColor(Color.parseColor("#77000000"));

            // The mask stops 1% short of the bottom, using integer math. A height of 300 covers 0
            // to 297 and leaves 3 px bare. Any height under 100 gives 0, so the mask covers the
            // full height.
            canvas.drawRect(0, 0, getWidth(), getHeight() - getHeight() / 100, paint);

            // The icon is decoded from resources on every masked draw. It is centred by
            // subtracting half its size: a 400 px wide view and a 64 px icon put its left edge at
            // 168.
            Bitmap pause = BitmapFactory.decodeResource(getResources(), R.drawable.testpause);
            canvas.drawBitmap(pause, getWidth() / 2 - pause.getWidth() / 2, getHeight() / 2 - pause.getHeight() / 2, new Paint());
        }
    }
}
