/*
 * Collects textures, line width and z-indexes for route lines from RouteOverlayOptions, and
 * substitutes a bundled asset for every texture the options leave invalid. The constructor fills
 * two five-entry texture lists, selected and unselected, in a fixed order that polylines index by
 * position. The z-indexes keep passed below middle below route: negative by default, or 3, 4 and 5
 * when raising is enabled.
 */
package com.amap.api.col.driver;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.sctx.RouteOverlayOptions;

import java.util.ArrayList;
import java.util.List;

public class RouteStyle {

    /**
     * Lowest by default, so the passed line draws beneath the other route lines.
     */
    public int passedZIndex = -3;

    public int middleZIndex = -2;
    public int routeZIndex = -1;

    private BitmapDescriptor defaultTexture = null;
    private BitmapDescriptor smoothTexture = null;
    private BitmapDescriptor greenTexture = null;
    private BitmapDescriptor slowTexture = null;
    private BitmapDescriptor badTexture = null;
    private BitmapDescriptor seriousTexture = null;
    private BitmapDescriptor noUnselectedTexture = null;
    private BitmapDescriptor greenUnselectedTexture = null;
    private BitmapDescriptor slowUnselectedTexture = null;
    private BitmapDescriptor badUnselectedTexture = null;
    private BitmapDescriptor seriousUnselectedTexture = null;
    /**
     * Filled in a fixed order by applyStyle; texture index values refer to these positions.
     */
    private List<BitmapDescriptor> selectedTextures = new ArrayList<BitmapDescriptor>();
    private List<BitmapDescriptor> unselectedTextures = new ArrayList<BitmapDescriptor>();
    private BitmapDescriptor dotLineTexture;
    private BitmapDescriptor passTexture = null;
    /**
     * This default is used only when no options are given; otherwise the options' width replaces
     * it.
     */
    private float width = 40f;

    /**
     * applyStyle must run only once, since each run appends five more entries to both lists.
     */
    public RouteStyle(RouteOverlayOptions cfg) {
        applyStyle(cfg);
    }

    private void applyStyle(RouteOverlayOptions cfg) {
        // Null options keep the defaults and fall through to the asset fallbacks for every
        // texture.
        if (cfg != null) {
            defaultTexture = cfg.getDefaultTexture();
            greenTexture = cfg.getGreenTexture();
            smoothTexture = cfg.getSmoothTexture();
            slowTexture = cfg.getSlowTexture();
            badTexture = cfg.getBadTexture();
            seriousTexture = cfg.getSeriousTexture();
            greenUnselectedTexture = cfg.getGreenUnselectedTexture();
            noUnselectedTexture = cfg.getNoUnselectedTexture();
            slowUnselectedTexture = cfg.getSlowUnselectedTexture();
            badUnselectedTexture = cfg.getBadUnselectedTexture();
            seriousUnselectedTexture = cfg.getSeriousUnselectedTexture();
            passTexture = cfg.getPassTexture();
            dotLineTexture = cfg.getDotLineTexture();
            width = cfg.getRouteWidth();
            // All three values change together, so their relative order is kept.
            if (cfg.isRaiseRouteZIndex()) {
                passedZIndex = 3;
                middleZIndex = 4;
                routeZIndex = 5;
            }
        }
        // Fall back to the bundled assets for any texture not supplied
        if (!MapUtil.isValidDescriptor(defaultTexture)) {
            defaultTexture = BitmapDescriptorFactory.fromAsset("amap_sctx_lbs_custtexture.png");
        }
        if (!MapUtil.isValidDescriptor(greenTexture)) {
            greenTexture = BitmapDescriptorFactory.fromAsset("amap_sctx_lbs_custtexture_green.png");
        }

        // Shares its fallback asset with the default texture.
        if (!MapUtil.isValidDescriptor(smoothTexture)) {
            smoothTexture = BitmapDescriptorFactory.fromAsset("amap_sctx_lbs_custtexture.png");
        }
        if (!MapUtil.isValidDescriptor(slowTexture)) {
            slowTexture = BitmapDescriptorFactory.fromAsset("amap_sctx_lbs_custtexture_slow.png");
        }
        if (!MapUtil.isValidDescriptor(badTexture)) {
            badTexture = BitmapDescriptorFactory.fromAsset("amap_sctx_lbs_custtexture_bad.png");
        }
        if (!MapUtil.isValidDescriptor(seriousTexture)) {
            seriousTexture = BitmapDescriptorFactory.fromAsset("amap_sctx_lbs_custtexture_serious.png");
        }
        if (!MapUtil.isValidDescriptor(greenUnselectedTexture)) {
            greenUnselectedTexture = BitmapDescriptorFactory.fromAsset("amap_sctx_lbs_custtexture_green_unselected.png");
        }
        if (!MapUtil.isValidDescriptor(noUnselectedTexture)) {
            noUnselectedTexture = BitmapDescriptorFactory.fromAsset("amap_sctx_lbs_custtexture_no_unselected.png");
        }
        if (!MapUtil.isValidDescriptor(slowUnselectedTexture)) {
            slowUnselectedTexture = BitmapDescriptorFactory.fromAsset("amap_sctx_lbs_custtexture_slow_unselected.png");
        }
        if (!MapUtil.isValidDescriptor(badUnselectedTexture)) {
            badUnselectedTexture = BitmapDescriptorFactory.fromAsset("amap_sctx_lbs_custtexture_bad_unselected.png");
        }
        if (!MapUtil.isValidDescriptor(seriousUnselectedTexture)) {
            seriousUnselectedTexture = BitmapDescriptorFactory.fromAsset("amap_sctx_lbs_custtexture_serious_unselected.png");
        }
        if (!MapUtil.isValidDescriptor(passTexture)) {
            passTexture = BitmapDescriptorFactory.fromAsset("amap_sctx_lbs_pass_custtexture.png");
        }
        if (!MapUtil.isValidDescriptor(dotLineTexture)) {
            dotLineTexture = BitmapDescriptorFactory.fromAsset("amap_sctx_dotline.png");
        }
        // Selected order is smooth, green, slow, bad, serious, so index 0 means the smooth
        // texture.
        selectedTextures.add(smoothTexture);
        selectedTextures.add(greenTexture);
        selectedTextures.add(slowTexture);
        selectedTextures.add(badTexture);
        selectedTextures.add(seriousTexture);

        // Same positions as the selected list, so one texture index list works with either.
        unselectedTextures.add(noUnselectedTexture);
        unselectedTextures.add(greenUnselectedTexture);
        unselectedTextures.add(slowUnselectedTexture);
        unselectedTextures.add(badUnselectedTexture);
        unselectedTextures.add(seriousUnselectedTexture);
    }

    public BitmapDescriptor getPassTexture() {
        return passTexture;
    }

    public float getWidth() {
        return width;
    }

    public BitmapDescriptor getDotLineTexture() {
        return dotLineTexture;
    }

    /**
     * Returns the internal list itself, so changes made by a caller affect later polylines.
     */
    public List<BitmapDescriptor> getSelectedTextures() {
        return selectedTextures;
    }

    public List<BitmapDescriptor> getUnselectedTextures() {
        return unselectedTextures;
    }

    public int getPassedZIndex() {
        return passedZIndex;
    }

    public int getMiddleZIndex() {
        return middleZIndex;
    }

    public int getRouteZIndex() {
        return routeZIndex;
    }
}
