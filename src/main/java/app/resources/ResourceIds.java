/*
 * Integer resource ids kept as compile-time constants, one per named entry.
 */
package app.resources;

public final class ResourceIds {

    public static final int app_name = 2131689519;
    public static final int data_error = 2131689550;
    public static final int unknow_failed = 2131689757;
    public static final int network_error = 2131689619;
}
