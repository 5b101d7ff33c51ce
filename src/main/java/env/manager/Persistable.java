/*
 * Contract for objects that read and write their own state.
 */
package env.manager;

public interface Persistable {

    void load();

    void save();
}
