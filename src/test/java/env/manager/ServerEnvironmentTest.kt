/*
 * Checks that server addresses set through the app environment's chained setters and written by
 * save() are read back by a separately built EnvServerConfig on the same Application and env.
 */
package env.manager

import app.server.EnvServerConfig
import com.cytavel.patrol.application.CytavelApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ServerEnvironmentTest {

    @Test
    fun serverSettingsAreSavedAndLoadedAgain() {
        val env = CytavelApp.getEnvironment()
        // The default API address is asserted first, so the later asserts show that save() changed
        // it.
        assertEquals("https://gov-api.platform.example/api", env.apiUrl)

        env.withApiServerUrl("http://localhost:8080/api").withAuthServerUrl("http://localhost:8080/auth")
            .withTcpServer("localhost").withTcpPort(9000).save()

        // A new EnvServerConfig is built here instead of reading env again, so the values are
        // checked through a separate reader.
        val loaded = EnvServerConfig(RuntimeEnvironment.getApplication(), CytavelApp.getInstance().getEnv())
        assertEquals("http://localhost:8080/api", loaded.apiUrl)
        assertEquals("http://localhost:8080/auth", loaded.authUrl)
        assertEquals("localhost", loaded.tcpServer)
        assertEquals(9000, loaded.tcpPort)
    }
}
