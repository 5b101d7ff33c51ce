package com.cytavel.patrol.business.main.manager

import android.graphics.Rect
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.cytavel.patrol.business.comon.BaseFragment

object FragmentHelper {
    /**
     * Reuses a BaseFragment of the same class and tag already in the mainFrameId container, or
     * adds the given one. Every other BaseFragment there is removed. The fragment left in place
     * is returned.
     */
    fun switchFragment(fragmentManager: FragmentManager,
                       mainFrameId: Int,
                       fragment: BaseFragment,
                       tabTag: String): BaseFragment {
        var destFragment: BaseFragment? = null
        val children = fragmentManager.fragments
        val fragmentsReadyToRemove = ArrayList<Fragment>()
        for (f in children) {
            // Fragments without a view, or whose view sits in another container, are never
            // touched.
            if (f != null && f.view != null) {
                val parent = f.view!!.parent
                if (parent is ViewGroup) {
                    if (parent.getId() == mainFrameId && f is BaseFragment) {
                        if (f.javaClass == fragment.javaClass && tabTag == f.getTag()) {
                            destFragment = f
                        } else {
                            fragmentsReadyToRemove.add(f)
                        }
                    }
                }
            }
        }


        var showDestFragment = false
        if (destFragment == null) {
            showDestFragment = true
            destFragment = fragment
        }
        // A freshly created fragment is not resumed, so it gets no onResumed here. Only a reused,
        // already visible one does.
        if (FragmentHelper.isFragmentVisible(destFragment)) {
            destFragment.onResumed()
        }
        val fragmentTransaction = fragmentManager.beginTransaction()
        for (f in fragmentsReadyToRemove) {
            fragmentTransaction.remove(f)
        }
        if (showDestFragment) {
            fragmentTransaction.add(mainFrameId, destFragment, tabTag)
        } else {
            fragmentTransaction.show(destFragment)
        }
        // A failed commit is only logged. The returned fragment may then not be attached.
        try {
            fragmentTransaction.commit()// add fragment时 可能出现异常
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return destFragment
    }

    /**
     * Null gives false. getGlobalVisibleRect is false when no part of the view is on screen, even
     * if it is shown.
     */
    fun isFragmentVisible(fragment: Fragment?): Boolean {
        return if (fragment == null) false else
            !fragment.isDetached()
                && !fragment.isHidden()
                && fragment.isVisible()
                && fragment.isResumed()
                && fragment.getView() != null
                && fragment.getView()!!.isShown()
                && fragment.getView()!!.getGlobalVisibleRect(Rect())
    }
}
