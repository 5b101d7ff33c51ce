/*
 * Holds a public environment name, "pro" by default; configure and initialize have empty bodies.
 */
package app.environment;

import com.cytavel.patrol.application.CytavelApp;

public class AppEnvironment {
    public static String environment = "pro";

    public static void configure(CytavelApp app) {

    }

    public void initialize(CytavelApp app) {

    }
}
