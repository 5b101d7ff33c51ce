/*
 * Circle cover for parking points; the constructor only sets its tag.
 */
package com.cytavel.mapbundle.cover.circle;

import android.content.Context;

/**
 * 停车点
 */
public class ParkCircleItem extends CircleCover {

    public ParkCircleItem(Context context) {
        super.tag = "tag_circle_park";
    }

}
