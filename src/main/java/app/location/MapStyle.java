/*
 * Holds a map style id, empty by default, with no setter.
 */
package app.location;

public class MapStyle {

    public String getStyleId() {
        return styleId;
    }

    private String styleId = "";

}
