/*
 * Extends ListView with a pull-down header and a pull-up footer: touch moves stretch the header
 * height or the footer margin, and release decides whether to start a refresh or a load-more and
 * then animates back. A Scroller drives those animations through computeScroll, and scrollTarget
 * chooses whether the header or the footer receives its values. The refreshing and loadingMore
 * flags block repeat triggers until finishRefresh or finishLoadMore clears them. The registered
 * OnRefreshListViewListener receives onRefresh and onLoadMore. Content heights measured after
 * layout set the trigger thresholds.
 */
package com.telbelio.customlibrary.custom.refresh;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.telbelio.customlibrary.R;

/**
 * 描述：可刷新的listview
 */
public class CusRefreshListView extends ListView implements AbsListView.OnScrollListener {

    private Context context;
    /**
     * Measured after layout; the header must be pulled past this height to trigger a refresh, and
     * resetHeader settles at it while refreshing.
     */
    private int headerContentHeight;//头部刷新内容高度
    /**
     * Measured after layout; half of it is the footer margin needed to trigger load-more.
     */
    private int footerContentHeight;//底部加载内容高度
    private RefreshHeader header;
    private RefreshFooter footer;
    private RelativeLayout headerContent;
    private RelativeLayout footerContent;
    boolean refreshing = false;//正在刷新状态，如果为true的话，刷新后设置为false
    boolean loadingMore = false;//正在加载状态，如果为true，加载完毕后，变成false
    /**
     * 0 sends Scroller values to the header height and 1 to the footer margin; it is set before
     * each startScroll.
     */
    private int scrollTarget = 0;//滚动目标
    /**
     * Set when a fling starts and cleared by a touch scroll, so only a fling that comes to rest
     * can auto-trigger load-more.
     */
    boolean flinging;//是否是忽略滚动
    /**
     * Copied from onScroll; it counts every row, including the added header and footer, so
     * totalItemCount - 1 is the footer's position.
     */
    private int totalItemCount;
    private boolean loadMoreEnabled = true;//默认为上拉加载更多
    private Scroller scroller;//控件平滑滚动
    /**
     * -1 means no touch has been seen yet; onTouchEvent then seeds it from the first event, so the
     * first delta is zero.
     */
    private float lastRawY = -1;
    private int screenHeight = 0;
    private boolean scrollable = false;
    OnRefreshListViewListener refreshListener;

    public CusRefreshListView(Context context) {
        super(context);
        init(context);
    }

    public CusRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CusRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        screenHeight = getResources().getDisplayMetrics().heightPixels;

        scroller = new Scroller(this.context, new DecelerateInterpolator());
        setOnScrollListener(this);

        header = new RefreshHeader(this.context);
        headerContent = (RelativeLayout) header.findViewById(R.id.header_content);
        addHeaderView(header);

        footer = new RefreshFooter(this.context);
        footerContent = (RelativeLayout) footer.findViewById(R.id.rl_load_content);
        addFooterView(footer);

