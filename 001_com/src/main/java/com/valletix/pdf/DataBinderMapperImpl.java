/*
 * Maps the layout ids and root-view tags of three layouts to their data-binding classes, and maps
 * two binding property ids to names. A layout id is first turned into a local index from 1 to 3
 * through INTERNAL_LAYOUT_ID_LOOKUP. The root view's tag must then equal the expected string
 * before that layout's binding is built. getLayoutId does the reverse lookup, from tag to layout
 * id. collectDependencies returns the mappers of seven other modules, which the data-binding
 * runtime also consults.
 */
package com.valletix.pdf;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.valletix.pdf.databinding.IncludeTextbookNoteBindingImpl;
import com.valletix.pdf.databinding.ItemPureContentBindingImpl;
import com.valletix.pdf.databinding.ItemTextbookNoteBindingImpl;
import java.lang.IllegalArgumentException;
import java.lang.Integer;
import java.lang.Object;
import java.lang.Override;
import java.lang.RuntimeException;
import java.lang.String;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indexes start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 is kept
   * to mean "not a layout of this module".
   */
  private static final int LAYOUT_INCLUDETEXTBOOKNOTE = 1;

  private static final int LAYOUT_ITEMPURECONTENT = 2;

  private static final int LAYOUT_ITEMTEXTBOOKNOTE = 3;

  /**
   * Capacity 3 matches the three entries put in the static block below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.valletix.pdf.R.layout.include_textbook_note, LAYOUT_INCLUDETEXTBOOKNOTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.valletix.pdf.R.layout.item_pure_content, LAYOUT_ITEMPURECONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.valletix.pdf.R.layout.item_textbook_note, LAYOUT_ITEMTEXTBOOKNOTE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id from another module is absent here, so get yields 0, the branch is skipped, and
    // the method returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A null tag throws rather than returning null, because without the tag the matching layout
      // cannot be checked.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_INCLUDETEXTBOOKNOTE: {
          // Only this exact tag string is accepted for the layout; any other tag value throws
          // IllegalArgumentException instead of falling through to null.
          if ("layout/include_textbook_note_0".equals(tag)) {
            return new IncludeTextbookNoteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_textbook_note is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPURECONTENT: {
          if ("layout/item_pure_content_0".equals(tag)) {
            return new ItemPureContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_pure_content is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTEXTBOOKNOTE: {
          if ("layout/item_textbook_note_0".equals(tag)) {
            return new ItemTextbookNoteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_textbook_note is invalid. Received: " + tag);
        }
      }
    }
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
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Both a null tag and an unknown tag yield 0. For example, "layout/item_pure_content_0" yields
    // R.layout.item_pure_content.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only ids 0 and 1 are present, matching BR._all and BR.data; any other id returns null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 7 equals the number of mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(7);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.valletix.app.DataBinderMapperImpl());
    result.add(new com.valletix.common.DataBinderMapperImpl());
    result.add(new com.valletix.core_book.DataBinderMapperImpl());
    result.add(new com.valletix.utilkit.DataBinderMapperImpl());
    result.add(new com.valletix.utils.DataBinderMapperImpl());
    result.add(new com.valletix.widget.DataBinderMapperImpl());
    return result;
  }

  /**
   * The map lives in a nested holder class, so it is built only when convertBrIdToString first
   * touches it.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "data");
    }
  }

  /**
   * This holder is likewise initialized only on the first getLayoutId call with a non-null tag.
   * Its keys are the same tag strings that getDataBinder checks.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/include_textbook_note_0", com.valletix.pdf.R.layout.include_textbook_note);
      sKeys.put("layout/item_pure_content_0", com.valletix.pdf.R.layout.item_pure_content);
      sKeys.put("layout/item_textbook_note_0", com.valletix.pdf.R.layout.item_textbook_note);
    }
  }
}
