/*
 * Binds simple_list_item_3: a RelativeLayout root, exposed both as rootView and as listItem3,
 * holding three TextViews found by id. inflate creates the tree, and bind resolves the TextViews
 * in order. bind throws a NullPointerException naming the first one missing.
 */
package cn.com.selnofen.oeota.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.selnofen.oeota.R;

public final class SimpleListItem3Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView; bind takes it from the root by a cast rather than a lookup.
   */
  @NonNull
  public final RelativeLayout listItem3;

  @NonNull
  public final TextView listItemTv1;

  @NonNull
  public final TextView listItemTv2;

  @NonNull
  public final TextView listItemTv3;

  private SimpleListItem3Binding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout listItem3, @NonNull TextView listItemTv1,
      @NonNull TextView listItemTv2, @NonNull TextView listItemTv3) {
    this.rootView = rootView;
    this.listItem3 = listItem3;
    this.listItemTv1 = listItemTv1;
    this.listItemTv2 = listItemTv2;
    this.listItemTv3 = listItemTv3;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleListItem3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimpleListItem3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root, not parent, because attachToRoot is false; manual attachment
    // follows.
    View root = inflater.inflate(R.layout.simple_list_item_3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks list_item_tv1, list_item_tv2 and list_item_tv3 in that order; if only list_item_tv2 is
   * absent, the message ends in id/list_item_tv2.
   */
  @NonNull
  public static SimpleListItem3Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The root is cast, not searched for, since findChildViewById looks only beneath rootView; a
      // root that is not a RelativeLayout throws ClassCastException here before any id is set.
      RelativeLayout listItem3 = (RelativeLayout) rootView;

      id = R.id.list_item_tv1;
      TextView listItemTv1 = ViewBindings.findChildViewById(rootView, id);
      if (listItemTv1 == null) {
        break missingId;
      }

      id = R.id.list_item_tv2;
      TextView listItemTv2 = ViewBindings.findChildViewById(rootView, id);
      if (listItemTv2 == null) {
        break missingId;
      }

      id = R.id.list_item_tv3;
      TextView listItemTv3 = ViewBindings.findChildViewById(rootView, id);
      if (listItemTv3 == null) {
        break missingId;
      }

      return new SimpleListItem3Binding((RelativeLayout) rootView, listItem3, listItemTv1,
          listItemTv2, listItemTv3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
