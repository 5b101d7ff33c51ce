package com.cytavel.library.camera.view;

import androidx.collection.ArrayMap;

import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Groups sizes by aspect ratio, each group kept in a set sorted by area.
 */
public class SizeMap {

    private final ArrayMap<AspectRatio, SortedSet<Size>> mRatios = new ArrayMap<>();


    public void add(Size size) {
        // Appends the size to the existing group whose ratio it matches.
        for (AspectRatio ratio : mRatios.keySet()) {
            if (ratio.matches(size)) {
                final SortedSet<Size> sizes = mRatios.get(ratio);
                if (sizes != null){
                    sizes.add(size);
                }
                return;
            }
        }

        final SortedSet<Size> sizes = new TreeSet<>();
        sizes.add(size);
        // Otherwise starts a new entry for its own ratio with a set holding this size.
        mRatios.put(AspectRatio.of(size.getWidth(), size.getHeight()), sizes);
    }

    void clear() {
        mRatios.clear();
    }

    /**
     * Returns null when no size with that ratio has been added.
     */
    SortedSet<Size> sizes(AspectRatio ratio) {
        return mRatios.get(ratio);
    }

}