        // Heights read before layout are zero, so each content height is read in a global layout
        // listener that unregisters itself from the list's observer after it runs.
        ViewTreeObserver vto = header.getViewTreeObserver();
        if (vto != null) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                public final void onGlobalLayout() {
                    headerContentHeight = headerContent.getHeight();
                    ViewTreeObserver obs = getViewTreeObserver();
                    if (obs != null) {
                        // Before API 16 the listener can only be removed under its older method
                        // name.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            obs.removeGlobalOnLayoutListener(this);
                        } else {
                            obs.removeOnGlobalLayoutListener(this);
                        }
                    }
                }
            });
        }

        ViewTreeObserver footerVto = footer.getViewTreeObserver();
        if (footerVto != null) {
            footerVto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                public final void onGlobalLayout() {
                    footerContentHeight = footerContent.getHeight();
                    ViewTreeObserver obs = getViewTreeObserver();
                    if (obs != null) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            obs.removeGlobalOnLayoutListener(this);
                        } else {
                            obs.removeOnGlobalLayoutListener(this);
                        }
                    }
                }
            });
        }
    }

    /**
     * 拖拽以及释放处理
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastRawY == -1)
            lastRawY = ev.getRawY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP: {
                lastRawY = ev.getRawY();
                // On release at the top, a header taller than its content starts a refresh only if
                // none is running; resetHeader then animates it either to the content height or
                // closed.
                if (getFirstVisiblePosition() == 0) {
                    if (!refreshing
                            && header.getHeaderHeight() > headerContentHeight) {
                        refreshing = true;
                        header.setHeaderState(2);
                        if (refreshListener != null) {
                            refreshListener.onRefresh();
                        }
                    }
                    resetHeader();
                }

                // On release with the footer visible, a margin over half the footer content height
                // starts load-more; for example, a content height of 100 and a margin of 60 exceed
                // 50. The margin then animates back to 0 over 400 ms.
                if (getLastVisiblePosition() == totalItemCount - 1) {
                    if (!loadingMore
                            && footer.getFooterMargin() > (footerContentHeight / 2)) {
                        startLoadMore();
                    }
                    int margin = footer.getFooterMargin();
                    if (margin > 0) {
                        scrollTarget = 1;
                        scroller.startScroll(0, margin, 0, -margin, 400);
                        invalidate();
                    }
                }
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                // Raw screen coordinates are used, so the delta is not affected by the list's own
                // scrolling; a positive value means the finger moved down.
                final float deltaY = ev.getRawY() - lastRawY;
                lastRawY = ev.getRawY();
                // header 拉伸
                if (getFirstVisiblePosition() == 0
                        && (header.getHeaderHeight() > 0 || deltaY > 0)) {
                    // The drag is damped by 1.8, so a 90 px finger move grows the header by 50 px;
                    // the int cast truncates, so a 1 px move adds nothing.
                    float height = deltaY / 1.8f;

                    header.setHeaderHeight((int) height + header
                            .getHeaderHeight());

                    // State 1 is set for a pull past the content height and 0 for a pull below it;
                    // while refreshing, state 2 is kept.
                    if (!refreshing) {
                        if (header.getHeaderHeight() > headerContentHeight) {
                            header.setHeaderState(1);
                        } else {
                            header.setHeaderState(0);
                        }

                    }

                    // Pins the list at the top so the stretch grows the header instead of
                    // scrolling rows.
                    setSelection(0); // scroll to top each time
                }

                // fotter 拉伸
                if (getLastVisiblePosition() == totalItemCount - 1
                        && (footer.getFooterMargin() > 0 || deltaY < 0)) {
                    // An upward drag gives a negative delta, so negating it enlarges the margin,
                    // with the same 1.8 damping as the header.
                    int margin = (int) (-deltaY / 1.8f) + footer.getFooterMargin();
                    if (!loadingMore) {
                        Log.d("tester", "footermargen：" + footer.getFooterMargin() + "mFooter不变化的高度：" + footerContentHeight);
                        // The threshold test uses the margin from before this move is applied:
                        // state 3 is set above half the content height and 0 otherwise.
                        if (footer.getFooterMargin() > footerContentHeight / 2) {
                            footer.setFooterState(3);
                        }else {
                            footer.setFooterState(0);
                        }
                    }
                    footer.setFooterMargin(margin);
                }
                break;
            }
            default:
                break;
        }

        // The superclass still receives every event, so normal list scrolling keeps working
        // alongside the stretching.
        return super.onTouchEvent(ev);
    }

    /**
     * 完成加载更多
     */
    public final void finishLoadMore() {
        // The flag clears at once so a new load can start; the footer state is reset 500 ms later.
        if (loadingMore) {
            loadingMore = false;
            postDelayed(new Runnable() {
                @Override
                public final void run() {
                    footer.setFooterState(0);
                }
            }, 500);
        }
    }

    /**
     * 完成刷新
     */
    public final void finishRefresh() {
        if (refreshing) {
            refreshing = false;
            // Once refreshing is false, resetHeader animates the header fully closed.
            postDelayed(new Runnable() {
                @Override
                public final void run() {
                    resetHeader();
                }
            }, 500);
        }
    }

    /**
     * Animates the header height toward its resting value: closed, or the content height while a
     * refresh runs.
     */
    private void resetHeader() {
        int height = header.getHeaderHeight();
        if (height == 0) // not visible.
            return;
        // refreshing and header isn't shown fully. do nothing.
        if (refreshing && height < headerContentHeight)
            return;

        int finalHeight = 0; // default: scroll back to dismiss header.
        // while refreshing, keep the header content fully shown
        if (refreshing) {
            finalHeight = headerContentHeight;
            if (header.getHeaderHeight() < headerContentHeight) {
                finalHeight = 0; // 默认到大的0的高度
            }
        }

        scrollTarget = 0;
        // For example, with a height of 180 and a content height of 120, refreshing scrolls by -60
        // to 120, and otherwise by -180 to 0, over 400 ms in both cases.
        scroller.startScroll(0, height, 0, finalHeight - height, 400);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Runs during drawing after invalidate; while the Scroller is active each pass applies the
        // current interpolated value, and it stops applying values once the animation ends.
        if (scroller.computeScrollOffset()) {

            if (scrollTarget == 0) {
                header.setHeaderHeight(scroller.getCurrY());
            } else {
                footer.setFooterMargin(scroller.getCurrY());
            }
        }
        super.computeScroll();
    }

    public void setOnRefreshListViewListener(
            OnRefreshListViewListener listener) {
        refreshListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 忽略滚动事件
        if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
            flinging = true;
        }
        if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            flinging = false;
        }
        // A fling that settles with the last row visible auto-triggers load-more, unless a load is
        // running or load-more is disabled.
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && flinging) {
            if (loadingMore || !loadMoreEnabled) {
                return;
            }
            // getCount includes the header and footer, so this checks that the footer row is
            // visible.
            if (getLastVisiblePosition() == getCount() - 1) {
                startLoadMore();
            }
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // 判断列表的滚动类型
        if (visibleItemCount == 0 || visibleItemCount >= totalItemCount) {
            scrollable = false;
        } else {
            scrollable = true;
        }

        this.totalItemCount = totalItemCount;
    }

    /**
     * Only sets the flag and the header state; it neither calls onRefresh nor changes the header
     * height.
     */
    public final void startRefresh() {
        refreshing = true;
        header.setHeaderState(2);
    }

    private void startLoadMore() {
        // loadingMore is set even without a listener; the footer state and callback happen only
        // when a listener is registered.
        loadingMore = true;
        if (refreshListener != null) {
            footer.setFooterState(1);
            refreshListener.onLoadMore();
        }
    }

}
