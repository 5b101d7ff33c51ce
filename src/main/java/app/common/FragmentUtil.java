/*
 * Shows one fragment in a container. It scans the fragments already added, reuses one whose class
 * and tag match and whose view sits in that container, and removes the others there. The chosen or
 * new fragment goes to the callback and has the arguments merged in. It is then added, replaced or
 * shown in a single transaction, which commits synchronously unless it goes on the back stack.
 * isFragmentVisible decides whether a reused fragment is told it resumed.
 */
package app.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talrelia.ckubt.UBTRecordHelper;
import com.cytavel.patrol.business.comon.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * fragment util
 *
 */

public class FragmentUtil {

    /**
     * 展示fragment
     *
     * @param context  上下文
     * @param fm       fm对象
     * @param resId    容器id
     * @param cls      对应fragment的类名
     * @param tag      fragment的tag
     * @param args     传入fragment的bundle参数
     * @param allowing 是否允许状态丢失
     */
    public static Fragment showFragment(Context context, FragmentManager fm, int resId, Class<? extends Fragment> cls,
                                        String tag, Bundle args, boolean allowing) {
        // Defaults: replace the container, no back stack, no animations and no callback.
        return showFragment(context, fm, resId, cls, tag, args, allowing, true, null);
    }

    public static Fragment showFragment(Context context, FragmentManager fm, int resId, Class<? extends Fragment> cls,
                                        String tag, Bundle args, boolean allowing, boolean isRemove, FragmentCallback callback) {
        // Passing -1 for both animations means none are set.
        return showFragmentWithAnimation(context, fm, resId, cls, tag, args, allowing, isRemove, false, -1, -1, callback);
    }

    @SuppressLint("RestrictedApi")
    protected static List<Fragment> getAddedFragments(FragmentManager fm) {
        return fm.getFragments();
    }

    /**
     * 展示fragment
     *
     * @param context       上下文
     * @param fm            fm对象
     * @param resId         容器id
     * @param cls           对应fragment的类名
     * @param tag           fragment的tag
     * @param args          传入fragment的bundle参数
     * @param allowing      是否允许状态丢失
     * @param addToBackStack 是否需要记入回退栈
     */
    public static Fragment showFragmentWithAnimation(Context context, FragmentManager fm, int resId, Class<? extends Fragment> cls,
                                        String tag, Bundle args, boolean allowing, boolean isRemove,
                                        boolean addToBackStack,
                                        int enter_anim,
                                        int exit_anim,
                                        FragmentCallback callback) {
        List<Fragment> allFragments = getAddedFragments(fm);
        Fragment sameFragment = null;
        List<Fragment> removeFragments = new ArrayList<>();
        if (allFragments == null) {
            allFragments = new ArrayList<>();
        }
        // A fragment counts as in the container only if its view's parent has the container id, so
        // fragments without a view are neither reused nor removed here. Example: the container
        // holds A tagged "a" and B tagged "b". Showing A with "a" reuses A and removes B; showing
        // A with "c" removes both and creates a new A.
        for (Fragment fragment : allFragments) {// 获取已经add上去的fragment列表
            if (fragment != null && fragment.getView() != null
                    && fragment.getView().getParent() != null) {
                ViewGroup viewGroup = (ViewGroup)fragment.getView().getParent();
                if (viewGroup.getId() == resId) {
                    // The class must match exactly, not by subclass, and tag must be non-null or
                    // equals throws.
                    if (fragment.getClass() == cls && tag.equals(fragment.getTag())) {
                        sameFragment = fragment;// 当前要添加的的fragment已经在容器中了
                    } else {
                        removeFragments.add(fragment);//添加的fragment类和将要添加的fragment不一致，remove已添加的
                    }
                }
            }
        }
        boolean needAdd = false;// 是否需要重新add
        if (sameFragment == null) {// 如果当前不在对应的容器中则进行创建
            // Creates the fragment by its binary class name, so cls must be a public class that can
            // be instantiated by reflection.
            sameFragment = Fragment.instantiate(context, cls.getName());
            needAdd = true;
        }
        // The callback runs before arguments are merged and before the commit, so a new fragment
        // is not yet attached when it gets it.
        if (callback != null) {
            callback.onFragmentReady(sameFragment);
        }
        // Arguments can't be changed once state is saved, so they are skipped then. Existing
        // arguments get args' keys merged over them; otherwise args becomes the bundle.
        if (sameFragment != null && args != null && !sameFragment.isStateSaved()) {
            Bundle fragmentArguments = sameFragment.getArguments();
            if (fragmentArguments != null) {
                fragmentArguments.putAll(args);
            } else {
                sameFragment.setArguments(args);
            }
        }
        // Only a reused fragment that is already fully on screen gets onResumed; a newly created
        // one is never visible at this point.
        if (isFragmentVisible(sameFragment) && sameFragment instanceof BaseFragment) {
            ((BaseFragment)sameFragment).onResumed();
        }
        FragmentTransaction ft = fm.beginTransaction();
        // Both ids are needed; the same pair is also used for the pop enter and pop exit
        // animations.
        if (enter_anim != -1  && exit_anim != -1) {
            ft.setCustomAnimations(enter_anim, exit_anim, enter_anim, exit_anim);
        }
        // 移除同一容器中的其他fragment
        for (Fragment fragment : removeFragments) {
            ft.remove(fragment);
        }
        if (needAdd){
            // replace also drops any fragment in the container that the scan skipped, while add
            // keeps them.
            if (isRemove) {
                ft.replace(resId, sameFragment, tag);
            } else {
                ft.add(resId, sameFragment, tag);
            }
        } else{
            // A reused fragment may have been hidden earlier, so it is shown again.
            ft.show(sameFragment);
        }

        try {
            // commitNow can't be combined with a back stack, so those commits run asynchronously;
            // the others take effect before this method returns.
            if (addToBackStack) {
                //如果addToBackStack，说明需要记入历史栈
                ft.addToBackStack(null);
                if (allowing) {
                    ft.commitAllowingStateLoss();
                } else {
                    ft.commit();
                }
            } else {
                if (allowing) {
                    ft.commitNowAllowingStateLoss();
                } else {
                    ft.commitNow();
                }
            }
        } catch (Exception e) {
            // A failed commit is logged and reported but not rethrown, and the fragment is still
            // returned.
            Log.e("FragmentManagementUtil", e.toString());
            UBTRecordHelper.recordException(e);
        }

        return sameFragment;
    }

    /**
     * fragment是否可见
     */
    public static boolean isFragmentVisible(Fragment fragment) {
        if (fragment == null) {
            return false;
        }

        // All checks must hold, including a non-empty on-screen rectangle, so a fragment whose
        // view is fully clipped off screen counts as not visible.
        return !fragment.isDetached()
            && !fragment.isHidden()
            && fragment.isVisible()
            && fragment.isResumed()
            && fragment.getView() != null
            && fragment.getView().isShown()
            && fragment.getView().getGlobalVisibleRect(new Rect());
    }
}
