/*
 * An ImageView that pans with one finger and zooms with two, pivoting on the screen centre. onDraw
 * captures the bitmap and the screen size on the first draw after each setImageDrawable.
 * onTouchEvent runs a small mode machine. ACTION_DOWN or a second finger copies the current image
 * matrix into savedMatrix, and each move rebuilds matrix from that copy plus the gesture so far,
 * so moves do not add up. A zoom is applied only if the image's corners pass a screen-thirds
 * bounds check. Its top-edge length also decides whether panning is allowed. A lift with no
 * movement calls the dialog callback's onDismiss.
 */
package com.telbelio.customlibrary.custom.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.telbelio.customlibrary.custom.util.DialogUtils;

@SuppressLint("NewApi")
public class TouchImageView extends AppCompatImageView {
    /**
     * Screen size in pixels, taken from the display metrics during init. Both gestures use it as
     * bounds; it is 0 until the first initialising draw.
     */
    int screenWidth;
    int screenHeight;
    private Context context;
    // 定义第一个按下的点
    private PointF startPoint = new PointF();
    private Matrix matrix = new Matrix();
    /**
     * savedMatrix is the copy taken at the start of the gesture; matrix is rebuilt from it on
     * every move.
     */
    private Matrix savedMatrix = new Matrix();
    private static final int TOUCH_DRAG_MODE = 1;
    private static final int TOUCH_ZOOM_MODE = 2;
    private static final int TOUCH_UP_MODE = 3;
    /**
     * 0 means idle. TOUCH_UP_MODE, set when the second finger lifts, makes moves do nothing until
     * the next ACTION_DOWN.
     */
    private int touchMode = 0;
    /**
     * The finger spacing when the second finger touched down; it is the divisor of the zoom scale.
     */
    private float oldDist = 0;
    // 缩放中心点
    private PointF midPoint = new PointF();
    boolean needsInit = true;
    TouchImageView self;
    Bitmap bitmap;
    /**
     * Set by a horizontal drag of more than 10 px or by any zoom move, and cleared on ACTION_UP.
     * It tells a tap from a gesture.
     */
    boolean hasMoved = false;
    /**
     * The on-screen length of the image's top edge from the last zoom check. It starts at 0, so
     * panning stays off until a zoom has made that edge wider than the screen.
     */
    double pointDistance = 0;
    /**
     * Called on a tap; setDialogHandle sets it too.
     */
    public DialogUtils.DialogCallback dialogHandle = null;

    public TouchImageView(Context context) {
        super(context);
        this.context = context;
        self = this;
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        self = this;
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        self = this;
    }

    @SuppressLint("NewApi")
    @Override
    protected void onDraw(Canvas canvas) {

        // Set up on the first draw that has a drawable, and again after a new image is set. The
        // context must be an Activity, or the cast throws; a drawable that is no BitmapDrawable
        // leaves bitmap null, so zooming has no bounds.
        if (needsInit) {
            // 初始化
            Drawable drawable = getDrawable();
            if (drawable == null) {
                // With no drawable nothing is drawn and needsInit stays true, so init is tried
                // again on the next draw.
                return;
            }
            // 记录本来图片的宽和高
            bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;

            // 获取屏幕的宽高
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
            // 以屏幕中心作为缩放中心
            midPoint.set(screenWidth / 2, screenHeight / 2);
            // Only setImageDrawable sets this back to true.
            needsInit = false;
        }
        super.onDraw(canvas);
    }

