/*
 * Keeps a stack of activities that callers push, and finishes them singly or by class, removing
 * each from the stack as it is finished. One shared instance is created lazily under a lock.
 */
package app.common

import android.app.Activity
import java.util.Stack
import kotlin.LazyThreadSafetyMode.SYNCHRONIZED

/**
 * 应用管理类
 */
class AppManager {

    private val activityStack: Stack<Activity>

    init {
        activityStack = Stack()
    }

    fun push(activity: Activity) {
        activityStack.add(activity)
    }

    fun finish(activity: Activity?) {
        activity?.let {
            activityStack.remove(it)
            it.finish()
        }
    }

    /**
     * Finishes the pushed (running) activities of this class.
     */
    fun finish(activityClass: Class<out Activity>) {
        // filter copies the matches into a new list first, so finish() can remove each one from
        // the stack without disturbing the list being walked.
        activityStack.filter { activityClass.isInstance(it) }.forEach { finish(it) }
    }

    companion object {

        private val INSTANCE: Lazy<AppManager> = lazy(mode = SYNCHRONIZED) { AppManager() }

        fun getInstanceLazy(): AppManager = AppManager.INSTANCE.value
    }

}
