package launcher

import backend.BackendServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app (README: "Run the app"): the backend stand-in on loopback, its address in the
 * app's server settings, the manifest's Application and launcher activity; allows the permissions
 * the app asks for, then prints the screen it reaches and saves it as target/app-screen.png.
 * Not part of the test run (its name matches none of surefire's test patterns).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppLauncher {

    @Test
    fun run() {
        // Started outside the try, so the finally only stops a server that did start.
        val backend = BackendServer().start()
        try {
            val app = AppDriver(backend)
            app.pointAppAtBackend()
            println("backend stand-in: ${backend.apiUrl()} ${backend.authUrl()} tcp ${backend.tcpHost()}:${backend.tcpPort()}")
            app.launch()
            app.settle(4000)
            // Throws NullPointerException if the launch left no current activity.
            val screen = app.current!!
            val png = File("target/app-screen.png")
            app.screenshot(png)
            println("screen: ${screen.javaClass.name}")
            app.visibleTexts().forEach { println("  text: $it") }
            println("screenshot: ${png.absolutePath}")
        } finally {
            backend.stop()
        }
    }
}
