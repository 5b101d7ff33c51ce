/*
 * Wraps a cover's type string; the constructor is private, so only the two factories create
 * instances, each with the marker or the polyline string.
 */
package com.cytavel.mapbundle.cover.data;

/**
 * Kind of map cover, by its type string.
 */
public class CoverType {
    private final String type;

    private CoverType(String type) {
        this.type = type;
    }

    public static CoverType coverMarker() {
        return new CoverType("cover.marker");
    }

    public static CoverType coverPolyline() {
        return new CoverType("cover.polyline");
    }

    public String getType() {
        return type;
    }
}
