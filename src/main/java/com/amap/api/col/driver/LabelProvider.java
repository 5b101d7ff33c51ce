/*
 * Declares one method through which an implementer supplies a label string.
 */
package com.amap.api.col.driver;

public interface LabelProvider {

    String getLabel();
}
