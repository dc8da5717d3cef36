/*
 * A vertical pull-to-refresh layout that places a zero-height header TextView at index 0 and
 * treats the child at index 1 as the scrolling content. It takes over a vertical drag only once
 * that content cannot scroll any further in the drag's direction. During a downward drag the
 * header grows to half the drag distance and shows a hint. Releasing past the trigger height sets
 * the refreshing state and calls the listener; otherwise the header collapses. While refreshing,
 * pulls are ignored until a caller invokes setRefreshing(false).
 */
package com.hm.op.HB_TL.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新（可选上拉）布局：内容（第一个子控件）到顶后下拉，头部显示状态，松开超过距离即刷新
 */
public class PullToRefreshLayout extends LinearLayout {

    public interface OnRefreshListener {
        void onPullDownToRefresh();

        void onPullUpToRefresh();
    }

    private final TextView header;
    private final int trigger;
    private OnRefreshListener listener;
    private boolean pullUpEnable = true, refreshing;
    private float startY;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The trigger is 60dp in pixels. On an xhdpi screen (density 2) that is 120 px, so the
        // finger must travel 240 px, because onTouchEvent halves the drag.
        trigger = (int) (60 * context.getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        // The header is added in the constructor, so children inflated from XML come after it at
        // index 1, which content() relies on. Zero height keeps the header hidden until a pull.
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    public void setPullUpEnable(boolean enable) {
        pullUpEnable = enable;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        // Passing false collapses the header to height 0; its text stays set but is not visible.
        setHeader(refreshing ? trigger : 0, "正在刷新...");
    }

    private void setHeader(int height, String text) {
        // Clamping keeps the height from becoming negative, since negative values are the
        // MATCH_PARENT and WRAP_CONTENT constants.
        header.getLayoutParams().height = Math.max(0, height);
        header.setText(text);
        header.requestLayout();
    }

    private View content() {
        // Returns null when only the header exists, and onInterceptTouchEvent then never
        // intercepts.
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // onTouchEvent measures dy from this startY, so the down event must pass through
            // interception first.
            startY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && !refreshing && content() != null) {
            float dy = ev.getY() - startY;
            // The 8 px threshold tells taps from drags. A downward drag is claimed only when the
            // content is at its top, and an upward one only when pull-up is enabled and the
            // content is at its bottom. For example, dy = 12 at the top is intercepted, and the
            // rest of the gesture goes to onTouchEvent.
            return dy > 8 && !content().canScrollVertically(-1)
                    || pullUpEnable && dy < -8 && !content().canScrollVertically(1);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - startY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true keeps the gesture's later events arriving here when no child
                // consumed the down event.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!refreshing && dy > 0) {
                    // Only downward drags resize the header. With trigger 120, dy = 300 gives
                    // height 150 and the release hint, while dy = 200 gives height 100 and the
                    // pull hint.
                    setHeader((int) (dy / 2), dy / 2 > trigger ? "松开刷新" : "下拉刷新");
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!refreshing && listener != null && dy / 2 > trigger) {
                    setRefreshing(true);
                    listener.onPullDownToRefresh();
                } else if (!refreshing && listener != null && pullUpEnable && -dy / 2 > trigger) {
                    setRefreshing(true);
                    listener.onPullUpToRefresh();
                } else if (!refreshing) {
                    // Reached when no threshold is met or no listener is set; the header
                    // collapses.
                    setHeader(0, "");
                }
                return true;
            default:
                // Cancel and other actions, including pointer-down and pointer-up of extra
                // fingers, collapse the header mid-pull unless refreshing.
                if (!refreshing) {
                    setHeader(0, "");
                }
                return true;
        }
    }
}
