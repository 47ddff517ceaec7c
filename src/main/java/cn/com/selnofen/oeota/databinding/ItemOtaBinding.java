/*
 * Binds the item_ota layout, a RelativeLayout holding three LinearLayouts, two nested
 * RelativeLayouts, a ProgressBar and four TextViews. inflate creates the tree and bind resolves
 * each child by id. bind stores all ten in final fields, so callers can show, hide or update them
 * without repeated lookups. bind fails fast with a NullPointerException naming the first id it
 * cannot find.
 */
package cn.com.selnofen.oeota.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.selnofen.oeota.R;

public final class ItemOtaBinding implements ViewBinding {
  /**
   * The RelativeLayout that getRoot returns; every child field lies beneath it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout ly;

  @NonNull
  public final LinearLayout lyProcess;

  @NonNull
  public final ProgressBar pbProgramming;

  @NonNull
  public final LinearLayout rlSensor;

  @NonNull
  public final RelativeLayout rlTips;

  @NonNull
  public final RelativeLayout rlWarn;

  @NonNull
  public final TextView tvIndex;

  @NonNull
  public final TextView tvProcess;

  @NonNull
  public final TextView tvSensorid;

  @NonNull
  public final TextView tvStatus;

  /**
   * Reachable only through bind, after every reference has been checked non-null.
   */
  private ItemOtaBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout ly,
      @NonNull LinearLayout lyProcess, @NonNull ProgressBar pbProgramming,
      @NonNull LinearLayout rlSensor, @NonNull RelativeLayout rlTips, @NonNull RelativeLayout rlWarn,
      @NonNull TextView tvIndex, @NonNull TextView tvProcess, @NonNull TextView tvSensorid,
      @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.ly = ly;
    this.lyProcess = lyProcess;
    this.pbProgramming = pbProgramming;
    this.rlSensor = rlSensor;
    this.rlTips = rlTips;
    this.rlWarn = rlWarn;
    this.tvIndex = tvIndex;
    this.tvProcess = tvProcess;
    this.tvSensorid = tvSensorid;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOtaBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached view with no parent; the root's layout_ attributes are then not
    // turned into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOtaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating without attaching makes this return the layout root rather than parent, which bind
    // needs; attachment happens by addView below.
    View root = inflater.inflate(R.layout.item_ota, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The ten lookups run in field order. The first that returns null ends the block with id still
   * holding that resource, and the lookups after it are skipped. For example, if rl_tips is
   * absent, id is R.id.rl_tips when control reaches the error path.
   */
  @NonNull
  public static ItemOtaBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ly;
      // findChildViewById searches below rootView, not rootView itself, so an id placed on the
      // root element would not be found here.
      LinearLayout ly = ViewBindings.findChildViewById(rootView, id);
      if (ly == null) {
        break missingId;
      }

      id = R.id.ly_process;
      LinearLayout lyProcess = ViewBindings.findChildViewById(rootView, id);
      if (lyProcess == null) {
        break missingId;
      }

      id = R.id.pb_programming;
      ProgressBar pbProgramming = ViewBindings.findChildViewById(rootView, id);
      if (pbProgramming == null) {
        break missingId;
      }

      id = R.id.rl_sensor;
      LinearLayout rlSensor = ViewBindings.findChildViewById(rootView, id);
      if (rlSensor == null) {
        break missingId;
      }

      id = R.id.rl_tips;
      RelativeLayout rlTips = ViewBindings.findChildViewById(rootView, id);
      if (rlTips == null) {
        break missingId;
      }

      id = R.id.rl_warn;
      RelativeLayout rlWarn = ViewBindings.findChildViewById(rootView, id);
      if (rlWarn == null) {
        break missingId;
      }

      id = R.id.tv_index;
      TextView tvIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvIndex == null) {
        break missingId;
      }

      id = R.id.tv_process;
      TextView tvProcess = ViewBindings.findChildViewById(rootView, id);
      if (tvProcess == null) {
        break missingId;
      }

      id = R.id.tv_sensorid;
      TextView tvSensorid = ViewBindings.findChildViewById(rootView, id);
      if (tvSensorid == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // Reached only once all ten views are non-null; the cast requires the layout's root element
      // to be a RelativeLayout.
      return new ItemOtaBinding((RelativeLayout) rootView, ly, lyProcess, pbProgramming, rlSensor,
          rlTips, rlWarn, tvIndex, tvProcess, tvSensorid, tvStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
