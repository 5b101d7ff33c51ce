/*
 * Creates one local account of the type held in ACCOUNT_NAME and turns on automatic periodic sync
 * for it against the app's provider authority.
 */
package com.cytavel.patrol.utils.keeplive.account

import android.accounts.Account
import android.accounts.AccountManager
import android.content.ContentResolver
import android.content.Context
import android.os.Bundle

object AccountHelper {
    private var ACCOUNT_NAME = "com.cytavel.patrol.utils.keeplive.account"

    fun ensureAccount(context: Context) {
        val accountManager =
            context.getSystemService(Context.ACCOUNT_SERVICE) as AccountManager
        val accounts = accountManager.getAccountsByType(ACCOUNT_NAME)
        // If any account of this type already exists, the call does nothing, so repeated calls add
        // at most one account.
        if (accounts.isNotEmpty()) return
        val account = Account("patrol", ACCOUNT_NAME)
        accountManager.addAccountExplicitly(account, "patrol", Bundle())
    }

    fun enablePeriodicSync() {
        // Account equality is by name and type, so this matches the account that ensureAccount
        // adds. addPeriodicSync takes its period in seconds, here 1.
        val account = Account("patrol", ACCOUNT_NAME)
        ContentResolver.setIsSyncable(account, "com.cytavel.patrol.provider", 1)
        ContentResolver.setSyncAutomatically(account, "com.cytavel.patrol.provider", true)
        ContentResolver.addPeriodicSync(account, "com.cytavel.patrol.provider", Bundle(), (1).toLong())
    }
}
