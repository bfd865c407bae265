// Stand-in for SmartRefreshLayout (pull-to-refresh / load-more layout, not served here): listeners and finish calls, no gestures.
package com.scwang.smart.refresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SmartRefreshLayout extends FrameLayout {
    public interface OnRefreshListener {
        void onRefresh(SmartRefreshLayout layout);
    }

    public interface OnLoadMoreListener {
        void onLoadMore(SmartRefreshLayout layout);
    }

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean noMoreData;

    public SmartRefreshLayout(Context context, AttributeSet attrs) { super(context, attrs); }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) { refreshListener = listener; return this; }
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) { loadMoreListener = listener; return this; }
    public SmartRefreshLayout setNoMoreData(boolean noMoreData) { this.noMoreData = noMoreData; return this; }
    /**
     * The stored refresh and load-more listeners are never called, because no pull gesture is
     * handled here, and the finish calls end nothing. The library calls them when the user pulls
     * the header or footer, and the finish calls close that header or footer.
     */
    public SmartRefreshLayout finishRefresh() { return this; }
    public SmartRefreshLayout finishLoadMore() { return this; }
}
