/*
 * Binds the item_hidden_info layout: inflate builds the view tree from XML and hands it to bind,
 * which finds a LinearLayout and six TextViews by id under a RelativeLayout root. bind keeps them
 * in final fields, so callers reach each child without further lookups.
 */
package cn.com.selnofen.oeota.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.selnofen.oeota.R;

public final class ItemHiddenInfoBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind casts the supplied view to RelativeLayout, so any other root
   * type throws ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout rlSensor;

  @NonNull
  public final TextView tvBhsensid;

  @NonNull
  public final TextView tvColnr;

  @NonNull
  public final TextView tvFmwver;

  @NonNull
  public final TextView tvIndex;

  @NonNull
  public final TextView tvSelnr;

  @NonNull
  public final TextView tvStatus;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ItemHiddenInfoBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout rlSensor,
      @NonNull TextView tvBhsensid, @NonNull TextView tvColnr, @NonNull TextView tvFmwver,
      @NonNull TextView tvIndex, @NonNull TextView tvSelnr, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.rlSensor = rlSensor;
    this.tvBhsensid = tvBhsensid;
    this.tvColnr = tvColnr;
    this.tvFmwver = tvFmwver;
    this.tvIndex = tvIndex;
    this.tvSelnr = tvSelnr;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHiddenInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no LayoutParams from its layout_ attributes and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHiddenInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false and attaches by hand below, so parent is used only to build the root's
    // LayoutParams; attaching here would return parent, and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.item_hidden_info, parent, false);
    // A true flag needs a non-null parent, otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each id is checked in field order, so the exception names only the first absent view: if
   * tv_colnr and tv_status are both missing, the message names tv_colnr.
   */
  @NonNull
  public static ItemHiddenInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.rl_sensor;
      LinearLayout rlSensor = ViewBindings.findChildViewById(rootView, id);
      if (rlSensor == null) {
        break missingId;
      }

      id = R.id.tv_bhsensid;
      TextView tvBhsensid = ViewBindings.findChildViewById(rootView, id);
      if (tvBhsensid == null) {
        break missingId;
      }

      id = R.id.tv_colnr;
      TextView tvColnr = ViewBindings.findChildViewById(rootView, id);
      if (tvColnr == null) {
        break missingId;
      }

      id = R.id.tv_fmwver;
      TextView tvFmwver = ViewBindings.findChildViewById(rootView, id);
      if (tvFmwver == null) {
        break missingId;
      }

      id = R.id.tv_index;
      TextView tvIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvIndex == null) {
        break missingId;
      }

      id = R.id.tv_selnr;
      TextView tvSelnr = ViewBindings.findChildViewById(rootView, id);
      if (tvSelnr == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      return new ItemHiddenInfoBinding((RelativeLayout) rootView, rlSensor, tvBhsensid, tvColnr,
          tvFmwver, tvIndex, tvSelnr, tvStatus);
    }
    // getResourceName gives the full form, such as cn.com.selnofen.oeota:id/tv_colnr, so the
    // message points to the entry in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
