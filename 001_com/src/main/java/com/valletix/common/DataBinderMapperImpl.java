/*
 * Resolves data-binding objects for this module's one bound layout, the common footer item. A
 * resource layout id is first translated through INTERNAL_LAYOUT_ID_LOOKUP, and then the view's
 * tag is checked before a binding is built. Tags and BR ids are translated in the other direction
 * by two nested holder classes. collectDependencies names the mappers of other modules, to be
 * consulted alongside this one.
 */
package com.valletix.common;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valletix.common.databinding.ItemCommonFooterBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ITEMCOMMONFOOTER = 1;

  /**
   * SparseIntArray.get returns 0 for a missing key, so local constants start at 1 and the callers
   * test for a value greater than 0 to mean that the layout belongs to this module.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_common_footer, LAYOUT_ITEMCOMMONFOOTER);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ITEMCOMMONFOOTER: {
          // The footer's binding is built only when the inflated view carries exactly this tag. A
          // view from this layout with any other tag fails loudly instead of returning null.
          if ("layout/item_common_footer_0".equals(tag)) {
            return new ItemCommonFooterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_common_footer is invalid. Received: " + tag);
        }
      }
    }
    // Null is returned for layout ids that do not belong to this module, such as those handled by
    // the dependency mappers.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Both a null tag and an unknown tag produce 0, the same value used for "not found" in the
    // layout lookup above.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids 0 and 1 give "_all" and "data", matching BR. SparseArray.get returns null for any other
    // id.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The initial capacity of 3 matches the three mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.valletix.utils.DataBinderMapperImpl());
    result.add(new com.valletix.widget.DataBinderMapperImpl());
    return result;
  }

  /**
   * As a static nested class, this is initialized on first use, so the table is filled only when a
   * BR id is first converted.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "data");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      // The key must match the tag compared in getDataBinder, so that getLayoutId and
      // getDataBinder agree on the same layout.
      sKeys.put("layout/item_common_footer_0", R.layout.item_common_footer);
    }
  }
}
