/*
 * Marker interface with no methods, implemented by AbstractMapPresenter to type map presenters.
 */
package app.map.base;

public interface MapPresenter {

}
