/*
 * Wraps an inflated search-and-history layout, holding typed references to its root and eight
 * child views so callers reach them without repeated lookups. Callers either inflate the layout
 * through one of the inflate overloads, which end in bind, or pass an already inflated view
 * straight to bind. bind resolves and checks every reference, so an instance only exists once all
 * required views have been found.
 */
package cn.com.selnofen.oeota.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.selnofen.oeota.ClearEditText;
import cn.com.selnofen.oeota.R;

import com.google.android.flexbox.FlexboxLayout;

/** A view binding for the view_history_search layout file. */
public final class ViewHistorySearchBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts the view it is given to this type, so the layout's top element
   * must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnSearch;

  @NonNull
  public final ClearEditText etSearch;

  @NonNull
  public final FlexboxLayout flexboxLayout;

  @NonNull
  public final LinearLayout historyContainer;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final RelativeLayout rlSearch;

  @NonNull
  public final RelativeLayout rlSearchBtn;

  private ViewHistorySearchBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnSearch,
      @NonNull ClearEditText etSearch, @NonNull FlexboxLayout flexboxLayout,
      @NonNull LinearLayout historyContainer, @NonNull ImageView ivClear,
      @NonNull ImageView ivSearch, @NonNull RelativeLayout rlSearch,
      @NonNull RelativeLayout rlSearchBtn) {
    this.rootView = rootView;
    this.btnSearch = btnSearch;
    this.etSearch = etSearch;
    this.flexboxLayout = flexboxLayout;
    this.historyContainer = historyContainer;
    this.ivClear = ivClear;
    this.ivSearch = ivSearch;
    this.rlSearch = rlSearch;
    this.rlSearchBtn = rlSearchBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same root given to bind, so callers add or remove this view to place the whole
    // layout on screen.
    return rootView;
  }

  @NonNull
  public static ViewHistorySearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout params are not resolved against any
    // container and the view comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHistorySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and attaching is done by addView below, so the
    // view handed to bind is the inflated layout itself rather than the parent the inflater
    // returns when it attaches.
    View root = inflater.inflate(R.layout.view_history_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHistorySearchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its ID in id before searching, so when a view is missing the break leaves
    // id naming the first absent view; views are checked in the order listed, and later ones are
    // not searched.
    missingId: {
      id = R.id.btn_search;
      ImageView btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.et_search;
      ClearEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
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

      id = R.id.iv_clear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.rl_search;
      RelativeLayout rlSearch = ViewBindings.findChildViewById(rootView, id);
      if (rlSearch == null) {
        break missingId;
      }

      id = R.id.rl_search_btn;
      RelativeLayout rlSearchBtn = ViewBindings.findChildViewById(rootView, id);
      if (rlSearchBtn == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded, so every public field is non-null as
      // annotated.
      return new ViewHistorySearchBinding((LinearLayout) rootView, btnSearch, etSearch,
          flexboxLayout, historyContainer, ivClear, ivSearch, rlSearch, rlSearchBtn);
    }
    // Example: if et_search is absent, id still holds R.id.et_search, and the message ends with
    // that resource's full name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
