package com.cytavel.mapbundle.cover.circle;

import app.resource.cover.Cover;

/**
 * map circle
 * 描述: 圆圈覆盖物
 */

public interface CoverOverlay extends Cover {

}
