/*
 * Picks the binding class for an inflated layout. The layout resource id is turned into a small
 * local code, the root view's tag is checked against the expected "layout/<name>_0" string, and
 * the matching binding is built. Three layouts are known: the tour item, the must-patrol detail
 * and the tab. Two holder tables turn tags back into layout ids and variable ids back into names.
 * Those variable ids are the same numbers the bindings' setVariable methods test.
 */
package app.res.ids;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cytavel.patrol.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import patrol.ui.binding.ItemPatrolTourBinding;
import patrol.ui.binding.MustPatrolDetailBindingImpl;
import patrol.ui.binding.TabLayoutBindingImpl;

public class PatrolDataBinderMapper extends DataBinderMapper {
  /**
   * Turns a layout resource id into local code 1–3. SparseIntArray.get gives 0 for an id that is
   * not in the table, so unknown layouts skip the switch below.
   */
  private static final SparseIntArray layoutCodes = new SparseIntArray(3);

  static {
    layoutCodes.put(R.layout.item_patrol_tour_layout, 1);
    layoutCodes.put(R.layout.must_patrol_detail_layout, 2);
    layoutCodes.put(R.layout.tab_layout, 3);
  }

  /**
   * Returns 0 for a null tag or for any tag that is not one of the three "layout/..._0" keys.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpCode = LayoutIdLookup.layoutIds.get(tag);
    return tmpCode == null ? 0 : tmpCode;
  }

  /**
   * A known layout whose root view has no tag, or the wrong tag, throws instead of returning a
   * binding. A layout id not in the table returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int localizedLayoutId) {
    int localizedCode = layoutCodes.get(localizedLayoutId);
    if (localizedCode > 0) {
      final Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch (localizedCode) {
        case  1: {
          if ("layout/item_patrol_tour_layout_0".equals(tag)) {
            return new ItemPatrolTourBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_patrol_tour_layout is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/must_patrol_detail_layout_0".equals(tag)) {
            return new MustPatrolDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for must_patrol_detail_layout is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/tab_layout_0".equals(tag)) {
            return new TabLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tab_layout is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * For a known layout, the first view must carry a tag or this throws. Every path still returns
   * null, and an empty or null array returns null before any lookup.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int localizedLayoutId) {
    if (views == null || views.length == 0) {
      return null;
    }
    int localizedCode = layoutCodes.get(localizedLayoutId);
    if (localizedCode > 0) {
      final Object tag = views[0].getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Ids 0–5 give the names below. Any other id gives null, since SparseArray.get returns null for
   * a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Adds the base adapters mapper as the single dependency, so it is consulted alongside this one.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * The variable ids used by setVariable: 1 clickListener, 2 label, 3 name, 4 flag and 5
   * patrolPoint. Being a nested holder class, the table is filled on first access.
   */
  private static class InnerBrLookup {
    static final android.util.SparseArray<String> sKeys = new android.util.SparseArray<String>(6);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "clickListener");
      sKeys.put(2, "label");
      sKeys.put(3, "name");
      sKeys.put(4, "flag");
      sKeys.put(5, "patrolPoint");
    }
  }

  /**
   * Keys are the same tag strings that getDataBinder checks. Values are the layout ids it takes
   * in.
   */
  private static class LayoutIdLookup {
    static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(3);

    static {
      layoutIds.put("layout/item_patrol_tour_layout_0", R.layout.item_patrol_tour_layout);
      layoutIds.put("layout/must_patrol_detail_layout_0", R.layout.must_patrol_detail_layout);
      layoutIds.put("layout/tab_layout_0", R.layout.tab_layout);
    }
  }
}
