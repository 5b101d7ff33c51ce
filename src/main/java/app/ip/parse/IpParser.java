/*
 * Maps a flat JSON object onto IpInfo, reading lowercase ip and capitalised Country, Region, City,
 * ISP and Province keys.
 */
package app.ip.parse;

import app.ip.model.IpInfo;

import org.json.JSONObject;

public class IpParser {

    public static IpInfo parse(String json) {

        IpInfo info = new IpInfo();

        // All reads share one try, so the first missing key stops parsing and leaves that field
        // and the later ones null; a partial IpInfo is returned, never null.
        try {
            JSONObject root = new JSONObject(json);

            info.setIp(root.getString("ip"));

            info.setCountry(root.getString("Country"));
            info.setRegion(root.getString("Region"));
            info.setCity(root.getString("City"));
            info.setIsp(root.getString("ISP"));

            info.setProvince(root.getString("Province"));

        } catch (Exception e) {
            //ignore
        }

        return info;
    }

}
