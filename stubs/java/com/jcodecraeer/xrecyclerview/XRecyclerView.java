// Stand-in for XRecyclerView (not served): a RecyclerView with pull-to-refresh and load-more at the end of the list.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The adapter given to setAdapter is shown under a refresh header row and above a load-more
 * footer row. The header is always row 0, so the wrapped rows' adapter positions start at 1.
 * Pulling down at the top of the list by more than 60dp and letting go calls onRefresh; coming to
 * rest with the last row in view calls onLoadMore, unless noMoreLoading was called since the last
 * refresh.
 */
public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {

        void onRefresh();

        void onLoadMore();
    }

    private static final int TYPE_REFRESH_HEADER = -10001;
    private static final int TYPE_LOAD_MORE_FOOTER = -10002;

    private LoadingListener mLoadingListener;
    private final TextView mRefreshHeader;
    private final TextView mLoadMoreFooter;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private boolean mNoMore;
    private float mDownY;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRefreshHeader = createStateView(context);
        mLoadMoreFooter = createStateView(context);
    }

    private static TextView createStateView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.GRAY);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return view;
    }

    /**
     * Shows text in a header or footer row, or collapses the row when text is null.
     */
    private static void showState(TextView view, String text) {
        view.setText(text);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = text == null ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
        int padding = text == null ? 0 : (int) (12 * view.getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
        view.setLayoutParams(lp);
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(new WrapAdapter(adapter));
    }

    public void refreshComplete() {
        mRefreshing = false;
        showState(mRefreshHeader, null);
    }

    public void loadMoreComplete() {
        mLoadingMore = false;
        showState(mLoadMoreFooter, mNoMore ? "没有更多了" : null);
    }

    /**
     * Stops load-more until the next pull-to-refresh.
     */
    public void noMoreLoading() {
        mLoadingMore = false;
        mNoMore = true;
        showState(mLoadMoreFooter, "没有更多了");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (canPullRefresh() && isAtTop()) {
                    showState(mRefreshHeader, isPulledEnough(ev) ? "释放立即刷新" : "下拉刷新");
                }
                break;
            case MotionEvent.ACTION_UP:
                if (canPullRefresh() && isAtTop() && isPulledEnough(ev)) {
                    mRefreshing = true;
                    mNoMore = false;
                    showState(mRefreshHeader, "正在刷新...");
                    showState(mLoadMoreFooter, null);
                    mLoadingListener.onRefresh();
                } else if (!mRefreshing) {
                    showState(mRefreshHeader, null);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (!mRefreshing) {
                    showState(mRefreshHeader, null);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean canPullRefresh() {
        return mLoadingListener != null && !mRefreshing && !mLoadingMore;
    }

    /**
     * The refresh header row is in the list and not scrolled off its top.
     */
    private boolean isAtTop() {
        return mRefreshHeader.getParent() == this && mRefreshHeader.getTop() >= getPaddingTop();
    }

    private boolean isPulledEnough(MotionEvent ev) {
        return ev.getY() - mDownY > 60 * getResources().getDisplayMetrics().density;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || mRefreshing || mLoadingMore || mNoMore
                || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager lm = (LinearLayoutManager) getLayoutManager();
        // Only a list longer than the screen, scrolled to its last row (the collapsed footer row
        // after it counts as not visible), asks for more.
        if (lm.getChildCount() > 0 && lm.findLastVisibleItemPosition() >= lm.getItemCount() - 2
                && lm.getItemCount() > lm.getChildCount()) {
            mLoadingMore = true;
            showState(mLoadMoreFooter, "正在加载...");
            mLoadingListener.onLoadMore();
        }
    }

    private class WrapAdapter extends Adapter<ViewHolder> {

        private final Adapter mAdapter;

        WrapAdapter(Adapter adapter) {
            mAdapter = adapter;
            // Changes told to the given adapter redraw the whole list.
            mAdapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position == getItemCount() - 1) {
                return TYPE_LOAD_MORE_FOOTER;
            }
            return mAdapter.getItemViewType(position - 1);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                return new ViewHolder(mRefreshHeader) {
                };
            }
            if (viewType == TYPE_LOAD_MORE_FOOTER) {
                return new ViewHolder(mLoadMoreFooter) {
                };
            }
            return mAdapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position == 0 || position == getItemCount() - 1) {
                return;
            }
            mAdapter.onBindViewHolder(holder, position - 1);
        }

        @Override
        public int getItemCount() {
            return mAdapter.getItemCount() + 2;
        }
    }
}
