/*
 * Marker interface with no methods, implemented by AbstractMapComponent.
 */
package app.map.overlay;

public interface MapComponent {

}
