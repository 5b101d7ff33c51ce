// Stand-in for BaseRecyclerViewAdapterHelper 2.9's BaseItemProvider: one row kind of a MultipleItemRvAdapter
// (its view type, layout, binding and click); mContext is the list's context.
package com.chad.library.adapter.base.provider;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class BaseItemProvider<T, V extends BaseViewHolder> {

    public Context mContext;

    public abstract int viewType();

    public abstract int layout();

    public abstract void convert(V helper, T data, int position);

    public void onClick(V helper, T data, int position) {
    }
}
