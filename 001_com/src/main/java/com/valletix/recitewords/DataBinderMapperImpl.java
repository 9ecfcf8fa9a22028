/*
 * Maps layout ids and binding-variable ids for this module's data binding. Its layout tables are
 * empty, so layout lookups here find nothing and return null or 0. convertBrIdToString knows only
 * ids 0 and 1. collectDependencies lists the mappers of sixteen other modules, which the
 * data-binding runtime also consults.
 */
package com.valletix.recitewords;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // The lookup table is empty, so get returns the default 0 for every layout id; the tag check
    // is skipped and the method returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is read.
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
    if (tag == null) {
      return 0;
    }
    // No tags are registered in the map, so any non-null tag also yields 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Id 0 gives "_all" and id 1 gives "data"; any other id yields null from SparseArray.get.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A fresh list is built on every call; its initial capacity of 16 matches the sixteen mappers
    // added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(16);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.valletix.aicameraKit.DataBinderMapperImpl());
    result.add(new com.valletix.app.DataBinderMapperImpl());
    result.add(new com.valletix.booknb.DataBinderMapperImpl());
    result.add(new com.valletix.common.DataBinderMapperImpl());
    result.add(new com.valletix.core_book.DataBinderMapperImpl());
    result.add(new com.valletix.evaluation.DataBinderMapperImpl());
    result.add(new com.valletix.feature.aiclass.DataBinderMapperImpl());
    result.add(new com.valletix.log.DataBinderMapperImpl());
    result.add(new com.valletix.pay.DataBinderMapperImpl());
    result.add(new com.valletix.pdf.DataBinderMapperImpl());
    result.add(new com.valletix.player.DataBinderMapperImpl());
    result.add(new com.valletix.playlist.DataBinderMapperImpl());
    result.add(new com.valletix.utils.DataBinderMapperImpl());
    result.add(new com.valletix.webview.DataBinderMapperImpl());
    result.add(new com.valletix.widget.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class: its table is filled by the static block on first access to sKeys, not when the
   * outer class loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "data");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
  }
}
