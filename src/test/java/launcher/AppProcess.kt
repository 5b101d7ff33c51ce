package launcher

import com.cytavel.hiubt.HiUBT
import com.talrelia.cknetworking.socketmanager.CKNetworking
import com.talrelia.ckubt.UBTEventRecorder
import com.talrelia.ckubt.UBTGlobalInfo
import org.robolectric.util.ReflectionHelpers

/**
 * Robolectric starts the app again for each test of a class in one JVM, where Android would start a new process:
 * tests with more than one case end the "process" after each, dropping the HiUBT that CytavelApp starts, the user
 * fields the ckubt recorder stamps on its records (the next start inits it again), and closing the TCP channel
 * (a process singleton that would otherwise stay bound to the last test's server).
 */
object AppProcess {
    @JvmStatic
    fun end() {
        // These names are looked up by reflection at run time. A rename in those libraries fails
        // here, not at compile time.
        ReflectionHelpers.setStaticField(HiUBT::class.java, "instance", null)
        // A fresh UBTGlobalInfo drops the last test's user fields until the next start inits the
        // recorder again.
        ReflectionHelpers.setField(UBTEventRecorder.getInstance(), "ubtInfo", UBTGlobalInfo())
        ReflectionHelpers.callInstanceMethod<Any>(CKNetworking.getInstance(), "closeTcp")
    }
}
