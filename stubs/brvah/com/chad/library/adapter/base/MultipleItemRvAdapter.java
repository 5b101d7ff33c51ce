// Stand-in for BaseRecyclerViewAdapterHelper 2.9's MultipleItemRvAdapter: each row's view type picks a registered
// BaseItemProvider, which gives the layout, binds the row and handles its click.
package com.chad.library.adapter.base;

import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.util.ProviderDelegate;

import java.util.List;

/**
 * Each row's view type, from getViewType, selects a provider registered through finishInitialize,
 * and an unregistered type throws IllegalStateException. Clicks go to the item click listener if
 * one is set, else to the provider's onClick.
 */
public abstract class MultipleItemRvAdapter<T, V extends BaseViewHolder> extends BaseQuickAdapter<T, V> {

    protected ProviderDelegate mProviderDelegate;

    public MultipleItemRvAdapter(List<T> data) {
        super(data);
    }

    /** Registers the providers; must run (in the subclass's constructor) before rows are bound. */
    public void finishInitialize() {
        mProviderDelegate = new ProviderDelegate();
        registerItemProvider();
    }

    protected abstract int getViewType(T t);

    public abstract void registerItemProvider();

    @Override
    protected int getDefItemViewType(int position) {
        return getViewType(mData.get(position));
    }

    @Override
    protected V onCreateDefViewHolder(ViewGroup parent, int viewType) {
        BaseItemProvider<T, V> provider = provider(viewType);
        provider.mContext = parent.getContext();
        return createBaseViewHolder(mLayoutInflater.inflate(provider.layout(), parent, false));
    }

    @Override
    protected void convert(V helper, T item) {
        BaseItemProvider<T, V> provider = provider(helper.getItemViewType());
        provider.mContext = mContext;
        provider.convert(helper, item, helper.getLayoutPosition());
    }

    @Override
    protected void onItemClick(V holder, View v, int position) {
        if (getOnItemClickListener() != null) {
            super.onItemClick(holder, v, position);
        } else {
            provider(holder.getItemViewType()).onClick(holder, mData.get(position), position);
        }
    }

    @SuppressWarnings("unchecked")
    private BaseItemProvider<T, V> provider(int viewType) {
        BaseItemProvider<?, ?> provider = mProviderDelegate.getItemProviders().get(viewType);
        if (provider == null) {
            throw new IllegalStateException("no item provider registered for view type " + viewType);
        }
        return (BaseItemProvider<T, V>) provider;
    }
}
