/*
 * Abstract settings for HiUBT: subclasses return the server URL, context, debug flag, basic info
 * provider and the extra and dynamic global property sources that HiUBTImpl is built from. The
 * protected fields let subclasses back those getters.
 */
package com.cytavel.hiubt;

import android.content.Context;

public abstract class HiUBTConfig {

    protected String serverUrl;
    protected Context context;
    protected BasicInfoProvider basicInfoProvider;
    protected UBTExtraGlobalProperties ubtExtraGlobalProperties;
    protected DynamicProperties ubtDynamicGlobalProperties;
    protected boolean debug;

    public HiUBTConfig() {
    }

    public abstract String getServerUrl();

    public abstract Context getContext();

    public abstract boolean isDebug();

    public abstract BasicInfoProvider getBasicInfoProvider();

    public abstract UBTExtraGlobalProperties getUbtExtraGlobalProperties();


    public abstract DynamicProperties getUbtDynamicGlobalProperties();

}
