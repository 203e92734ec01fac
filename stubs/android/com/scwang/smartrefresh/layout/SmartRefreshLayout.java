// Stand-in for SmartRefreshLayout 1.x (not served for this build): see the class comment.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout), which is not
 * served for this build. A layout around one scrolling content view (declared in XML): pulling the content
 * down at its top and letting go past the header height starts a refresh and calls the OnRefreshListener;
 * pulling it up at its end (or, with auto load-more, scrolling to the end) starts a load-more and calls the
 * OnLoadMoreListener. A one-line header/footer text tells the state. Only the members the app calls.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int IDLE = 0, PULL_DOWN = 1, PULL_UP = 2, REFRESHING = 3, LOADING = 4;

    /**
     * Only the first child declared in XML is used, as the content; the library also takes a
     * header and a footer from up to three children.
     */
    private View content;
    private final TextView status;
    private final int touchSlop;
    private final int headerHeight;
    private int state = IDLE;
    private float downY;
    private float offset;
    private boolean enableLoadMore = true;
    private boolean enableAutoLoadMore = true;
    private boolean noMoreData;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            if (enableAutoLoadMore && state == IDLE && canLoadMore() && content != null
                    && content.canScrollVertically(-1) && !content.canScrollVertically(1)) {
                startLoadMore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        status = new TextView(context);
        status.setGravity(Gravity.CENTER);
        status.setTextColor(0xFF666666);
        status.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
        addView(status, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollWatcher);
        super.onDetachedFromWindow();
    }

    private boolean canLoadMore() {
        return enableLoadMore && !noMoreData && loadMoreListener != null;
    }

    /** Decides from a drag of dy whether this layout takes the gesture over. */
    private boolean startPull(float dy) {
        if (state != IDLE || content == null) {
            return false;
        }
        if (dy > touchSlop && refreshListener != null && !content.canScrollVertically(-1)) {
            state = PULL_DOWN;
        } else if (dy < -touchSlop && !content.canScrollVertically(1) && (canLoadMore() || noMoreData)) {
            state = PULL_UP;
        } else {
            return false;
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && startPull(ev.getY() - downY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return refreshListener != null || loadMoreListener != null;
            case MotionEvent.ACTION_MOVE:
                if (state == IDLE) {
                    startPull(dy);
                }
                if (state == PULL_DOWN) {
                    moveTo(Math.max(0, dy) / 2, offset >= headerHeight ? "释放立即刷新" : "下拉可以刷新");
                } else if (state == PULL_UP) {
                    moveTo(Math.min(0, dy) / 2, noMoreData ? "没有更多数据了" : -offset >= headerHeight ? "释放立即加载" : "上拉加载更多");
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == PULL_DOWN && offset >= headerHeight) {
                    startRefresh();
                } else if (state == PULL_UP && -offset >= headerHeight && !noMoreData) {
                    startLoadMore();
                } else if (state == PULL_DOWN || state == PULL_UP) {
                    finish(state);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void moveTo(float y, String text) {
        offset = y;
        content.setTranslationY(y);
        ((LayoutParams) status.getLayoutParams()).gravity = y >= 0 ? Gravity.TOP : Gravity.BOTTOM;
        status.setText(text);
        status.setVisibility(VISIBLE);
        status.requestLayout();
    }

    private void startRefresh() {
        state = REFRESHING;
        moveTo(headerHeight, "正在刷新...");
        refreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        state = LOADING;
        moveTo(-headerHeight, "正在加载...");
        loadMoreListener.onLoadMore(this);
    }

    private void finish(int from) {
        if (state == from) {
            state = IDLE;
            offset = 0;
            // The content jumps straight back to rest with no animation, unlike the library, whose
            // finishRefresh and finishLoadMore scroll the header or footer closed over a short
            // animation.
            content.setTranslationY(0);
            status.setVisibility(GONE);
        }
    }

    @Override
    public boolean autoRefresh() {
        if (state != IDLE || refreshListener == null || content == null) {
            return false;
        }
        // The refreshing state is set at once with no opening animation, unlike the library, whose
        // autoRefresh animates the header open before the listener runs; here onRefresh is posted
        // to the message queue, so it runs after autoRefresh has returned.
        state = REFRESHING;
        moveTo(headerHeight, "正在刷新...");
        post(new Runnable() {
            @Override
            public void run() {
                refreshListener.onRefresh(SmartRefreshLayout.this);
            }
        });
        return true;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        finish(REFRESHING);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        finish(LOADING);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        noMoreData = true;
        finish(LOADING);
        return this;
    }

    @Override
    public RefreshLayout resetNoMoreData() {
        noMoreData = false;
        return this;
    }
}