    /**
     * 单指拖动，双指缩放；缩放超出范围时不再应用新的矩阵
     */
    @SuppressLint({"ResourceAsColor", "NewApi"})
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_MASK strips the pointer index, so the second-finger down and up events match
        // their cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // 手指按下屏幕拖动
            case MotionEvent.ACTION_DOWN:
                touchMode = TOUCH_DRAG_MODE;
                // 设置初始位置
                savedMatrix.set(getImageMatrix());
                startPoint.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                // A tap is an up event with no qualifying movement.
                if (hasMoved == false && dialogHandle != null) {
                    dialogHandle.onDismiss();
                }
                hasMoved = false;
                this.touchMode = 0;
                break;
            // 手指在屏幕上不松开，又加入了第二个点
            case MotionEvent.ACTION_POINTER_DOWN:
                touchMode = TOUCH_ZOOM_MODE;
                // 计算两个手指间的距离
                oldDist = spacing(event);
                // 两点距离大于10时保存当前矩阵
                if (oldDist > 10) {
                    savedMatrix.set(getImageMatrix());
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one of two fingers ends both gestures until the next ACTION_DOWN.
                this.touchMode = TOUCH_UP_MODE;
                break;
            // 手指移动
            case MotionEvent.ACTION_MOVE:
                if (touchMode == TOUCH_DRAG_MODE) {
                    float moveX = event.getX() - startPoint.x;
                    float moveY = event.getY() - startPoint.y;
                    // Panning only works once a zoom has left the top edge longer than the screen
                    // width, which also means a zoom has already switched the scale type to
                    // MATRIX.
                    if (pointDistance > screenWidth) {
                        // 设置拖拉矩阵
                        matrix.set(savedMatrix);
                        matrix.postTranslate(moveX, moveY);
                        setImageMatrix(matrix);
                    }
                    // 判断是否需要弹出菜单
                    double tempX = 10;
                    // Only horizontal motion counts, so a purely vertical drag still ends as a
                    // tap.
                    if (moveX != 0 && (moveX > tempX || moveX < -tempX)) {
                        hasMoved = true;
                    }
                } else if (touchMode == TOUCH_ZOOM_MODE) {
                    hasMoved = true;
                    // 多点缩放逻辑
                    setScaleType(ImageView.ScaleType.MATRIX);
                    float newDist = spacing(event);
                    if (newDist > 10) {
                        // Example: fingers that start 200 px apart and reach 300 give a scale of
                        // 1.5, applied to the snapshot about the screen centre. When the new
                        // spacing is 10 px or less, matrix keeps its previous value.
                        float scale = newDist / oldDist;
                        matrix.set(savedMatrix);
                        matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    }
                    // 计算图片缩放时关键点拖动情况
                    boolean needStop = false;
                    if (bitmap != null) {
                        float[] values = new float[9];
                        // The values are, in order, scale x, skew x, translate x, skew y, scale y
                        // and translate y. Each corner (x, y) maps to (v0*x + v1*y + v2, v3*x +
                        // v4*y + v5).
                        matrix.getValues(values);
                        // 左上角
                        float topLeftPoint_x = values[0] * 0 + values[1] * 0 + values[2];
                        float topLeftPoint_y = values[3] * 0 + values[4] * 0 + values[5];
                        // 右上角
                        float topRightPoint_x = values[0] * bitmap.getWidth() + values[1] * 0 + values[2];
                        float topRightPoint_y = values[3] * bitmap.getWidth() + values[4] * 0 + values[5];
                        // 左下角
                        float bottomLeftPoint_x = values[0] * 0 + values[1] * bitmap.getHeight() + values[2];
                        float bottomLeftPoint_y = values[3] * 0 + values[4] * bitmap.getHeight() + values[5];
                        // 右下角
                        float bottomRightPoint_x = values[0] * bitmap.getWidth() + values[1] * bitmap.getHeight() + values[2];
                        float bottomRightPoint_y = values[3] * bitmap.getWidth() + values[4] * bitmap.getHeight() + values[5];

                        // 通过关键点的两个坐标获取两点之间的距离
                        pointDistance = Math.sqrt(Math.pow(topLeftPoint_x - topRightPoint_x, 2) + Math.pow(topLeftPoint_y - topRightPoint_y, 2));
                        // With a 1080x1920 screen and integer thirds, the zoom is rejected when
                        // the top edge is under 360 or over 3240 px. It is also rejected when all
                        // four corners have x below 360 or above 720, or y below 640 or above
                        // 1280.
                        if (pointDistance < screenWidth/3 || pointDistance > screenWidth*3 ||
                                (topLeftPoint_x < screenWidth/3 && topRightPoint_x < screenWidth/3 && bottomLeftPoint_x < screenWidth/3 && bottomRightPoint_x < screenWidth/3) ||
                                (topLeftPoint_x > screenWidth*2/3 && topRightPoint_x > screenWidth*2/3 && bottomLeftPoint_x > screenWidth*2/3 && bottomRightPoint_x > screenWidth*2/3) ||
                                (topLeftPoint_y < screenHeight/3 && topRightPoint_y < screenHeight/3 && bottomLeftPoint_y < screenHeight/3 && bottomRightPoint_y < screenHeight/3) ||
                                (topLeftPoint_y > screenHeight*2/3 && topRightPoint_y > screenHeight*2/3 && bottomLeftPoint_y > screenHeight*2/3 && bottomRightPoint_y > screenHeight*2/3)
                                ) {
                            needStop = true;
                        }
                    }
                    // A rejected zoom is not applied, so the image stays at its last accepted
                    // matrix.
                    if (needStop != true) {
                        setImageMatrix(matrix);
                    }
                }
                break;
            default:
                break;
        }
        // Every event is consumed, so the view receives the rest of the gesture.
        return true;
    }

    // 计算两个触摸点之间的距离
    private static float spacing(MotionEvent event) {
        // Uses the pointers at indexes 0 and 1, so it needs at least two fingers down.
        float x = event.getX(1) - event.getX(0);
        float y = event.getY(1) - event.getY(0);
        return (float) Math.sqrt(x * x + y * y);

    }

    @SuppressLint("FloatMath")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Reads the previous measured size before measuring and only logs it; the result is
        // unchanged.
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        System.out.println("" + measuredWidth + measuredHeight);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The next draw reads the new image's size.
        needsInit = true;
    }

    public void setDialogHandle(DialogUtils.DialogCallback callback) {
        // Replaces any earlier callback; pass null to stop tap notifications.
        dialogHandle = callback;
    }
}
