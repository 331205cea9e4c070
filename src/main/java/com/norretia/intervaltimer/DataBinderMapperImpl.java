/*
 * Maps four app layouts to their binding classes in the same way. A layout id becomes a case
 * number through layoutIds, and the root view's tag then selects which binding to build. The
 * landscape variant of fragment_show_action gets its own class. Unknown ids return null.
 * collectDependencies adds the core_mvvm mapper next to the base adapters one, so the dialog
 * layout handled there can also be resolved from this module.
 */
package com.norretia.intervaltimer;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.binding.IntervalItemBindingImpl;
import app.ui.binding.MainScreenBindingImpl;
import app.ui.binding.SettingsFormBindingImpl;
import app.ui.binding.TrainingBindingImpl;
import app.ui.binding.TrainingScrollBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Case numbers 1 to 4 are local to this class and only have to match the switch in
   * getDataBinder. An absent layout id reads back as 0 and falls through to null.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(4);

  static {
    layoutIds.put(R.layout.fragment_add_timer, 1);
    layoutIds.put(R.layout.fragment_main, 2);
    layoutIds.put(R.layout.fragment_show_action, 3);
    layoutIds.put(R.layout.item_timer_preset, 4);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.norretia.core_mvvm.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // Each case compares the tag against fixed strings, so a view without a tag is stopped
        // here before any binding is chosen.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/fragment_add_timer_0".equals(tag)) {
            return new SettingsFormBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_add_timer is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/fragment_main_0".equals(tag)) {
            return new MainScreenBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main is invalid. Received: " + tag);
        }
        case  3: {
          // One layout id has two resource variants, and only the tag tells them apart. The
          // landscape tag is checked first and gives TrainingScrollBindingImpl. The default tag
          // "layout/fragment_show_action_0" gives TrainingBindingImpl.
          if ("layout-land/fragment_show_action_0".equals(tag)) {
            return new TrainingScrollBindingImpl(bindingComponent, view);
          }
          if ("layout/fragment_show_action_0".equals(tag)) {
            return new TrainingBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_show_action is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/item_timer_preset_0".equals(tag)) {
            return new IntervalItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_timer_preset is invalid. Received: " + tag);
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
    // The array overload only checks the first view's tag for a known id and then returns null,
    // just as it does for an unknown id.
    return null;
  }
}
