/*
 * Presents a patrol history list in which each entry is drawn as a time header, a summary row or a
 * single day's patrol, depending on its type field. getViewType turns that field into a view type,
 * and registerItemProvider links each view type to the provider that inflates and binds it.
 */
package com.cytavel.patrol.business.patrollist.adapter

import android.content.Context

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter
import com.cytavel.patrol.business.patrollist.adapter.provider.DayPatrolProvider
import com.cytavel.patrol.business.patrollist.adapter.provider.PatrolSummaryProvider
import com.cytavel.patrol.business.patrollist.adapter.provider.PatrolTimeProvider
import com.cytavel.patrol.business.patrollist.model.entity.PatrolListMulitItem

/**
 * The context is a constructor property, so it is already assigned when the init block runs and
 * registerItemProvider passes it to DayPatrolProvider.
 */
class PatrolListAdapter(private val context: Context, data: List<PatrolListMulitItem>?) : MultipleItemRvAdapter<PatrolListMulitItem, BaseViewHolder>(data) {

    init {
        // Registers the providers. This must happen in construction so that every view type has a
        // provider before any row is bound.
        finishInitialize()
    }

    override fun getViewType(entity: PatrolListMulitItem): Int {
        // Any unrecognised type falls back to 0, which equals PATROL_TIME. For example, an entity
        // with type 5 is drawn by PatrolTimeProvider.
        return when (entity.type) {
            PATROL_TIME -> PATROL_TIME
            PATROL_SUMMARY -> PATROL_SUMMARY
            DAY_PATROL_ITEM -> DAY_PATROL_ITEM
            else -> 0
        }
    }

    override fun registerItemProvider() {
        mProviderDelegate.registerProvider(PatrolTimeProvider())
        mProviderDelegate.registerProvider(PatrolSummaryProvider())
        mProviderDelegate.registerProvider(DayPatrolProvider(context))
    }

    companion object {
        /**
         * These values must match what each provider's viewType returns, because that is how rows
         * are routed to providers.
         */
        const val PATROL_TIME = 0
        const val PATROL_SUMMARY = 1
        const val DAY_PATROL_ITEM = 2
    }

}
