/*
 * Holds typed references to the views of the activity_main layout, so callers reach them as fields
 * instead of looking each one up by id. Both inflate overloads build the view tree and pass its
 * root to bind. bind finds every required view in a fixed order and wraps the three included
 * navigation buttons in ButtonNaviBinding. It returns an instance only when every lookup succeeds;
 * otherwise it throws, so no instance ever holds a null field. All fields are final and set once
 * in the private constructor.
 */
package cn.com.selnofen.oeota.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.selnofen.oeota.R;

/**
 * The type Activity main binding.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * Root of the bound tree and the value returned by getRoot; bind fills it with the same view as
   * container.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The Btn back.
   */
  @NonNull
  public final ImageButton btnBack;

  /**
   * The Btn ble.
   */
  @NonNull
  public final ButtonNaviBinding btnBle;

  /**
   * The Btn mine.
   */
  @NonNull
  public final ButtonNaviBinding btnMine;

  /**
   * The Btn request ble enable.
   */
  @NonNull
  public final Button btnRequestBleEnable;

  /**
   * The Btn request location enable.
   */
  @NonNull
  public final Button btnRequestLocationEnable;

  /**
   * The Btn tpms.
   */
  @NonNull
  public final ButtonNaviBinding btnTpms;

  /**
   * The Container.
   */
  @NonNull
  public final ConstraintLayout container;

  /**
   * The Fragment container.
   */
  @NonNull
  public final FragmentContainerView fragmentContainer;

  /**
   * The Iv net work status.
   */
  @NonNull
  public final ImageView ivNetWorkStatus;

  /**
   * The Iv uvs status.
   */
  @NonNull
  public final ImageView ivUVSStatus;

  /**
   * The Ly.
   */
  @NonNull
  public final LinearLayout ly;

  /**
   * The Nav view 1.
   */
  @NonNull
  public final LinearLayout navView1;

  /**
   * The Rl.
   */
  @NonNull
  public final RelativeLayout rl;

  /**
   * The Rl 1.
   */
  @NonNull
  public final RelativeLayout rl1;

  /**
   * The Rl request ble.
   */
  @NonNull
  public final RelativeLayout rlRequestBle;

  /**
   * The Rl request location.
   */
  @NonNull
  public final RelativeLayout rlRequestLocation;

  /**
   * The Tv pageinfo oe.
   */
  @NonNull
  public final TextView tvPageinfoOe;

  /**
   * The Tv request ble.
   */
  @NonNull
  public final TextView tvRequestBle;

  /**
   * The Tv request location.
   */
  @NonNull
  public final TextView tvRequestLocation;

  /**
   * The Tv selectedinfo.
   */
  @NonNull
  public final TextView tvSelectedinfo;

  /**
   * The Tv selectedinfo 1.
   */
  @NonNull
  public final TextView tvSelectedinfo1;

  /**
   * Private, so bind is the only way an instance is made, and it calls this only after every
   * lookup has returned non-null.
   */
  private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton btnBack,
      @NonNull ButtonNaviBinding btnBle, @NonNull ButtonNaviBinding btnMine,
      @NonNull Button btnRequestBleEnable, @NonNull Button btnRequestLocationEnable,
      @NonNull ButtonNaviBinding btnTpms, @NonNull ConstraintLayout container,
      @NonNull FragmentContainerView fragmentContainer, @NonNull ImageView ivNetWorkStatus,
      @NonNull ImageView ivUVSStatus, @NonNull LinearLayout ly, @NonNull LinearLayout navView1,
      @NonNull RelativeLayout rl, @NonNull RelativeLayout rl1,
      @NonNull RelativeLayout rlRequestBle, @NonNull RelativeLayout rlRequestLocation,
      @NonNull TextView tvPageinfoOe, @NonNull TextView tvRequestBle,
      @NonNull TextView tvRequestLocation, @NonNull TextView tvSelectedinfo,
      @NonNull TextView tvSelectedinfo1) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnBle = btnBle;
    this.btnMine = btnMine;
    this.btnRequestBleEnable = btnRequestBleEnable;
    this.btnRequestLocationEnable = btnRequestLocationEnable;
    this.btnTpms = btnTpms;
    this.container = container;
    this.fragmentContainer = fragmentContainer;
    this.ivNetWorkStatus = ivNetWorkStatus;
    this.ivUVSStatus = ivUVSStatus;
    this.ly = ly;
    this.navView1 = navView1;
    this.rl = rl;
    this.rl1 = rl1;
    this.rlRequestBle = rlRequestBle;
    this.rlRequestLocation = rlRequestLocation;
    this.tvPageinfoOe = tvPageinfoOe;
    this.tvRequestBle = tvRequestBle;
    this.tvRequestLocation = tvRequestLocation;
    this.tvSelectedinfo = tvSelectedinfo;
    this.tvSelectedinfo1 = tvSelectedinfo1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout that bind cast from its argument, not a copy or a new lookup.
    return rootView;
  }

  /**
   * Inflate activity main binding.
   *
   * @param inflater the inflater
   * @return the activity main binding
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, which suits a caller that sets the returned root
    // as the content view itself.
    return inflate(inflater, null, false);
  }

  /**
   * Inflate activity main binding.
   *
   * @param inflater the inflater
   * @param parent the parent
   * @param attachToParent the attach to parent
   * @return the activity main binding
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always passed as false here. When a parent is given, the inflater can
    // still use it to build the root's layout parameters, and attaching is handled separately
    // below.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // A true flag needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so a missing view surfaces as the exception from bind only
    // once the root is already in the parent.
    return bind(root);
  }

  /**
   * Bind activity main binding.
   *
   * @param rootView the root view
   * @return the activity main binding
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the id in id before looking it up. The first null result breaks out of the
    // labeled block with id still naming that view, and the lookups after it are skipped. Only the
    // return at the end of the block bypasses the throw below.
    missingId: {
      id = R.id.btn_back;
      // findChildViewById searches the views under rootView and returns null when none carries the
      // id.
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_ble;
      // The included navigation button is first found as a plain View and then handed to
      // ButtonNaviBinding.bind below.
      View btnBle = ViewBindings.findChildViewById(rootView, id);
      if (btnBle == null) {
        break missingId;
      }
      // The nested bind throws its own exception if the included layout lacks button_image or
      // button_text, and it casts this view to LinearLayout.
      ButtonNaviBinding binding_btnBle = ButtonNaviBinding.bind(btnBle);

      id = R.id.btn_mine;
      View btnMine = ViewBindings.findChildViewById(rootView, id);
      if (btnMine == null) {
        break missingId;
      }
      ButtonNaviBinding binding_btnMine = ButtonNaviBinding.bind(btnMine);

      id = R.id.btn_request_ble_enable;
      Button btnRequestBleEnable = ViewBindings.findChildViewById(rootView, id);
      if (btnRequestBleEnable == null) {
        break missingId;
      }

      id = R.id.btn_request_location_enable;
      Button btnRequestLocationEnable = ViewBindings.findChildViewById(rootView, id);
      if (btnRequestLocationEnable == null) {
        break missingId;
      }

      id = R.id.btn_tpms;
      View btnTpms = ViewBindings.findChildViewById(rootView, id);
      if (btnTpms == null) {
        break missingId;
      }
      ButtonNaviBinding binding_btnTpms = ButtonNaviBinding.bind(btnTpms);

      // No lookup is done for container: it is rootView itself, so container and getRoot refer to
      // the same view. The cast throws ClassCastException if the layout's root is not a
      // ConstraintLayout.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.fragment_container;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.iv_NetWork_status;
      ImageView ivNetWorkStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivNetWorkStatus == null) {
        break missingId;
      }

      id = R.id.iv_UVS_status;
      ImageView ivUVSStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivUVSStatus == null) {
        break missingId;
      }

      id = R.id.ly;
      LinearLayout ly = ViewBindings.findChildViewById(rootView, id);
      if (ly == null) {
        break missingId;
      }

      id = R.id.nav_view1;
      LinearLayout navView1 = ViewBindings.findChildViewById(rootView, id);
      if (navView1 == null) {
        break missingId;
      }

      id = R.id.rl;
      RelativeLayout rl = ViewBindings.findChildViewById(rootView, id);
      if (rl == null) {
        break missingId;
      }

      id = R.id.rl1;
      RelativeLayout rl1 = ViewBindings.findChildViewById(rootView, id);
      if (rl1 == null) {
        break missingId;
      }

      id = R.id.rl_request_ble;
      RelativeLayout rlRequestBle = ViewBindings.findChildViewById(rootView, id);
      if (rlRequestBle == null) {
        break missingId;
      }

      id = R.id.rl_request_location;
      RelativeLayout rlRequestLocation = ViewBindings.findChildViewById(rootView, id);
      if (rlRequestLocation == null) {
        break missingId;
      }

      id = R.id.tv_pageinfo_oe;
      TextView tvPageinfoOe = ViewBindings.findChildViewById(rootView, id);
      if (tvPageinfoOe == null) {
        break missingId;
      }

      id = R.id.tv_request_ble;
      TextView tvRequestBle = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestBle == null) {
        break missingId;
      }

      id = R.id.tv_request_location;
      TextView tvRequestLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestLocation == null) {
        break missingId;
      }

      id = R.id.tv_selectedinfo;
      TextView tvSelectedinfo = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedinfo == null) {
        break missingId;
      }

      id = R.id.tv_selectedinfo1;
      TextView tvSelectedinfo1 = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedinfo1 == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded, so every argument passed here is non-null.
      return new ActivityMainBinding((ConstraintLayout) rootView, btnBack, binding_btnBle,
          binding_btnMine, btnRequestBleEnable, btnRequestLocationEnable, binding_btnTpms,
          container, fragmentContainer, ivNetWorkStatus, ivUVSStatus, ly, navView1, rl, rl1,
          rlRequestBle, rlRequestLocation, tvPageinfoOe, tvRequestBle, tvRequestLocation,
          tvSelectedinfo, tvSelectedinfo1);
    }
    // Turns the numeric id left by the failed lookup into its resource name for the message. For
    // example, if the view with R.id.rl1 is absent, id holds R.id.rl1 and the name comes from
    // that.
    String missingId = rootView.getResources().getResourceName(id);
    // Because of the label, the exception names only the first missing view in lookup order, even
    // when several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
