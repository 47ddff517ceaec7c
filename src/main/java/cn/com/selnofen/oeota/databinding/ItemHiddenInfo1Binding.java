/*
 * Gives typed access to the item_hidden_info1 layout, which has a RelativeLayout root and eleven
 * child views: one LinearLayout and ten TextViews. inflate builds the tree, and bind finds the
 * eleven IDs in a fixed order. If one is missing, bind throws a NullPointerException naming the
 * first absent ID; otherwise it passes the views to the private constructor. The fields are final
 * and non-null, so code using these views needs no null checks while it holds the binding.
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

public final class ItemHiddenInfo1Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * rlSensor is declared as a LinearLayout. This field type, the constructor parameter and the
   * local variable in bind must all match the widget in the layout, or bind fails with
   * ClassCastException.
   */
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
  public final TextView tvPressure;

  @NonNull
  public final TextView tvSelnr;

  @NonNull
  public final TextView tvSensorid;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTemperature;

  @NonNull
  public final TextView tvVoltage;

  /**
   * The ten TextView parameters share one type, so swapping two of them in the call at the end of
   * bind would still compile and bind each field to the other's view.
   */
  private ItemHiddenInfo1Binding(@NonNull RelativeLayout rootView, @NonNull LinearLayout rlSensor,
      @NonNull TextView tvBhsensid, @NonNull TextView tvColnr, @NonNull TextView tvFmwver,
      @NonNull TextView tvIndex, @NonNull TextView tvPressure, @NonNull TextView tvSelnr,
      @NonNull TextView tvSensorid, @NonNull TextView tvStatus, @NonNull TextView tvTemperature,
      @NonNull TextView tvVoltage) {
    this.rootView = rootView;
    this.rlSensor = rlSensor;
    this.tvBhsensid = tvBhsensid;
    this.tvColnr = tvColnr;
    this.tvFmwver = tvFmwver;
    this.tvIndex = tvIndex;
    this.tvPressure = tvPressure;
    this.tvSelnr = tvSelnr;
    this.tvSensorid = tvSensorid;
    this.tvStatus = tvStatus;
    this.tvTemperature = tvTemperature;
    this.tvVoltage = tvVoltage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHiddenInfo1Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout parameters declared on the root are not applied until the view is
    // added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHiddenInfo1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater create matching layout parameters. Attaching is left to the
    // next lines so that root stays the layout's own root view.
    View root = inflater.inflate(R.layout.item_hidden_info1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHiddenInfo1Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any of the eleven lookups can break out of this block, and the one that does leaves its ID
    // in id.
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

      id = R.id.tv_pressure;
      TextView tvPressure = ViewBindings.findChildViewById(rootView, id);
      if (tvPressure == null) {
        break missingId;
      }

      id = R.id.tv_selnr;
      TextView tvSelnr = ViewBindings.findChildViewById(rootView, id);
      if (tvSelnr == null) {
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

      id = R.id.tv_temperature;
      TextView tvTemperature = ViewBindings.findChildViewById(rootView, id);
      if (tvTemperature == null) {
        break missingId;
      }

      id = R.id.tv_voltage;
      TextView tvVoltage = ViewBindings.findChildViewById(rootView, id);
      if (tvVoltage == null) {
        break missingId;
      }

      // This is reached only when all eleven lookups returned non-null, yet the root cast still
      // requires a RelativeLayout.
      return new ItemHiddenInfo1Binding((RelativeLayout) rootView, rlSensor, tvBhsensid, tvColnr,
          tvFmwver, tvIndex, tvPressure, tvSelnr, tvSensorid, tvStatus, tvTemperature, tvVoltage);
    }
    // Example: a layout missing both tv_status and tv_voltage breaks at tv_status, the ninth
    // lookup. tv_voltage is never tried, so only tv_status appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
