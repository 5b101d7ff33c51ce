/*
 * Contract for stored covers: whether one has expired, and its tag for grouped removal.
 */
package app.resource.cover;

public interface Cover {
    boolean isExpired();

    String getTag();
}
