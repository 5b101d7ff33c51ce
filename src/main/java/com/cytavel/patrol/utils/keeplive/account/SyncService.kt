/*
 * A bound service that gives the platform the binder of a sync adapter. The adapter's
 * onPerformSync is empty, so each sync run ends at once.
 */
package com.cytavel.patrol.utils.keeplive.account

import android.accounts.Account
import android.app.Service
import android.content.AbstractThreadedSyncAdapter
import android.content.ContentProviderClient
import android.content.Context
import android.content.Intent
import android.content.SyncResult
import android.os.Bundle
import android.os.IBinder

class SyncService : Service() {
    private var syncAdapter: SyncAdapter? = null

    override fun onBind(intent: Intent): IBinder? {
        return syncAdapter!!.syncAdapterBinder
    }

    override fun onCreate() {
        super.onCreate()
        // Built on the application context rather than on the service. With autoInitialize set to
        // true, initialization sync requests are handled inside the adapter by marking the account
        // syncable.
        syncAdapter = SyncAdapter(applicationContext, true)
    }


    class SyncAdapter(context: Context, autoInitialize: Boolean) : AbstractThreadedSyncAdapter(context, autoInitialize) {
        override fun onPerformSync(account: Account, extras: Bundle, authority: String, provider: ContentProviderClient, syncResult: SyncResult) {
        }
    }
}
