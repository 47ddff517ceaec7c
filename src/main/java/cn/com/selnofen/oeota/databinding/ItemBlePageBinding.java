/*
 * Gives typed access to the item_ble_page layout, whose root is a LinearLayout. inflate builds a
 * new tree on each call, and bind looks up six child views by ID in order, throwing on the first
 * one absent. The private constructor then stores those views beside the root. Each binding
 * therefore owns its own separate set of views.
 */
package cn.com.selnofen.oeota.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.selnofen.oeota.R;

public final class ItemBlePageBinding implements ViewBinding {
  /**
   * Typed as LinearLayout to match the cast at the end of bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivConnect;

  @NonNull
  public final RelativeLayout rlConnect;

  @NonNull
  public final TextView tvConnect;

  @NonNull
  public final TextView tvMacid;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvRssi;

  private ItemBlePageBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivConnect,
      @NonNull RelativeLayout rlConnect, @NonNull TextView tvConnect, @NonNull TextView tvMacid,
      @NonNull TextView tvName, @NonNull TextView tvRssi) {
    this.rootView = rootView;
    this.ivConnect = ivConnect;
    this.rlConnect = rlConnect;
    this.tvConnect = tvConnect;
    this.tvMacid = tvMacid;
    this.tvName = tvName;
    this.tvRssi = tvRssi;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBlePageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBlePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is refused here so the inflater returns the layout root rather than parent, and
    // that root is what bind expects.
    View root = inflater.inflate(R.layout.item_ble_page, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBlePageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id records the lookup in progress so the error path after the block can name it.
    missingId: {
      id = R.id.iv_connect;
      ImageView ivConnect = ViewBindings.findChildViewById(rootView, id);
      if (ivConnect == null) {
        break missingId;
      }

      id = R.id.rl_connect;
      // rlConnect is a RelativeLayout nested beneath the LinearLayout root. Its type comes from
      // the local variable, so a different widget class under rl_connect fails with
      // ClassCastException.
      RelativeLayout rlConnect = ViewBindings.findChildViewById(rootView, id);
      if (rlConnect == null) {
        break missingId;
      }

      id = R.id.tv_connect;
      TextView tvConnect = ViewBindings.findChildViewById(rootView, id);
      if (tvConnect == null) {
        break missingId;
      }

      id = R.id.tv_macid;
      TextView tvMacid = ViewBindings.findChildViewById(rootView, id);
      if (tvMacid == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_rssi;
      TextView tvRssi = ViewBindings.findChildViewById(rootView, id);
      if (tvRssi == null) {
        break missingId;
      }

      // Casting rootView to LinearLayout throws ClassCastException if bind is handed a view of
      // another type.
      return new ItemBlePageBinding((LinearLayout) rootView, ivConnect, rlConnect, tvConnect,
          tvMacid, tvName, tvRssi);
    }
    // Example: a tree that holds iv_connect and rl_connect but lacks tv_connect breaks at the
    // third lookup, so the message names tv_connect and the later IDs are never tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
