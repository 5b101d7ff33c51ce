/*
 * Exposes an account authenticator through a bound service. The authenticator does no work of its
 * own, because every callback returns null.
 */
package com.cytavel.patrol.utils.keeplive.account

import android.accounts.AbstractAccountAuthenticator
import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder

class AuthenticationService : Service() {
    /**
     * Null until onCreate runs. Android calls onCreate before onBind, so the !! in onBind finds it
     * set.
     */
    private var authenticator: AccountAuthenticator? = null

    override fun onBind(intent: Intent): IBinder? {
        return authenticator!!.iBinder
    }

    override fun onCreate() {
        super.onCreate()
        authenticator = AccountAuthenticator(this)
    }

    /**
     * Every override returns null, so requests to add accounts, get tokens, check credentials or
     * query features get no result here. Its only output in use is the binder handed out by
     * onBind.
     */
    class AccountAuthenticator(context: Context) : AbstractAccountAuthenticator(context) {
        override fun editProperties(response: AccountAuthenticatorResponse, accountType: String): Bundle? = null

        override fun addAccount(
            response: AccountAuthenticatorResponse,
            accountType: String,
            authTokenType: String,
            requiredFeatures: Array<String>, options: Bundle
        ): Bundle? = null

        override fun confirmCredentials(
            response: AccountAuthenticatorResponse,
            account: Account, options: Bundle
        ): Bundle? = null

        override fun getAuthToken(
            response: AccountAuthenticatorResponse,
            account: Account, authTokenType: String, options: Bundle
        ): Bundle? = null

        override fun getAuthTokenLabel(authTokenType: String): String? = null

        override fun updateCredentials(
            response: AccountAuthenticatorResponse,
            account: Account, authTokenType: String, options: Bundle
        ): Bundle? = null

        override fun hasFeatures(
            response: AccountAuthenticatorResponse,
            account: Account,
            features: Array<String>
        ): Bundle? = null
    }
}
