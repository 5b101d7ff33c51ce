/*
 * Holds the location fields of one IP lookup, filled by IpParser through the setters; ip is the
 * only field with a getter, and toString prints every field.
 */
package app.ip.model;

public class IpInfo {

    private String ip;
    private String country;
    private String region;
    private String province;
    private String city;
    private String isp;

    public String getIp() {
        return ip;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setIsp(String isp) {
        this.isp = isp;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{ ip: ").append(ip);
        sb.append(", country: ").append(country);
        sb.append(", region: ").append(region);
        sb.append(", province: ").append(province);
        sb.append(", city: ").append(city);
        sb.append(", isp: ").append(isp);
        sb.append(" }");
        return sb.toString();
    }

}
