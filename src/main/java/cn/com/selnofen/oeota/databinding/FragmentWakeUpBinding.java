/*
 * Gives typed, non-null access to the views of the fragment_wake_up layout. Either inflate
 * overload builds the view tree and passes its root to bind. bind looks up thirty-four child views
 * by ID in a fixed order and hands them, with the root, to the private constructor. If any lookup
 * returns null, bind throws a NullPointerException naming that ID, so a binding exists only when
 * every listed view was found. All fields are final, so a binding stays tied to the one tree it
 * was built from.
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

public final class FragmentWakeUpBinding implements ViewBinding {
  /**
   * Root of the tree, typed as RelativeLayout because bind casts the view it receives to that
   * type; it is reachable only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public view field is final and set once from a lookup that bind has already null-checked,
   * so callers can use it without null checks for as long as they hold the binding.
   */
  @NonNull
  public final Button btnChangePageInfo;

  @NonNull
  public final Button btnChangePageProgram;

  @NonNull
  public final Button btnChangePageWakeup;

  @NonNull
  public final ImageView ivWakeup;

  @NonNull
  public final ImageView ivWakeupingBack;

  @NonNull
  public final ImageView ivWakeupingFl;

  @NonNull
  public final ImageView ivWakeupingFr;

  @NonNull
  public final ImageView ivWakeupingRl;

  @NonNull
  public final ImageView ivWakeupingRr;

  @NonNull
  public final ListView lvSensorInfo;

  @NonNull
  public final LinearLayout lyBtn;

  @NonNull
  public final LinearLayout lyTitle;

  @NonNull
  public final LinearLayout lyTpmstool;

  @NonNull
  public final RelativeLayout rlCarTire;

  @NonNull
  public final RelativeLayout rlTitle5;

  @NonNull
  public final Spinner spTitleID;

  @NonNull
  public final Spinner spTitleP;

  @NonNull
  public final Spinner spTitleT;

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
  public final TextView tvTitle1;

  @NonNull
  public final TextView tvTitle2;

  @NonNull
  public final TextView tvTitle3;

  @NonNull
  public final TextView tvTitle4;

  @NonNull
  public final TextView tvTitle5;

  @NonNull
  public final ImageView wakeupCar;

  /**
   * The constructor is private, so instances come only from bind, directly or through inflate.
   * Many neighbouring parameters share a type, so a swapped argument in the call at the end of
   * bind would still compile and bind the wrong view to a field.
   */
  private FragmentWakeUpBinding(@NonNull RelativeLayout rootView, @NonNull Button btnChangePageInfo,
      @NonNull Button btnChangePageProgram, @NonNull Button btnChangePageWakeup,
      @NonNull ImageView ivWakeup, @NonNull ImageView ivWakeupingBack,
      @NonNull ImageView ivWakeupingFl, @NonNull ImageView ivWakeupingFr,
      @NonNull ImageView ivWakeupingRl, @NonNull ImageView ivWakeupingRr,
      @NonNull ListView lvSensorInfo, @NonNull LinearLayout lyBtn, @NonNull LinearLayout lyTitle,
      @NonNull LinearLayout lyTpmstool, @NonNull RelativeLayout rlCarTire,
      @NonNull RelativeLayout rlTitle5, @NonNull Spinner spTitleID, @NonNull Spinner spTitleP,
      @NonNull Spinner spTitleT, @NonNull ImageView tireBack, @NonNull ImageView tireFl,
      @NonNull ImageView tireFr, @NonNull ImageView tireRl, @NonNull ImageView tireRr,
      @NonNull TextView tvIdPBack, @NonNull TextView tvIdPFl, @NonNull TextView tvIdPFr,
      @NonNull TextView tvIdPRl, @NonNull TextView tvIdPRr, @NonNull TextView tvTitle1,
      @NonNull TextView tvTitle2, @NonNull TextView tvTitle3, @NonNull TextView tvTitle4,
      @NonNull TextView tvTitle5, @NonNull ImageView wakeupCar) {
    // These are plain field copies; no view is created, moved or changed here.
    this.rootView = rootView;
    this.btnChangePageInfo = btnChangePageInfo;
    this.btnChangePageProgram = btnChangePageProgram;
    this.btnChangePageWakeup = btnChangePageWakeup;
    this.ivWakeup = ivWakeup;
    this.ivWakeupingBack = ivWakeupingBack;
    this.ivWakeupingFl = ivWakeupingFl;
    this.ivWakeupingFr = ivWakeupingFr;
    this.ivWakeupingRl = ivWakeupingRl;
    this.ivWakeupingRr = ivWakeupingRr;
    this.lvSensorInfo = lvSensorInfo;
    this.lyBtn = lyBtn;
    this.lyTitle = lyTitle;
    this.lyTpmstool = lyTpmstool;
    this.rlCarTire = rlCarTire;
    this.rlTitle5 = rlTitle5;
    this.spTitleID = spTitleID;
    this.spTitleP = spTitleP;
    this.spTitleT = spTitleT;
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
    this.tvTitle1 = tvTitle1;
    this.tvTitle2 = tvTitle2;
    this.tvTitle3 = tvTitle3;
    this.tvTitle4 = tvTitle4;
    this.tvTitle5 = tvTitle5;
    this.wakeupCar = wakeupCar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same view object bind received, not a copy, so adding it to a parent adds the
    // very tree these fields point into.
    return rootView;
  }

  @NonNull
  public static FragmentWakeUpBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater does not turn the layout root's width and height attributes
    // into layout parameters until the view is added to some container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWakeUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters that suit it.
    // Attaching is refused here because attaching would make inflate return the parent instead of
    // the layout root, and bind needs the layout root.
    View root = inflater.inflate(R.layout.fragment_wake_up, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a required view is missing, the root is already in parent
    // when the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static FragmentWakeUpBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block gives every failed lookup one shared error path through a single break. id
    // is written before each lookup, so after a break it holds exactly the ID that was not found.
    missingId: {
      // The first missing view stops the search. For example, if both btn_change_page_program and
      // tv_title3 were absent, only btn_change_page_program would be named.
      id = R.id.btn_change_page_info;
      // ViewBindings.findChildViewById searches below rootView, never rootView itself, and returns
      // null when no view has the ID. The target type comes from the local variable, so a view of
      // another class under this ID fails here with ClassCastException.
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

      id = R.id.iv_wakeup;
      ImageView ivWakeup = ViewBindings.findChildViewById(rootView, id);
      if (ivWakeup == null) {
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

      id = R.id.lv_sensor_info;
      ListView lvSensorInfo = ViewBindings.findChildViewById(rootView, id);
      if (lvSensorInfo == null) {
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

      id = R.id.rl_title5;
      RelativeLayout rlTitle5 = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle5 == null) {
        break missingId;
      }

      id = R.id.sp_title_ID;
      Spinner spTitleID = ViewBindings.findChildViewById(rootView, id);
      if (spTitleID == null) {
        break missingId;
      }

      id = R.id.sp_title_p;
      Spinner spTitleP = ViewBindings.findChildViewById(rootView, id);
      if (spTitleP == null) {
        break missingId;
      }

      id = R.id.sp_title_t;
      Spinner spTitleT = ViewBindings.findChildViewById(rootView, id);
      if (spTitleT == null) {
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

      id = R.id.tv_title1;
      TextView tvTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle1 == null) {
        break missingId;
      }

      id = R.id.tv_title2;
      TextView tvTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle2 == null) {
        break missingId;
      }

      id = R.id.tv_title3;
      TextView tvTitle3 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle3 == null) {
        break missingId;
      }

      id = R.id.tv_title4;
      TextView tvTitle4 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle4 == null) {
        break missingId;
      }

      id = R.id.tv_title5;
      TextView tvTitle5 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle5 == null) {
        break missingId;
      }

      // This is the last required lookup; passing its check means all thirty-four views were
      // found.
      id = R.id.wakeup_car;
      ImageView wakeupCar = ViewBindings.findChildViewById(rootView, id);
      if (wakeupCar == null) {
        break missingId;
      }

      // Even after every child is found, this cast throws ClassCastException if the view handed to
      // bind is not a RelativeLayout.
      return new FragmentWakeUpBinding((RelativeLayout) rootView, btnChangePageInfo,
          btnChangePageProgram, btnChangePageWakeup, ivWakeup, ivWakeupingBack, ivWakeupingFl,
          ivWakeupingFr, ivWakeupingRl, ivWakeupingRr, lvSensorInfo, lyBtn, lyTitle, lyTpmstool,
          rlCarTire, rlTitle5, spTitleID, spTitleP, spTitleT, tireBack, tireFl, tireFr, tireRl,
          tireRr, tvIdPBack, tvIdPFl, tvIdPFr, tvIdPRl, tvIdPRr, tvTitle1, tvTitle2, tvTitle3,
          tvTitle4, tvTitle5, wakeupCar);
    }
    // This is reached only through a break. getResourceName turns the numeric ID left in id back
    // into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Because NullPointerException is unchecked, callers of bind and inflate need not catch it,
    // and a layout lacking a required ID fails at binding time instead of at first use of the
    // view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
