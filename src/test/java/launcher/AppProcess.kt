package launcher

import com.cytavel.hiubt.HiUBT
import com.talrelia.cknetworking.socketmanager.CKNetworking
import org.robolectric.util.ReflectionHelpers

/**
 * Robolectric starts the app again for each test of a class in one JVM, where Android would start a new process:
 * tests with more than one case end the "process" after each, dropping the HiUBT that CytavelApp starts and
 * closing the TCP channel (a process singleton that would otherwise stay bound to the last test's server).
 */
object AppProcess {
    @JvmStatic
    fun end() {
        ReflectionHelpers.setStaticField(HiUBT::class.java, "instance", null)
        ReflectionHelpers.callInstanceMethod<Any>(CKNetworking.getInstance(), "closeTcp")
    }
}
