/*
 * Receives the fragment that FragmentUtil picked or created, before the commit.
 */
package app.common;

import androidx.fragment.app.Fragment;

/**
 * 获取到Fragment后的回调
 *
 */

public interface FragmentCallback {
    void onFragmentReady(Fragment fragment);
}
