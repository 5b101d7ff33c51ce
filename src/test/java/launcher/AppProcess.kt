package launcher

import com.cytavel.hiubt.HiUBT
import org.robolectric.util.ReflectionHelpers

/**
 * Robolectric starts the app again for each test of a class in one JVM, where Android would start a new process:
 * tests with more than one case end the "process" after each, dropping the HiUBT that CytavelApp starts.
 */
object AppProcess {
    @JvmStatic
    fun end() = ReflectionHelpers.setStaticField(HiUBT::class.java, "instance", null)
}
