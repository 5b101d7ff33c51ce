/*
 * Declares an empty interface; it requires no methods of implementers.
 */
package com.amap.api.col.driver;

public interface AudioDecoder {
}
