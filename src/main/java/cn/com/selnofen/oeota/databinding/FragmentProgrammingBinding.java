/*
 * Holds typed references to the views of the fragment_programming layout, so callers reach its
 * buttons, images, list, spinner and text views without repeated lookups. Callers get an instance
 * from inflate, which inflates the layout and passes the root to bind, or call bind directly on a
 * root that is already inflated. bind finds each required child by resource id and hands them all
 * to the private constructor, or throws if any is absent. The root must be a RelativeLayout, and
 * container is that same root object.
 */
package cn.com.selnofen.oeota.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.selnofen.oeota.R;

/**
 * Every public field is non-null on any instance, because bind throws before reaching the
 * constructor when a lookup returns null.
 */
public final class FragmentProgrammingBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as RelativeLayout rather
   * than as a plain View.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnChangePageInfo;

  @NonNull
  public final Button btnChangePageProgram;

  @NonNull
  public final Button btnChangePageWakeup;

  @NonNull
  public final ImageView car;

  /**
   * Refers to the same object as rootView, because bind casts the root instead of searching for a
   * child, so this reference can never be reported as missing.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ImageView ivCopyOldSensor;

  @NonNull
  public final ImageView ivCreateSensorid;

  @NonNull
  public final ImageView ivCreateSensoridAutomatic;

  @NonNull
  public final ImageView ivWakeupingBack;

  /**
   * The ivWakeuping, tire and tvIdP fields each come in sets with the same suffixes Back, Fl, Fr,
   * Rl and Rr, so code that handles one suffix across the three sets uses the matching fields.
   */
  @NonNull
  public final ImageView ivWakeupingFl;

  @NonNull
  public final ImageView ivWakeupingFr;

  @NonNull
  public final ImageView ivWakeupingRl;

  @NonNull
  public final ImageView ivWakeupingRr;

  @NonNull
  public final ListView lvOTA;

  @NonNull
  public final LinearLayout lyBtn;

  @NonNull
  public final LinearLayout lyTitle;

  @NonNull
  public final RelativeLayout lyTitle2;

  @NonNull
  public final LinearLayout lyTpmstool;

  @NonNull
  public final RelativeLayout rlCarTire;

  @NonNull
  public final RelativeLayout rlCopyOldSensor;

  @NonNull
  public final RelativeLayout rlCreateSensorid;

  @NonNull
  public final RelativeLayout rlCreateSensoridAutomatic;

  @NonNull
  public final Spinner spTitle1;

  @NonNull
  public final ImageView tireBack;

  @NonNull
  public final ImageView tireFl;

  @NonNull
  public final ImageView tireFr;

  @NonNull
  public final ImageView tireRl;

  @NonNull
  public final ImageView tireRr;

  @NonNull
  public final TextView tvIdPBack;

  @NonNull
  public final TextView tvIdPFl;

  @NonNull
  public final TextView tvIdPFr;

  @NonNull
  public final TextView tvIdPRl;

  @NonNull
  public final TextView tvIdPRr;

  @NonNull
  public final TextView tvTitle2;

  /**
   * Private so that the only way to get an instance is through bind, which checks every reference
   * first; each argument is stored unchanged in its field.
   */
  private FragmentProgrammingBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnChangePageInfo, @NonNull Button btnChangePageProgram,
      @NonNull Button btnChangePageWakeup, @NonNull ImageView car,
      @NonNull RelativeLayout container, @NonNull ImageView ivCopyOldSensor,
      @NonNull ImageView ivCreateSensorid, @NonNull ImageView ivCreateSensoridAutomatic,
      @NonNull ImageView ivWakeupingBack, @NonNull ImageView ivWakeupingFl,
      @NonNull ImageView ivWakeupingFr, @NonNull ImageView ivWakeupingRl,
      @NonNull ImageView ivWakeupingRr, @NonNull ListView lvOTA, @NonNull LinearLayout lyBtn,
      @NonNull LinearLayout lyTitle, @NonNull RelativeLayout lyTitle2,
      @NonNull LinearLayout lyTpmstool, @NonNull RelativeLayout rlCarTire,
      @NonNull RelativeLayout rlCopyOldSensor, @NonNull RelativeLayout rlCreateSensorid,
      @NonNull RelativeLayout rlCreateSensoridAutomatic, @NonNull Spinner spTitle1,
      @NonNull ImageView tireBack, @NonNull ImageView tireFl, @NonNull ImageView tireFr,
      @NonNull ImageView tireRl, @NonNull ImageView tireRr, @NonNull TextView tvIdPBack,
      @NonNull TextView tvIdPFl, @NonNull TextView tvIdPFr, @NonNull TextView tvIdPRl,
      @NonNull TextView tvIdPRr, @NonNull TextView tvTitle2) {
    // Order of assignment carries no meaning; the fields are final, so each is set exactly once
    // here and never reassigned.
    this.rootView = rootView;
    this.btnChangePageInfo = btnChangePageInfo;
    this.btnChangePageProgram = btnChangePageProgram;
    this.btnChangePageWakeup = btnChangePageWakeup;
    this.car = car;
    this.container = container;
    this.ivCopyOldSensor = ivCopyOldSensor;
    this.ivCreateSensorid = ivCreateSensorid;
    this.ivCreateSensoridAutomatic = ivCreateSensoridAutomatic;
    this.ivWakeupingBack = ivWakeupingBack;
    this.ivWakeupingFl = ivWakeupingFl;
    this.ivWakeupingFr = ivWakeupingFr;
    this.ivWakeupingRl = ivWakeupingRl;
    this.ivWakeupingRr = ivWakeupingRr;
    this.lvOTA = lvOTA;
    this.lyBtn = lyBtn;
    this.lyTitle = lyTitle;
    this.lyTitle2 = lyTitle2;
    this.lyTpmstool = lyTpmstool;
    this.rlCarTire = rlCarTire;
    this.rlCopyOldSensor = rlCopyOldSensor;
    this.rlCreateSensorid = rlCreateSensorid;
    this.rlCreateSensoridAutomatic = rlCreateSensoridAutomatic;
    this.spTitle1 = spTitle1;
    this.tireBack = tireBack;
    this.tireFl = tireFl;
    this.tireFr = tireFr;
    this.tireRl = tireRl;
    this.tireRr = tireRr;
    this.tvIdPBack = tvIdPBack;
    this.tvIdPFl = tvIdPFl;
    this.tvIdPFr = tvIdPFr;
    this.tvIdPRl = tvIdPRl;
    this.tvIdPRr = tvIdPRr;
    this.tvTitle2 = tvTitle2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the stored root without any lookup, so repeated calls give the same object.
    return rootView;
  }

  @NonNull
  public static FragmentProgrammingBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attach, so the root gets no layout parameters from a parent; the
    // caller is expected to attach the returned root itself, for example as a fragment's content
    // view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProgrammingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout parameters from it, while false stops the
    // inflater from attaching; attaching is done by hand just below, and bind then works on the
    // same root either way.
    View root = inflater.inflate(R.layout.fragment_programming, parent, false);
    // Precondition: parent must be non-null when attachToParent is true, since addView is called
    // on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root passed to bind is the inflated layout root itself, not the parent, so lookups
    // search the layout's own tree.
    return bind(root);
  }

  @NonNull
  public static FragmentProgrammingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Labeled block: every failed lookup breaks out to the throw after it, while the path on which
    // every view is found returns from inside the block.
    missingId: {
      // id is assigned before each lookup so that after a break it still holds the id of the view
      // that was not found; lookups run in a fixed order, so only the first missing view is named
      // in the error.
      id = R.id.btn_change_page_info;
      Button btnChangePageInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnChangePageInfo == null) {
        break missingId;
      }

      id = R.id.btn_change_page_program;
      Button btnChangePageProgram = ViewBindings.findChildViewById(rootView, id);
      if (btnChangePageProgram == null) {
        break missingId;
      }

      id = R.id.btn_change_page_wakeup;
      Button btnChangePageWakeup = ViewBindings.findChildViewById(rootView, id);
      if (btnChangePageWakeup == null) {
        break missingId;
      }

      id = R.id.car;
      ImageView car = ViewBindings.findChildViewById(rootView, id);
      if (car == null) {
        break missingId;
      }

      // This cast throws ClassCastException instead of the NullPointerException below if the root
      // is not a RelativeLayout, and needs no null check because rootView is the argument itself.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.iv_copy_old_sensor;
      ImageView ivCopyOldSensor = ViewBindings.findChildViewById(rootView, id);
      if (ivCopyOldSensor == null) {
        break missingId;
      }

      id = R.id.iv_create_sensorid;
      ImageView ivCreateSensorid = ViewBindings.findChildViewById(rootView, id);
      if (ivCreateSensorid == null) {
        break missingId;
      }

      id = R.id.iv_create_sensorid_automatic;
      ImageView ivCreateSensoridAutomatic = ViewBindings.findChildViewById(rootView, id);
      if (ivCreateSensoridAutomatic == null) {
        break missingId;
      }

      id = R.id.iv_wakeuping_back;
      ImageView ivWakeupingBack = ViewBindings.findChildViewById(rootView, id);
      if (ivWakeupingBack == null) {
        break missingId;
      }

      id = R.id.iv_wakeuping_fl;
      ImageView ivWakeupingFl = ViewBindings.findChildViewById(rootView, id);
      if (ivWakeupingFl == null) {
        break missingId;
      }

      id = R.id.iv_wakeuping_fr;
      ImageView ivWakeupingFr = ViewBindings.findChildViewById(rootView, id);
      if (ivWakeupingFr == null) {
        break missingId;
      }

      id = R.id.iv_wakeuping_rl;
      ImageView ivWakeupingRl = ViewBindings.findChildViewById(rootView, id);
      if (ivWakeupingRl == null) {
        break missingId;
      }

      id = R.id.iv_wakeuping_rr;
      ImageView ivWakeupingRr = ViewBindings.findChildViewById(rootView, id);
      if (ivWakeupingRr == null) {
        break missingId;
      }

      // The resource name keeps its upper-case letters as lv_OTA while the field is lvOTA, so a
      // search by the field name alone will not find the layout entry.
      id = R.id.lv_OTA;
      ListView lvOTA = ViewBindings.findChildViewById(rootView, id);
      if (lvOTA == null) {
        break missingId;
      }

      id = R.id.ly_btn;
      LinearLayout lyBtn = ViewBindings.findChildViewById(rootView, id);
      if (lyBtn == null) {
        break missingId;
      }

      id = R.id.ly_title;
      LinearLayout lyTitle = ViewBindings.findChildViewById(rootView, id);
      if (lyTitle == null) {
        break missingId;
      }

      id = R.id.ly_title2;
      RelativeLayout lyTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (lyTitle2 == null) {
        break missingId;
      }

      id = R.id.ly_tpmstool;
      LinearLayout lyTpmstool = ViewBindings.findChildViewById(rootView, id);
      if (lyTpmstool == null) {
        break missingId;
      }

      id = R.id.rl_car_tire;
      RelativeLayout rlCarTire = ViewBindings.findChildViewById(rootView, id);
      if (rlCarTire == null) {
        break missingId;
      }

      id = R.id.rl_copy_old_sensor;
      RelativeLayout rlCopyOldSensor = ViewBindings.findChildViewById(rootView, id);
      if (rlCopyOldSensor == null) {
        break missingId;
      }

      id = R.id.rl_create_sensorid;
      RelativeLayout rlCreateSensorid = ViewBindings.findChildViewById(rootView, id);
      if (rlCreateSensorid == null) {
        break missingId;
      }

      id = R.id.rl_create_sensorid_automatic;
      RelativeLayout rlCreateSensoridAutomatic = ViewBindings.findChildViewById(rootView, id);
      if (rlCreateSensoridAutomatic == null) {
        break missingId;
      }

      id = R.id.sp_title1;
      Spinner spTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (spTitle1 == null) {
        break missingId;
      }

      id = R.id.tire_back;
      ImageView tireBack = ViewBindings.findChildViewById(rootView, id);
      if (tireBack == null) {
        break missingId;
      }

      id = R.id.tire_fl;
      ImageView tireFl = ViewBindings.findChildViewById(rootView, id);
      if (tireFl == null) {
        break missingId;
      }

      id = R.id.tire_fr;
      ImageView tireFr = ViewBindings.findChildViewById(rootView, id);
      if (tireFr == null) {
        break missingId;
      }

      id = R.id.tire_rl;
      ImageView tireRl = ViewBindings.findChildViewById(rootView, id);
      if (tireRl == null) {
        break missingId;
      }

      id = R.id.tire_rr;
      ImageView tireRr = ViewBindings.findChildViewById(rootView, id);
      if (tireRr == null) {
        break missingId;
      }

      id = R.id.tv_id_p_back;
      TextView tvIdPBack = ViewBindings.findChildViewById(rootView, id);
      if (tvIdPBack == null) {
        break missingId;
      }

      id = R.id.tv_id_p_fl;
      TextView tvIdPFl = ViewBindings.findChildViewById(rootView, id);
      if (tvIdPFl == null) {
        break missingId;
      }

      id = R.id.tv_id_p_fr;
      TextView tvIdPFr = ViewBindings.findChildViewById(rootView, id);
      if (tvIdPFr == null) {
        break missingId;
      }

      id = R.id.tv_id_p_rl;
      TextView tvIdPRl = ViewBindings.findChildViewById(rootView, id);
      if (tvIdPRl == null) {
        break missingId;
      }

      id = R.id.tv_id_p_rr;
      TextView tvIdPRr = ViewBindings.findChildViewById(rootView, id);
      if (tvIdPRr == null) {
        break missingId;
      }

      id = R.id.tv_title2;
      TextView tvTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle2 == null) {
        break missingId;
      }

      // Reached only after every lookup above returned a non-null view; the root is cast again
      // here for the constructor's rootView parameter.
      return new FragmentProgrammingBinding((RelativeLayout) rootView, btnChangePageInfo,
          btnChangePageProgram, btnChangePageWakeup, car, container, ivCopyOldSensor,
          ivCreateSensorid, ivCreateSensoridAutomatic, ivWakeupingBack, ivWakeupingFl, ivWakeupingFr,
          ivWakeupingRl, ivWakeupingRr, lvOTA, lyBtn, lyTitle, lyTitle2, lyTpmstool, rlCarTire,
          rlCopyOldSensor, rlCreateSensorid, rlCreateSensoridAutomatic, spTitle1, tireBack, tireFl,
          tireFr, tireRl, tireRr, tvIdPBack, tvIdPFl, tvIdPFr, tvIdPRl, tvIdPRr, tvTitle2);
    }
    // getResourceName turns the numeric id into its readable package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Any missing view surfaces as an unchecked exception at bind time, so a layout edit that
    // drops or renames one of these ids fails as soon as the binding is created.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
