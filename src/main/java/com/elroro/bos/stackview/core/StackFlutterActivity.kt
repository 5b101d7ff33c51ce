package com.elroro.bos.stackview.core

import android.os.Bundle
import androidx.fragment.app.FragmentActivity

/**
 * Hosts a Flutter page that embeds native stack views: a StackViewFragment built from the extras
 * StackViewFragment.KEY_URL and KEY_PARAMS.
 */
class StackFlutterActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After a re-creation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            // The launch intent's extras become the fragment's arguments, so callers put KEY_URL
            // and KEY_PARAMS on the intent itself.
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, StackViewFragment().apply { arguments = intent.extras })
                .commit()
        }
    }
}
