/*
 * Adapts a no-argument Kotlin lambda to Runnable so a Handler can post it.
 */
package com.elroro.bos.stackview.core

internal class FunctionRunnable(private val callback: () -> Unit) : Runnable {
    override fun run() {
        callback()
    }
}
