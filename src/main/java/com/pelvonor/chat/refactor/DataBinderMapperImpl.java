/*
 * Maps layout resource ids and layout tags to the four binding classes of this module. A view's
 * layout id is first turned into a local code through INTERNAL_LAYOUT_ID_LOOKUP. The view's root
 * tag must then equal the expected "layout/<name>_0" string before the matching binding is built.
 * InnerLayoutIdLookup holds the reverse mapping from that tag string back to the layout id, and
 * InnerBrLookup turns variable ids back into names. Lookups that miss return null or 0 rather than
 * throwing, and collectDependencies adds the data binding library's own mapper.
 */
package com.pelvonor.chat.refactor;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelvonor.chat.refactor.databinding.DialogRoomAdminListBindingImpl;
import com.pelvonor.chat.refactor.databinding.FragmentDialogRoomBottomAnchorMoreBindingImpl;
import com.pelvonor.chat.refactor.databinding.FragmentDialogRoomBottomGameActionBindingImpl;
import com.pelvonor.chat.refactor.databinding.FragmentDialogUserCardBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 has to
   * mean "not one of these layouts".
   */
  private static final int LAYOUT_DIALOGROOMADMINLIST = 1;

  private static final int LAYOUT_FRAGMENTDIALOGROOMBOTTOMANCHORMORE = 2;

  private static final int LAYOUT_FRAGMENTDIALOGROOMBOTTOMGAMEACTION = 3;

  private static final int LAYOUT_FRAGMENTDIALOGUSERCARD = 4;

  /**
   * Keys are R.layout ids and values are the local codes above; it is sized for the four entries
   * put in the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelvonor.chat.refactor.R.layout.dialog_room_admin_list, LAYOUT_DIALOGROOMADMINLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelvonor.chat.refactor.R.layout.fragment_dialog_room_bottom_anchor_more, LAYOUT_FRAGMENTDIALOGROOMBOTTOMANCHORMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelvonor.chat.refactor.R.layout.fragment_dialog_room_bottom_game_action, LAYOUT_FRAGMENTDIALOGROOMBOTTOMGAMEACTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelvonor.chat.refactor.R.layout.fragment_dialog_user_card, LAYOUT_FRAGMENTDIALOGUSERCARD);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId yields 0 here and falls through to the null return below.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A mapped layout whose root view has no tag is treated as an error rather than returning
      // null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_DIALOGROOMADMINLIST: {
          // Only the exact tag string is accepted. For example, a root tagged
          // "layout/dialog_room_admin_list_0" under layout id dialog_room_admin_list yields
          // DialogRoomAdminListBindingImpl, and any other tag throws below.
          if ("layout/dialog_room_admin_list_0".equals(tag)) {
            return new DialogRoomAdminListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_room_admin_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDIALOGROOMBOTTOMANCHORMORE: {
          if ("layout/fragment_dialog_room_bottom_anchor_more_0".equals(tag)) {
            return new FragmentDialogRoomBottomAnchorMoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dialog_room_bottom_anchor_more is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDIALOGROOMBOTTOMGAMEACTION: {
          if ("layout/fragment_dialog_room_bottom_game_action_0".equals(tag)) {
            return new FragmentDialogRoomBottomGameActionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dialog_room_bottom_game_action is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDIALOGUSERCARD: {
          if ("layout/fragment_dialog_user_card_0".equals(tag)) {
            return new FragmentDialogUserCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dialog_user_card is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not among the four mapped layouts.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty arrays return null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. Even when it is present, no binding is built for any
      // layout here, so this overload returns null for every input that does not throw.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null and unknown tags both map to 0, the same value used above for "no layout".
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 has a name here. SparseArray.get returns null for any other id, including the
    // adapter, nearBeanModel and viewModel ids from BR.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The returned list holds just the base adapters mapper from the data binding library.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Reverse of BR for variable ids. Keeping it in a nested class delays building the array until
     * convertBrIdToString first touches it.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Reverse of INTERNAL_LAYOUT_ID_LOOKUP: tag strings to R.layout ids, built on first use by
     * getLayoutId.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      sKeys.put("layout/dialog_room_admin_list_0", com.pelvonor.chat.refactor.R.layout.dialog_room_admin_list);
      sKeys.put("layout/fragment_dialog_room_bottom_anchor_more_0", com.pelvonor.chat.refactor.R.layout.fragment_dialog_room_bottom_anchor_more);
      sKeys.put("layout/fragment_dialog_room_bottom_game_action_0", com.pelvonor.chat.refactor.R.layout.fragment_dialog_room_bottom_game_action);
      sKeys.put("layout/fragment_dialog_user_card_0", com.pelvonor.chat.refactor.R.layout.fragment_dialog_user_card);
    }
  }
}
