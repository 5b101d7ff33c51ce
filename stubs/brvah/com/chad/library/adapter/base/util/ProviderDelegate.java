// Stand-in for BaseRecyclerViewAdapterHelper 2.9's ProviderDelegate: the item providers of a MultipleItemRvAdapter,
// keyed by the view type each one reports.
package com.chad.library.adapter.base.util;

import android.util.SparseArray;

import com.chad.library.adapter.base.provider.BaseItemProvider;

public class ProviderDelegate {

    private final SparseArray<BaseItemProvider<?, ?>> providers = new SparseArray<>();

    public void registerProvider(BaseItemProvider<?, ?> provider) {
        providers.put(provider.viewType(), provider);
    }

    public SparseArray<BaseItemProvider<?, ?>> getItemProviders() {
        return providers;
    }
}
