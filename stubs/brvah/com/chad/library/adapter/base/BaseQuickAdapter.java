// Stand-in for BaseRecyclerViewAdapterHelper 2.9's BaseQuickAdapter: a RecyclerView adapter over a list the caller
// hands in (kept, not copied), one layout per row, item clicks, an empty view and a load-more footer that asks the
// listener for the next page when it comes into view.
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Rows are the list's items, plus one footer row while a load-more listener is set, the list is
 * not empty and the end has not been marked gone; an empty list with an empty view set shows only
 * that view. The empty view is detached from any parent before reuse, the footer is a padded,
 * centred TextView, and every other view type goes to onCreateDefViewHolder, which subclasses
 * override for per-type layouts. Binding the footer in the default status switches it to loading
 * and posts onLoadMoreRequested, so the request runs after the layout pass. loadMoreComplete,
 * loadMoreFail and loadMoreEnd then set the status and update the footer row at index
 * mData.size(). Tapping a failed footer returns it to default and rebinds it, which asks again.
 * setNewData keeps the given list, while replaceData and addData change the current one in place.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position);
    }

    private static final int LOADING_VIEW = 0x00000222;
    private static final int EMPTY_VIEW = 0x00000555;
    private static final int STATUS_DEFAULT = 1, STATUS_LOADING = 2, STATUS_FAIL = 3, STATUS_END = 4;

    protected Context mContext;
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;

    private OnItemClickListener onItemClickListener;
    private RequestLoadMoreListener loadMoreListener;
    private RecyclerView recyclerView;
    private int loadMoreStatus = STATUS_DEFAULT;
    private boolean loadMoreEndGone;
    private View emptyView;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        this.mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    protected abstract void convert(K helper, T item);

    @NonNull
    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    /** Replaces the list (the given one is kept as the adapter's list) and starts paging afresh. */
    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        loadMoreStatus = STATUS_DEFAULT;
        loadMoreEndGone = false;
        notifyDataSetChanged();
    }

    /** Replaces the items with the given ones, copied into the adapter's own list, and redraws. */
    public void replaceData(@NonNull Collection<? extends T> data) {
        if (data != mData) {
            mData.clear();
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addData(@NonNull Collection<? extends T> newData) {
        boolean wasEmpty = mData.isEmpty();
        mData.addAll(newData);
        if (wasEmpty) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(mData.size() - newData.size(), newData.size());
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setEmptyView(int layoutResId, ViewGroup viewGroup) {
        emptyView = LayoutInflater.from(viewGroup.getContext()).inflate(layoutResId, viewGroup, false);
        notifyDataSetChanged();
    }

    // ---- load more ----

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        this.loadMoreListener = listener;
        this.recyclerView = recyclerView;
        loadMoreStatus = STATUS_DEFAULT;
        loadMoreEndGone = false;
    }

    /** The page arrived: the footer may ask for the next one when it is shown again. */
    public void loadMoreComplete() {
        setLoadMoreStatus(STATUS_DEFAULT);
    }

    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    /** No more pages: the footer says so, or disappears when gone is true. */
    public void loadMoreEnd(boolean gone) {
        if (loadMoreViewCount() == 0) {
            return;
        }
        int footer = mData.size();
        loadMoreStatus = STATUS_END;
        loadMoreEndGone = gone;
        if (gone) {
            notifyItemRemoved(footer);
        } else {
            notifyItemChanged(footer);
        }
    }

    /** The page failed: the footer offers a retry on tap. */
    public void loadMoreFail() {
        setLoadMoreStatus(STATUS_FAIL);
    }

    private void setLoadMoreStatus(int status) {
        loadMoreStatus = status;
        if (loadMoreViewCount() != 0) {
            notifyItemChanged(mData.size());
        }
    }

    private int loadMoreViewCount() {
        if (loadMoreListener == null || mData.isEmpty()) {
            return 0;
        }
        return loadMoreStatus == STATUS_END && loadMoreEndGone ? 0 : 1;
    }

    private boolean showsEmptyView() {
        return emptyView != null && mData.isEmpty();
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public int getItemCount() {
        return showsEmptyView() ? 1 : mData.size() + loadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (showsEmptyView()) {
            return EMPTY_VIEW;
        }
        return position >= mData.size() ? LOADING_VIEW : getDefItemViewType(position);
    }

    protected int getDefItemViewType(int position) {
        return 0;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        mContext = recyclerView.getContext();
    }

    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        if (viewType == EMPTY_VIEW) {
            if (emptyView.getParent() != null) {
                ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            }
            return createBaseViewHolder(emptyView);
        }
        if (viewType == LOADING_VIEW) {
            return createLoadMoreHolder();
        }
        final K holder = onCreateDefViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    onItemClick(holder, v, position);
                }
            }
        });
        return holder;
    }

    protected void onItemClick(K holder, View v, int position) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(this, v, position);
        }
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(mLayoutInflater.inflate(mLayoutResId, parent, false));
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        int type = holder.getItemViewType();
        if (type == EMPTY_VIEW) {
            return;
        }
        if (type == LOADING_VIEW) {
            bindLoadMore((TextView) holder.itemView);
            return;
        }
        convert(holder, mData.get(position));
    }

    private K createLoadMoreHolder() {
        TextView footer = new TextView(mContext);
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        footer.setGravity(Gravity.CENTER);
        int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        footer.setPadding(pad, pad, pad, pad);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadMoreStatus == STATUS_FAIL) {
                    setLoadMoreStatus(STATUS_DEFAULT);
                }
            }
        });
        return createBaseViewHolder(footer);
    }

    private void bindLoadMore(TextView footer) {
        switch (loadMoreStatus) {
            case STATUS_FAIL:
                footer.setText("加载失败，点击重试");
                return;
            case STATUS_END:
                footer.setText("没有更多数据");
                return;
            case STATUS_LOADING:
                footer.setText("正在加载中…");
                return;
            default:
                // The footer came into view with a page completed: ask for the next one, after the current layout pass.
                loadMoreStatus = STATUS_LOADING;
                footer.setText("正在加载中…");
                Runnable request = new Runnable() {
                    @Override
                    public void run() {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMoreRequested();
                        }
                    }
                };
                if (recyclerView != null) {
                    recyclerView.post(request);
                } else {
                    footer.post(request);
                }
        }
    }
}
