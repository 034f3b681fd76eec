/*
 * Resolves bindings for the app's own layouts. getDataBinder turns an R.layout id into a local
 * constant through INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's tag and builds the matching
 * binding. getLayoutId goes from a tag back to its layout id, convertBrIdToString names BR ids,
 * and collectDependencies adds the base adapters mapper to those merged with this one.
 */
package com.pelvonor.chat;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelvonor.chat.databinding.FragmentIndexBoyListBindingImpl;
import com.pelvonor.chat.databinding.FragmentIndexDatingListBindingImpl;
import com.pelvonor.chat.databinding.IndexLiveListItemTypeBannerBindingImpl;
import com.pelvonor.chat.databinding.ItemIndexBoyBindingImpl;
import com.pelvonor.chat.databinding.ItemIndexDatingBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps the app's five data-binding layouts below to their binding classes. Any other layout id gives
 * null here.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local constants run from 1 to 5, so none equals 0, the value the lookup gives for an
   * unknown layout. They serve as the switch labels in getDataBinder.
   */
  private static final int LAYOUT_FRAGMENTINDEXBOYLIST = 1;

  private static final int LAYOUT_FRAGMENTINDEXDATINGLIST = 2;

  private static final int LAYOUT_INDEXLIVELISTITEMTYPEBANNER = 3;

  private static final int LAYOUT_ITEMINDEXBOY = 4;

  private static final int LAYOUT_ITEMINDEXDATING = 5;

  /**
   * Turns an R.layout id into a local constant; 0 (a missing key) means "not one of ours".
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelvonor.chat.R.layout.fragment_index_boy_list, LAYOUT_FRAGMENTINDEXBOYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelvonor.chat.R.layout.fragment_index_dating_list, LAYOUT_FRAGMENTINDEXDATINGLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelvonor.chat.R.layout.index_live_list_item_type_banner, LAYOUT_INDEXLIVELISTITEMTYPEBANNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelvonor.chat.R.layout.item_index_boy, LAYOUT_ITEMINDEXBOY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelvonor.chat.R.layout.item_index_dating, LAYOUT_ITEMINDEXDATING);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.item_index_boy gives 4, and any id not put in the static block gives
    // 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A zero skips straight to the final null, so a layout this mapper does not know gives null
    // rather than an exception.
    if(localizedLayoutId > 0) {
      // The root must carry the layout's tag, ending in _0 (the only variant of each layout).
      final Object tag = view.getTag();
      // Unlike an unknown layout, a known layout whose root has no tag is an error rather than a
      // null result.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only its own tag. item_index_boy with the tag "layout/item_index_boy_0"
      // gives ItemIndexBoyBindingImpl, while any other tag, such as one for a different layout,
      // throws IllegalArgumentException naming the tag received.
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTINDEXBOYLIST: {
          if ("layout/fragment_index_boy_list_0".equals(tag)) {
            return new FragmentIndexBoyListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_index_boy_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINDEXDATINGLIST: {
          if ("layout/fragment_index_dating_list_0".equals(tag)) {
            return new FragmentIndexDatingListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_index_dating_list is invalid. Received: " + tag);
        }
        case  LAYOUT_INDEXLIVELISTITEMTYPEBANNER: {
          if ("layout/index_live_list_item_type_banner_0".equals(tag)) {
            return new IndexLiveListItemTypeBannerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for index_live_list_item_type_banner is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMINDEXBOY: {
          if ("layout/item_index_boy_0".equals(tag)) {
            return new ItemIndexBoyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_index_boy is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMINDEXDATING: {
          if ("layout/item_index_dating_0".equals(tag)) {
            return new ItemIndexDatingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_index_dating is invalid. Received: " + tag);
        }
      }
    }
    // Only unknown layout ids reach this line, since each of the five cases either returns or
    // throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before the layout id is looked up.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root's tag is checked. A known layout with a null tag there throws, while a
      // tagged one falls through to null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // None of these layouts is a merge layout, so there is nothing to bind from several roots.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null maps to 0, the same value a tag missing from the table gives.
    if (tag == null) {
      return 0;
    }
    // For example, "layout/item_index_dating_0" gives R.layout.item_index_dating. The unboxing
    // happens only after the null check, so an unknown tag returns 0 instead of failing.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // An id outside 0 to 3 gives null from the SparseArray.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // There is a single dependency, the base adapters mapper, so the list is sized for one.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * The names of the ids in com.pelvonor.chat.BR.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "adapter");
      sKeys.put(2, "nearBeanModel");
      sKeys.put(3, "viewModel");
    }
  }

  /**
   * Reverse of the tag check in getDataBinder.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

    static {
      sKeys.put("layout/fragment_index_boy_list_0", com.pelvonor.chat.R.layout.fragment_index_boy_list);
      sKeys.put("layout/fragment_index_dating_list_0", com.pelvonor.chat.R.layout.fragment_index_dating_list);
      sKeys.put("layout/index_live_list_item_type_banner_0", com.pelvonor.chat.R.layout.index_live_list_item_type_banner);
      sKeys.put("layout/item_index_boy_0", com.pelvonor.chat.R.layout.item_index_boy);
      sKeys.put("layout/item_index_dating_0", com.pelvonor.chat.R.layout.item_index_dating);
    }
  }
}
