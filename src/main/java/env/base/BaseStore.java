/*
 * Abstract base for stores; it requires the load and save methods of Persistable.
 */
package env.base;

import env.manager.Persistable;

public abstract class BaseStore implements Persistable {
}
