/*
 * Builds the home screen's function buttons for a user: the shared list is refilled with all nine
 * items, then cut to those whose code is in the given permission codes, keeping the fixed order.
 */
package com.cytavel.patrol.business.home.model.entity

import android.content.Context

import java.util.ArrayList

object FunctionHelp {

    fun registerFunctions(context: Context, menuPermissions: List<Int>?): ArrayList<FunctionItem> {

        if (menuPermissions.isNullOrEmpty()){
            return arrayListOf()
        }

        // Refill first, since the previous call's removals remain in the shared list; for example,
        // permissions [2, 5] leave ride history, then rank.
        initConfig()

        var iterator = list.iterator()

        while (iterator.hasNext()) {
            val next = iterator.next()
            if (!menuPermissions.contains(next.code)){
                iterator.remove()
            }
        }

        // This returns the shared list itself, so a later call clears and refills what earlier
        // callers hold.
        return list
    }

    private fun initConfig() {
        list.clear()
        list.add(unlockBattery)
        list.add(ridehistory)
        list.add(sign)
        list.add(knowledge)
        list.add(rank)
        list.add(findbike)
        list.add(faultMatain)
        list.add(patrolManagement)
        list.add(helmetLockManage)
    }

}
