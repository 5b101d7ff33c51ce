// Stand-in for the AMap search SDK's forward-geocode result (only named by the listener; never produced).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
