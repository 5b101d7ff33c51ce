/*
 * Public class with no fields or methods of its own.
 */
package env.db;

public class EnvironmentDatabase {
}
