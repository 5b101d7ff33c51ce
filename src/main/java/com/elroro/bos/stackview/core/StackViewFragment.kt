/*
 * Shows a Flutter page inside a StackViewContainer that serves as this fragment's view.
 * onCreateView creates the container and waits for FlutterBoost's engine provider (or one posted
 * deferral). It then registers the container in StackViewManager's shared list and adds a
 * new-engine FlutterFragment built from the url and params arguments. onDestroy undoes the
 * observer and list registration.
 */
package com.elroro.bos.stackview.core

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import com.elroro.bos.stackview.core.channel.StackViewManager
import com.elroro.bos.stackview.core.view.StackViewContainer
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.containers.FlutterFragment
import io.flutter.embedding.android.FlutterView

@Keep
class StackViewFragment : Fragment() {

    lateinit var stackViewContainer: StackViewContainer

    companion object {
        const val KEY_URL = "url"
        const val KEY_PARAMS = "params"
    }

    // Runs the callback at once if the engine exists, otherwise posts it once to the handler.
    private fun waitForEngine(callback: () -> Unit) {
        if (FlutterBoost
                .instance()
                .engineProvider() == null
        ) {
            // Handler() uses the calling thread's Looper, so the callback runs later on that
            // thread without checking the provider again.
            Handler().post(FunctionRunnable(callback))
        } else {
            callback()
        }
    }

    @SuppressLint("ResourceType")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreate(savedInstanceState)
        // On a repeat onCreateView, the old container is removed from the shared list before it is
        // replaced, so no stale entry stays there.
        if (::stackViewContainer.isInitialized) {
            StackViewManager.instance.stackContainers.remove(stackViewContainer)
        }
        // context!! throws if the fragment is detached.
        stackViewContainer = StackViewContainer(context!!).apply {
            lifecycle.addObserver(this)
        }


        // A missing params entry yields an empty map, but a non-map value fails the cast.
        val params = arguments!!.getSerializable(KEY_PARAMS)?.let {
            it as MutableMap<Any?, Any?>
        } ?: mutableMapOf()


        waitForEngine {
            StackViewManager
                .instance
                .also {
                    it.stackContainers.add(stackViewContainer)
                }
                .let { _ ->
                    stackViewContainer.also {
                        val flutterFragment = FlutterFragment.NewEngineFragmentBuilder()
                            .renderMode(FlutterView.RenderMode.surface)
                            .url(arguments!!.getString(KEY_URL)!!)
                            .params(params)
                            .build<FlutterFragment>()

                        // The add call below needs the container's view id to place the child
                        // fragment in it.
                        it.id = 12345

                        childFragmentManager.beginTransaction().apply {
                            add(it.id, flutterFragment)
                            commit()
                        }
                    }
                }
        }
        // The container is returned at once, while the Flutter child may be attached only after
        // the deferred callback.
        return stackViewContainer
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(stackViewContainer)
        StackViewManager
            .instance
            .also {
                it.stackContainers.remove(stackViewContainer)
            }
    }

}
