/*
 * Resolves a view tagged for the fragment_my_info_dialog layout to a MyInfoDialogBindingImpl, and
 * returns null for any layout id it does not know. The layout id first becomes a small local case
 * number through layoutIds, and then the root view's tag picks the binding class.
 */
package com.norretia.core_mvvm;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norretia.intervaltimer.R;

import java.util.ArrayList;
import java.util.List;

import corebinding.MyInfoDialogBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Maps a layout resource id to a local case number. SparseIntArray.get returns 0 for an absent
   * key, so 0 means the layout does not belong here.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(1);

  static {
    layoutIds.put(R.layout.fragment_my_info_dialog, 1);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The base adapters mapper is the only dependency this mapper lists.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/fragment_my_info_dialog_0".equals(tag)) {
            return new MyInfoDialogBindingImpl(bindingComponent, view);
          }
          // A known layout with an unexpected tag is an error, not a null result. For example, the
          // tag "layout/other_0" for case 1 throws here.
          throw new IllegalArgumentException("The tag for fragment_my_info_dialog is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path that does not throw returns null here. For a known id, the only added step is the
    // tag check on views[0].
    return null;
  }
}
