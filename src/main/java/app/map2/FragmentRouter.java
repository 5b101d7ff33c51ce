/*
 * Callback for opening a Fragment class in a container view, under a tag and with arguments.
 */
package app.map2;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public interface FragmentRouter {

    void openFragment(int containerId, String tag, Class<? extends Fragment> clazz, Bundle bundle);

}
