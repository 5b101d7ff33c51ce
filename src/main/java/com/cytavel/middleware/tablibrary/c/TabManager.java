/*
 * Process-wide registry of tab providers, each identified by the index and tag of its
 * RegisterData. addTab admits a provider only if neither its index nor its non-empty tag (compared
 * case-insensitively) is already taken. Lookups by index or tag scan the list linearly. getTabs
 * sorts the shared list in place by index, so positions from getTabIndex follow insertion order
 * until getTabs is called and index order after that.
 */
package com.cytavel.middleware.tablibrary.c;

import android.text.TextUtils;

import com.cytavel.middleware.tablibrary.manager.model.RegisterData;
import com.cytavel.middleware.tablibrary.activitymonitor.RegisterProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class TabManager implements TabRegistry{

    /**
     * Created on the first getInstance call and kept for the rest of the process.
     */
    private static TabManager instance;

    /**
     * Stays in insertion order until getTabs sorts it. getTabs returns this same list, so changes
     * made by callers change the registry.
     */
    private ArrayList<RegisterProvider> tabs = new ArrayList<>();

    private TabManager() {
    }

    // A tab is rejected when its index or (non-empty) tag is already registered
    private boolean canAdd(RegisterData data) {
        // A provider whose RegisterData is null is never added.
        if (data == null) {
            return false;
        }

        int currIndex = data.getIndex();
        String currTag = data.getTag();

        for (RegisterProvider provider:tabs) {

            RegisterData registerData = provider.getRegisterData();

            int existTabIndex = registerData.getIndex();

            if (currIndex == existTabIndex) {
                return false;
            }

            String existTabTag = registerData.getTag();

            // An empty or null new tag skips the tag check, so several tag-less tabs can coexist
            // as long as their indexes differ.
            if (!TextUtils.isEmpty(currTag) && currTag.equalsIgnoreCase(existTabTag)) {
                return false;
            }
        }

        return true;
    }

    public static TabManager getInstance() {

        if (instance == null) {
            instance = new TabManager();
        }

        return instance;
    }

    /**
     * Returns the provider whose registered index equals id, or null. Because canAdd rejects
     * duplicate indexes, at most one provider can match.
     */
    public RegisterProvider getTabById(int id) {
        if (tabs == null) {
            return null;
        }

        for (RegisterProvider tab:tabs) {

            int tabIndex = tab.getRegisterData().getIndex();

            if (id == tabIndex) {
                return  tab;
            }
        }

        return null;
    }

    public RegisterProvider getTabByName(String name) {
        if (tabs == null) {
            return null;
        }

        for (RegisterProvider tab:tabs) {

            String tabName = tab.getRegisterData().getTag();

            // An empty or null name never matches, even a tab registered with an empty tag.
            if (!TextUtils.isEmpty(name) && name.equalsIgnoreCase(tabName)) {
                return  tab;
            }
        }


        return null;
    }

    public ArrayList<RegisterProvider> getTabs() {
        Collections.sort(tabs, new Comparator<RegisterProvider>() {
            @Override
            public int compare(RegisterProvider o1, RegisterProvider o2) {

                int result = 0;

                try {

                    int index1 = o1.getRegisterData().getIndex();

                    int index2 = o2.getRegisterData().getIndex();

                    // Sorts ascending by index: indexes 3 and 1 give 2, which puts 1 first. If
                    // reading either RegisterData throws, the pair compares as equal.
                    result = index1 - index2;

                }catch (Exception e) {
                    e.printStackTrace();
                }

                return result;

            }
        });

        return tabs;
    }

    public void removeTab(RegisterProvider tab) {

    }

    public void addTab(RegisterProvider tab) {

        if (tab == null) {
            return;
        }

        RegisterData data = tab.getRegisterData();

        if (canAdd(data)) {
            tabs.add(tab);
        }

    }

    /**
     * Returns the tab's position in the list, not its registered index. With indexes 5 and then 2
     * registered, getTabIndex(2) is 1 before getTabs sorts the list and 0 after.
     */
    public int getTabIndex(int id) {

        if (tabs == null) {
            return -1;
        }

        int index = 0;

        for (RegisterProvider tab:tabs) {

            int tabIndex = tab.getRegisterData().getIndex();

            if (id == tabIndex) {
                return index;
            }

            index++;
        }


        return -1;
    }

    /**
     * Same positional lookup, matching the tag case-insensitively. It returns -1 for an empty tag
     * or when nothing matches.
     */
    public int getTabIndex(String tag){

        if (tabs == null) {
            return -1;
        }

        int index = 0;

        for (RegisterProvider tab:tabs) {

            String tabTag = tab.getRegisterData().getTag();

            if (!TextUtils.isEmpty(tag) && tag.equalsIgnoreCase(tabTag)) {
                return index;
            }

            index++;
        }


        return -1;
    }
}
