/*
 * Receives the reverse-geocode result that LocationManager2.regeocode passes on.
 */
package app.location;

import com.amap.api.services.geocoder.RegeocodeResult;

public interface RegeocodeCallback {
    void onRegeocodeResult(RegeocodeResult result);
}
