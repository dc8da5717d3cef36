/*
 * ListView with a pull-down header for refresh and a footer for loading more. The header follows
 * the finger at half the drag distance; a release past the trigger height calls onRefresh and
 * holds the header open until stopRefresh. Loading more starts from a footer tap, or from an
 * upward drag longer than the trigger while the last row is visible. A load starts only when
 * enabled and when neither a refresh nor a load is running. The refreshing and loading flags block
 * a new request until the matching stop method runs.
 */
package com.hm.op.HB_TL.View.PullRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉（或点击底部）加载更多的 ListView；下拉刷新默认开启，加载更多默认关闭
 */
public class XListView extends ListView {

    /**
     * The owner must call stopRefresh or stopLoadMore when each action ends; no new request of
     * that kind starts before then.
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private final TextView header;
    private final TextView footer;
    private final View footerRow;
    /**
     * Pull distance in px, equal to 60 dp. A header taller than this arms a refresh, and the
     * footer is two thirds of it tall while loading more is enabled.
     */
    private final int trigger;
    private IXListViewListener listener;
    /**
     * pulled marks a gesture that moved the header.
     */
    private boolean pullRefresh = true, pullLoad, refreshing, loading, footerAdded, pulled;
    /**
     * lastY is -1 when no gesture is being tracked; it is set on down and reset on up or cancel.
     */
    private float lastY = -1, startY;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trigger = (int) (60 * context.getResources().getDisplayMetrics().density);
        header = label(context, "下拉刷新");
        addHeaderView(row(header), null, false);
        footer = label(context, "查看更多");
        footerRow = row(footer);
        footerRow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    private static TextView label(Context context, String text) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        return view;
    }

    /**
     * A ListView measures a row of height 0 as wrap-content, so each label sits in a row of its own
     * and its height inside that row shows or hides it.
     */
    private static View row(TextView label) {
        LinearLayout row = new LinearLayout(label.getContext());
        row.addView(label, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        return row;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added only once, on the first setAdapter, so it sits after the data rows;
        // later adapters reuse it.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerRow, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefresh = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoad = enable;
        // At density 2 the trigger is 120 px, so the footer is 80 px; disabling collapses it to 0.
        footer.getLayoutParams().height = enable ? trigger * 2 / 3 : 0;
        footer.requestLayout();
        if (!enable) {
            // Disabling also clears any load in progress.
            stopLoadMore();
        }
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void stopRefresh() {
        refreshing = false;
        setHeaderHeight(0);
        header.setText("下拉刷新");
    }

    public void stopLoadMore() {
        loading = false;
        footer.setText("查看更多");
    }

    private void setHeaderHeight(int height) {
        // Clamped at 0, so an upward drag cannot give a negative height.
        header.getLayoutParams().height = Math.max(0, height);
        header.requestLayout();
    }

    private void startLoadMore() {
        // Does nothing while disabled, while a load is running, or during a refresh.
        if (pullLoad && !loading && !refreshing) {
            loading = true;
            footer.setText("正在加载...");
            if (listener != null) {
                listener.onLoadMore();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = startY = ev.getRawY();
                pulled = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A move with no tracked down starts tracking here, so its first dy is 0.
                if (lastY < 0) {
                    lastY = startY = ev.getRawY();
                }
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The header moves only while the first row is on screen: it grows on a downward
                // move, and it shrinks on an upward move while it is open. Returning true stops
                // the list from scrolling at the same time.
                if (pullRefresh && !refreshing && getFirstVisiblePosition() == 0
                        && (dy > 0 || header.getLayoutParams().height > 0)) {
                    // Half the finger travel; at density 2 the trigger is 120 px, so the finger
                    // must travel more than 240 px before the label turns to 松开刷新.
                    setHeaderHeight(header.getLayoutParams().height + (int) (dy / 2));
                    header.setText(header.getLayoutParams().height > trigger ? "松开刷新" : "下拉刷新");
                    pulled = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                // A release past the trigger holds the header at trigger height and calls
                // onRefresh once.
                if (pullRefresh && !refreshing && header.getLayoutParams().height > trigger) {
                    refreshing = true;
                    setHeaderHeight(trigger);
                    header.setText("正在刷新...");
                    if (listener != null) {
                        listener.onRefresh();
                    }
                } else if (!refreshing) {
                    // Otherwise the header closes, unless a refresh is already running.
                    setHeaderHeight(0);
                    // startY comes from the down event; a lift more than the trigger above it,
                    // with the last row on screen, loads more just as a footer tap does.
                    if (startY - ev.getRawY() > trigger && getLastVisiblePosition() >= getCount() - 1) {
                        startLoadMore();
                    }
                }
                if (pulled) {
                    // A gesture that moved the header is no tap: ListView gets its lift as a cancel.
                    int action = ev.getAction();
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    boolean handled = super.onTouchEvent(ev);
                    // Restoring the action leaves the caller's event unchanged.
                    ev.setAction(action);
                    return handled;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
