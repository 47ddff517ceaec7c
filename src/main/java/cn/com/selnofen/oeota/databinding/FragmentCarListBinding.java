/*
 * Binds the views of the fragment_car_list layout to typed final fields, which callers reach
 * through the two inflate overloads or directly through bind. bind checks ten required IDs in a
 * fixed order and builds the instance only when all of them are found. Otherwise it throws, naming
 * the first missing ID. Several fields use project classes (ClearEditText, SideBar) and the
 * flexbox library's FlexboxLayout, so each matching element in the layout must be of that type for
 * the lookups to succeed.
 */
package cn.com.selnofen.oeota.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.selnofen.oeota.ClearEditText;
import cn.com.selnofen.oeota.R;
import cn.com.selnofen.oeota.ui.tpms.SideBar;

import com.google.android.flexbox.FlexboxLayout;

public final class FragmentCarListBinding implements ViewBinding {
  /**
   * This is the root received by bind, returned unchanged by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnSearch;

  @NonNull
  public final TextView dialog;

  @NonNull
  public final ClearEditText filterEdit;

  @NonNull
  public final FlexboxLayout flexboxLayout;

  @NonNull
  public final LinearLayout historyContainer;

  @NonNull
  public final ListView lvCaritem;

  @NonNull
  public final ListView lvNavigation;

  @NonNull
  public final LinearLayout lySearch;

  /**
   * The field name follows R.id.sidrbar letter for letter, as the other fields follow their IDs.
   */
  @NonNull
  public final SideBar sidrbar;

  @NonNull
  public final TextView tvResult;

  /**
   * Private, so instances exist only after bind has found all ten views.
   */
  private FragmentCarListBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton btnSearch, @NonNull TextView dialog, @NonNull ClearEditText filterEdit,
      @NonNull FlexboxLayout flexboxLayout, @NonNull LinearLayout historyContainer,
      @NonNull ListView lvCaritem, @NonNull ListView lvNavigation, @NonNull LinearLayout lySearch,
      @NonNull SideBar sidrbar, @NonNull TextView tvResult) {
    this.rootView = rootView;
    this.btnSearch = btnSearch;
    this.dialog = dialog;
    this.filterEdit = filterEdit;
    this.flexboxLayout = flexboxLayout;
    this.historyContainer = historyContainer;
    this.lvCaritem = lvCaritem;
    this.lvNavigation = lvNavigation;
    this.lySearch = lySearch;
    this.sidrbar = sidrbar;
    this.tvResult = tvResult;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCarListBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attach, so the root has no layout
    // parameters from a container yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCarListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent to get layout parameters but never attaches inside inflate. When
    // attachToParent is true, parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.fragment_car_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCarListBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id, so a break leaves id on the first view not found. For
    // example, a missing history_container is reported even though the later IDs were never
    // checked.
    missingId: {
      id = R.id.btn_search;
      ImageButton btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.dialog;
      TextView dialog = ViewBindings.findChildViewById(rootView, id);
      if (dialog == null) {
        break missingId;
      }

      id = R.id.filter_edit;
      // The result is assigned to ClearEditText, so the element with filter_edit must be that
      // class or a subclass, or this line throws ClassCastException.
      ClearEditText filterEdit = ViewBindings.findChildViewById(rootView, id);
      if (filterEdit == null) {
        break missingId;
      }

      id = R.id.flexbox_layout;
      FlexboxLayout flexboxLayout = ViewBindings.findChildViewById(rootView, id);
      if (flexboxLayout == null) {
        break missingId;
      }

      id = R.id.history_container;
      LinearLayout historyContainer = ViewBindings.findChildViewById(rootView, id);
      if (historyContainer == null) {
        break missingId;
      }

      id = R.id.lv_caritem;
      ListView lvCaritem = ViewBindings.findChildViewById(rootView, id);
      if (lvCaritem == null) {
        break missingId;
      }

      id = R.id.lv_navigation;
      ListView lvNavigation = ViewBindings.findChildViewById(rootView, id);
      if (lvNavigation == null) {
        break missingId;
      }

      id = R.id.ly_search;
      LinearLayout lySearch = ViewBindings.findChildViewById(rootView, id);
      if (lySearch == null) {
        break missingId;
      }

      id = R.id.sidrbar;
      SideBar sidrbar = ViewBindings.findChildViewById(rootView, id);
      if (sidrbar == null) {
        break missingId;
      }

      id = R.id.tv_result;
      TextView tvResult = ViewBindings.findChildViewById(rootView, id);
      if (tvResult == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a RelativeLayout. Any other root throws
      // here after all ten lookups succeed.
      return new FragmentCarListBinding((RelativeLayout) rootView, btnSearch, dialog, filterEdit,
          flexboxLayout, historyContainer, lvCaritem, lvNavigation, lySearch, sidrbar, tvResult);
    }
    // Resolves the stored ID to its resource name for the message, e.g. a name ending in
    // ":id/sidrbar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
