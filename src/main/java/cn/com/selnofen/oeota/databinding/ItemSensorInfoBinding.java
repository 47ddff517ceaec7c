/*
 * Binds the item_sensor_info layout: a RelativeLayout root with two LinearLayouts, a nested
 * RelativeLayout and seven TextViews. inflate creates the tree from XML, and bind resolves each
 * child by id into final fields. Callers then write into those views through the fields. A missing
 * child makes bind throw a NullPointerException naming the first absent id.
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

public final class ItemSensorInfoBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind casts the supplied view to RelativeLayout, so any other root
   * type throws ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout lyNormal;

  @NonNull
  public final LinearLayout rlSensor;

  @NonNull
  public final RelativeLayout rlWarn;

  @NonNull
  public final TextView tvIndex;

  @NonNull
  public final TextView tvMhz;

  @NonNull
  public final TextView tvPressure;

  @NonNull
  public final TextView tvSensorid;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTemperature;

  @NonNull
  public final TextView tvVoltage;

  /**
   * Private: bind is the only caller, so no field can hold null.
   */
  private ItemSensorInfoBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout lyNormal,
      @NonNull LinearLayout rlSensor, @NonNull RelativeLayout rlWarn, @NonNull TextView tvIndex,
      @NonNull TextView tvMhz, @NonNull TextView tvPressure, @NonNull TextView tvSensorid,
      @NonNull TextView tvStatus, @NonNull TextView tvTemperature, @NonNull TextView tvVoltage) {
    this.rootView = rootView;
    this.lyNormal = lyNormal;
    this.rlSensor = rlSensor;
    this.rlWarn = rlWarn;
    this.tvIndex = tvIndex;
    this.tvMhz = tvMhz;
    this.tvPressure = tvPressure;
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
  public static ItemSensorInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's layout_ attributes are not applied until some container
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSensorInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout's own root because attachToRoot is false; attaching here would return
    // parent, and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.item_sensor_info, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The ten lookups run in field order and stop at the first null. With tv_mhz and tv_voltage both
   * missing, the message names only tv_mhz, and tv_voltage is reported only once tv_mhz is found.
   */
  @NonNull
  public static ItemSensorInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ly_normal;
      LinearLayout lyNormal = ViewBindings.findChildViewById(rootView, id);
      if (lyNormal == null) {
        break missingId;
      }

      id = R.id.rl_sensor;
      LinearLayout rlSensor = ViewBindings.findChildViewById(rootView, id);
      if (rlSensor == null) {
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

      id = R.id.tv_mhz;
      TextView tvMhz = ViewBindings.findChildViewById(rootView, id);
      if (tvMhz == null) {
        break missingId;
      }

      id = R.id.tv_pressure;
      TextView tvPressure = ViewBindings.findChildViewById(rootView, id);
      if (tvPressure == null) {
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

      return new ItemSensorInfoBinding((RelativeLayout) rootView, lyNormal, rlSensor, rlWarn,
          tvIndex, tvMhz, tvPressure, tvSensorid, tvStatus, tvTemperature, tvVoltage);
    }
    // Converts the numeric id back to its name, such as cn.com.selnofen.oeota:id/tv_mhz, so the
    // message points to the XML entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
