// Small stand-in for the TwinklingRefreshLayout library (com.lcodecore.tkrefreshlayout), written for
// this project from its callers: only the members they call.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A layout around one content view (a list). Pulling the content down while it is at its top, or
 * startRefresh(), shows the header and calls onRefresh; finishRefreshing() hides it again. With
 * load more enabled, pulling up at the bottom, or scrolling a RecyclerView content to its end,
 * shows a footer and calls onLoadMore; finishLoadmore() hides it.
 */
public class TwinklingRefreshLayout extends FrameLayout {
    private static final float DRAG_RATE = 0.5f;

    private static String defaultHeaderClassName;

    private View contentView;
    private IHeaderView header;
    private View headerView;
    private TextView footerView;
    private RefreshListenerAdapter listener;

    private boolean enableLoadmore = true;
    private boolean refreshing;
    private boolean finishingRefresh;
    private boolean loadingMore;

    private final float headHeight;
    private final float maxHeadHeight;
    private final int footHeight;
    private final int touchSlop;
    private float downY;
    /** 1 while the content is pulled down, -1 while it is pulled up, 0 otherwise. */
    private int dragDirection;
    private float pullOffset;

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        headHeight = dp(60);
        maxHeadHeight = dp(120);
        footHeight = (int) dp(50);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** The header of every layout made afterwards: a class with a (Context) constructor implementing IHeaderView. */
    public static void setDefaultHeader(String className) {
        defaultHeaderClassName = className;
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    public void setEnableLoadmore(boolean enableLoadmore) {
        this.enableLoadmore = enableLoadmore;
    }

    public void startRefresh() {
        setUp();
        if (refreshing || contentView == null) {
            return;
        }
        refreshing = true;
        headerView.setVisibility(VISIBLE);
        applyPullOffset(headHeight);
        header.startAnim(maxHeadHeight, headHeight);
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    public void finishRefreshing() {
        if (!refreshing || finishingRefresh) {
            return;
        }
        finishingRefresh = true;
        header.onFinish(new OnAnimEndListener() {
            @Override
            public void onAnimEnd() {
                finishingRefresh = false;
                refreshing = false;
                applyPullOffset(0);
                headerView.setVisibility(INVISIBLE);
                header.reset();
            }
        });
    }

    public void startLoadMore() {
        setUp();
        if (loadingMore || contentView == null) {
            return;
        }
        loadingMore = true;
        footerView.setVisibility(VISIBLE);
        contentView.setTranslationY(-footHeight);
        if (listener != null) {
            listener.onLoadMore(this);
        }
    }

    public void finishLoadmore() {
        if (!loadingMore) {
            return;
        }
        loadingMore = false;
        footerView.setVisibility(GONE);
        contentView.setTranslationY(pullOffset);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setUp();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setUp();
    }

    /** Takes the first child as the content and adds the header and the footer, once. */
    private void setUp() {
        if (header != null || getChildCount() == 0) {
            return;
        }
        contentView = getChildAt(0);
        // The header here can only come from the class named in setDefaultHeader. The library also
        // accepts a header view set directly through setHeaderView.
        header = createHeader();
        headerView = header.getView();
        headerView.setVisibility(INVISIBLE);
        headerView.setTranslationY(-headHeight);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, (int) headHeight, Gravity.TOP));

        // The footer here is a fixed text label. The library shows an animated bottom view and
        // lets it be replaced through setBottomView.
        footerView = new TextView(getContext());
        footerView.setText("正在加载...");
        footerView.setTextColor(Color.parseColor("#999999"));
        footerView.setGravity(Gravity.CENTER);
        footerView.setVisibility(GONE);
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, footHeight, Gravity.BOTTOM));

        if (contentView instanceof RecyclerView) {
            ((RecyclerView) contentView).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && enableLoadmore && !refreshing && !loadingMore
                            && !recyclerView.canScrollVertically(1)) {
                        startLoadMore();
                    }
                }
            });
        }
    }

    /**
     * If setDefaultHeader was never called, Class.forName receives null and throws a
     * NullPointerException, which this catch does not handle. The library instead uses its
     * built-in default header.
     */
    private IHeaderView createHeader() {
        try {
            return (IHeaderView) Class.forName(defaultHeaderClassName)
                    .getConstructor(Context.class).newInstance(getContext());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create header " + defaultHeaderClassName, e);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (contentView == null || refreshing || loadingMore) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                return startDrag(ev.getY() - downY);
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (contentView == null || refreshing || loadingMore) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - downY;
                if (dragDirection == 0 && !startDrag(dy)) {
                    return true;
                }
                if (dragDirection > 0) {
                    pullDown(Math.max(0f, dy) * DRAG_RATE);
                } else {
                    contentView.setTranslationY(Math.min(0f, dy) * DRAG_RATE);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragDirection > 0) {
                    releaseDown();
                } else if (dragDirection < 0) {
                    contentView.setTranslationY(0);
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        startLoadMore();
                    }
                }
                dragDirection = 0;
                return true;
            default:
                return true;
        }
    }

    private boolean startDrag(float dy) {
        if (dy > touchSlop && !contentView.canScrollVertically(-1)) {
            dragDirection = 1;
        } else if (dy < -touchSlop && enableLoadmore && !contentView.canScrollVertically(1)) {
            dragDirection = -1;
        }
        return dragDirection != 0;
    }

    private void pullDown(float distance) {
        headerView.setVisibility(VISIBLE);
        applyPullOffset(Math.min(distance, maxHeadHeight));
        header.onPullingDown(pullOffset / headHeight, maxHeadHeight, headHeight);
    }

    private void releaseDown() {
        if (pullOffset >= headHeight) {
            startRefresh();
            return;
        }
        applyPullOffset(0);
        header.onPullReleasing(0f, maxHeadHeight, headHeight);
        headerView.setVisibility(INVISIBLE);
        header.reset();
    }

    private void applyPullOffset(float offset) {
        pullOffset = offset;
        contentView.setTranslationY(offset);
        headerView.setTranslationY(offset - headHeight);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
