/*
 * Keeps one shared, lazily created registry from string keys to Cover objects, and lets callers
 * fetch a cover by key or prune covers. Only addCover creates the map, so before the first add the
 * other methods do nothing or return null. Every removal path drops an entry only when its
 * isExpired() is true. The type-filtered paths also require a matching class and tag, and one of
 * them spares listed keys.
 */
package app.resource.cover;

import android.text.TextUtils;

import map.cover.marker.MarkerCover;
import map.cover.polyline.PolylineCover;

import com.cytavel.mapbundle.cover.circle.CircleCover;
import com.cytavel.mapbundle.cover.data.CoverType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CoverManager {
    /**
     * The first getInstance call creates this single shared instance, and every later call returns
     * the same object.
     */
    private static CoverManager instance = null;
    /**
     * Stays null until the first addCover; because keys are unique, adding an existing key
     * replaces its cover.
     */
    private HashMap<String, Cover> covers;

    public static CoverManager getInstance() {
        if (instance == null) {
            instance = new CoverManager();
        }
        return instance;
    }

    /**
     * Removes expired entries through the iterator's own remove, which allows deletion during the
     * walk without a ConcurrentModificationException.
     */
    public void removeExpired() {
        HashMap<String, Cover> map = this.covers;
        if (map != null) {
            Iterator<Map.Entry<String, Cover>> it = map.entrySet().iterator();
            while (it.hasNext()) {
                if (it.next().getValue().isExpired()) {
                    it.remove();
                }
            }
        }
    }

    /**
     * A missing key or a cover that has not expired leaves the map unchanged.
     */
    public void removeExpired(String key) {
        HashMap<String, Cover> map = this.covers;
        if (map != null && map.containsKey(key) && this.covers.get(key).isExpired()) {
            this.covers.remove(key);
        }
    }

    public void addCover(String key, Cover cover) {
        if (this.covers == null) {
            this.covers = new HashMap<>();
        }
        // An existing expired cover is pruned first, but the put below stores the new cover under
        // the key either way, replacing any live one.
        if (this.covers.containsKey(key)) {
            removeExpired(key);
        }
        this.covers.put(key, cover);
    }

    /**
     * Removes expired covers whose class fits coverType and whose tag matches. For example, tag
     * "a" matches a cover tagged "A" or an untagged one, but not one tagged "b", and an empty tag
     * matches everything. A type string other than the four checked removes nothing.
     */
    public void removeByType(String tag, CoverType coverType) {
        HashMap<String, Cover> map = this.covers;
        if (map != null) {
            Iterator<Map.Entry<String, Cover>> it = map.entrySet().iterator();
            while (it.hasNext()) {
                Cover cover = it.next().getValue();
                boolean shouldRemove = false;
                // a cover matches when no tag is given, the tags are equal, or the cover has no tag
                boolean tagMismatch = !TextUtils.isEmpty(tag) && !tag.equalsIgnoreCase(cover.getTag()) && !TextUtils.isEmpty(cover.getTag());
                // The type string is compared case-insensitively, so "Cover.Marker" also selects
                // markers.
                if (coverType.getType().equalsIgnoreCase("cover.marker")) {
                    if ((cover instanceof MarkerCover) && !tagMismatch && cover.isExpired()) {
                        shouldRemove = true;
                    }
                    if (shouldRemove) {
                        it.remove();
                    }
                } else if (coverType.getType().equalsIgnoreCase("cover.polygon")) {
                    // polygons are never removed here
                    continue;
                } else if (coverType.getType().equalsIgnoreCase("cover.polyline")) {
                    if ((cover instanceof PolylineCover) && !tagMismatch && cover.isExpired()) {
                        shouldRemove = true;
                    }
                    if (shouldRemove) {
                        it.remove();
                    }
                } else if (coverType.getType().equalsIgnoreCase("cover.circle")) {
                    if ((cover instanceof CircleCover) && !tagMismatch && cover.isExpired()) {
                        shouldRemove = true;
                    }
                    if (shouldRemove) {
                        it.remove();
                    }
                }
            }
        }
    }

    public void removeMarkers(String tag, ArrayList<String> keepKeys) {
        removeByTypeExcept(tag, keepKeys, CoverType.coverMarker());
    }

    /**
     * Matches covers as removeByType does, but any key in keepKeys survives even if expired.
     * keepKeys is consulted only once a cover of the requested class is reached, so a null list
     * throws NullPointerException only at that point.
     */
    public void removeByTypeExcept(String tag, ArrayList<String> keepKeys, CoverType coverType) {
        HashMap<String, Cover> map = this.covers;
        if (map != null) {
            Iterator<Map.Entry<String, Cover>> it = map.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Cover> entry = it.next();
                String key = entry.getKey();
                Cover cover = entry.getValue();
                boolean shouldRemove = false;
                // a cover matches when no tag is given, the tags are equal, or the cover has no tag
                boolean tagMismatch = !TextUtils.isEmpty(tag) && !tag.equalsIgnoreCase(cover.getTag()) && !TextUtils.isEmpty(cover.getTag());
                if (coverType.getType().equalsIgnoreCase("cover.marker")) {
                    if ((cover instanceof MarkerCover) && !keepKeys.contains(key) && !tagMismatch && cover.isExpired()) {
                        shouldRemove = true;
                    }
                    if (shouldRemove) {
                        it.remove();
                    }
                } else if (coverType.getType().equalsIgnoreCase("cover.polygon")) {
                    // polygons are never removed here
                    continue;
                } else {
                    if (coverType.getType().equalsIgnoreCase("cover.polyline")) {
                        if ((cover instanceof PolylineCover) && !keepKeys.contains(key) && !tagMismatch && cover.isExpired()) {
                            shouldRemove = true;
                        }
                        if (shouldRemove) {
                            it.remove();
                        }
                    } else if (coverType.getType().equalsIgnoreCase("cover.circle")) {
                        if ((cover instanceof CircleCover) && !keepKeys.contains(key) && !tagMismatch && cover.isExpired()) {
                            shouldRemove = true;
                        }
                        if (shouldRemove) {
                            it.remove();
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null when nothing has been added yet or the key is absent. The cast is unchecked, so
     * a wrong type surfaces as a ClassCastException where the caller uses the result, not here.
     */
    public <T extends Cover> T getCover(String key) {
        HashMap<String, Cover> map = this.covers;
        if (map == null) {
            return null;
        }
        if (map.containsKey(key)) {
            return (T) this.covers.get(key);
        }
        return null;
    }
}
