/*
 * Marker interface with no methods; AbstractMapComponent keeps one as its session.
 */
package app.map2;

public interface MapTag {

}
