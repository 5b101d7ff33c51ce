/*
 * Supplies the basic info map for events; BaseBasicInfoProvider implements asMap and leaves the
 * remaining getters to subclasses.
 */
package com.cytavel.hiubt;

import java.util.HashMap;

public interface BasicInfoProvider {
    HashMap<String, String> asMap();
    String getSsid();
    String getUserGuid();
    String getAdCode();

    String getCityCode();

    String getCityName();

    String getLatitude();

    String getLongtitude();

    String getChannelId();
}
