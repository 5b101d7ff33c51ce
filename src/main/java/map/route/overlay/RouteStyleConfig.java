/*
 * Holds shared line settings (color, width, texture drawable and texture switch) in one static
 * instance that route overlays read when they build polylines. Setters return the instance so
 * calls can be chained, and a change applies to every overlay that builds its options afterwards.
 */
package map.route.overlay;

import android.graphics.Color;

import app.location.DrawableIds;

public class RouteStyleConfig {

    private int color = Color.BLUE;

    private float width = 40f;

    private int textureRes = DrawableIds.map_line;

    /**
     * Texturing starts on, so lines use the texture drawable unless a caller turns it off.
     */
    private boolean textured = true;

    private static RouteStyleConfig instance = new RouteStyleConfig();

    public static RouteStyleConfig getInstance() {
        return instance;
    }

    public RouteStyleConfig setTextured(boolean textured) {
        this.textured = textured;
        return this;
    }

    public boolean isTextured() {
        return this.textured;
    }

    public int getColor() {
        return color;
    }

    public int getTextureRes() {
        return this.textureRes;
    }

    public float getWidth() {
        return width;
    }

    public RouteStyleConfig setColor(int color) {
        this.color = color;
        return this;
    }

    public RouteStyleConfig setWidth(float width) {
        this.width = width;
        return this;
    }
}
