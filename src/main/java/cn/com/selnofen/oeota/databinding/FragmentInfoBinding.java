/*
 * Exposes the views of the fragment_info layout as final typed fields: three buttons, three
 * flexbox containers and one linear layout, all of them required. inflate builds the view tree and
 * passes its root to bind. bind resolves the seven IDs in a fixed order and either constructs the
 * binding or throws with the resource name of the first ID it could not find. getRoot hands back
 * the same RelativeLayout root.
 */
package cn.com.selnofen.oeota.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.selnofen.oeota.R;

import com.google.android.flexbox.FlexboxLayout;

public final class FragmentInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnChangePageInfo;

  @NonNull
  public final Button btnChangePageProgram;

  @NonNull
  public final Button btnChangePageWakeup;

  @NonNull
  public final FlexboxLayout flexboxLayoutPistons;

  @NonNull
  public final FlexboxLayout flexboxLayoutSensor;

  @NonNull
  public final FlexboxLayout flexboxLayoutSensor1;

  @NonNull
  public final LinearLayout lyTpmstool;

  /**
   * Private, so the only path to an instance is bind, after all seven views were found.
   */
  private FragmentInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnChangePageInfo, @NonNull Button btnChangePageProgram,
      @NonNull Button btnChangePageWakeup, @NonNull FlexboxLayout flexboxLayoutPistons,
      @NonNull FlexboxLayout flexboxLayoutSensor, @NonNull FlexboxLayout flexboxLayoutSensor1,
      @NonNull LinearLayout lyTpmstool) {
    this.rootView = rootView;
    this.btnChangePageInfo = btnChangePageInfo;
    this.btnChangePageProgram = btnChangePageProgram;
    this.btnChangePageWakeup = btnChangePageWakeup;
    this.flexboxLayoutPistons = flexboxLayoutPistons;
    this.flexboxLayoutSensor = flexboxLayoutSensor;
    this.flexboxLayoutSensor1 = flexboxLayoutSensor1;
    this.lyTpmstool = lyTpmstool;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attach false, so nothing is added to any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, and the manual addView below does the attaching. That means
    // parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInfoBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup sets id before searching, so a break leaves id naming the failed view. Success
    // returns from inside the block and skips the throw.
    missingId: {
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

      id = R.id.flexbox_layout_pistons;
      FlexboxLayout flexboxLayoutPistons = ViewBindings.findChildViewById(rootView, id);
      if (flexboxLayoutPistons == null) {
        break missingId;
      }

      id = R.id.flexbox_layout_sensor;
      FlexboxLayout flexboxLayoutSensor = ViewBindings.findChildViewById(rootView, id);
      if (flexboxLayoutSensor == null) {
        break missingId;
      }

      id = R.id.flexbox_layout_sensor1;
      // Checked after flexbox_layout_sensor, so if both were missing, only flexbox_layout_sensor
      // would be named.
      FlexboxLayout flexboxLayoutSensor1 = ViewBindings.findChildViewById(rootView, id);
      if (flexboxLayoutSensor1 == null) {
        break missingId;
      }

      id = R.id.ly_tpmstool;
      LinearLayout lyTpmstool = ViewBindings.findChildViewById(rootView, id);
      if (lyTpmstool == null) {
        break missingId;
      }

      // Casts the root to RelativeLayout, which throws ClassCastException if the layout's top
      // element is another type.
      return new FragmentInfoBinding((RelativeLayout) rootView, btnChangePageInfo,
          btnChangePageProgram, btnChangePageWakeup, flexboxLayoutPistons, flexboxLayoutSensor,
          flexboxLayoutSensor1, lyTpmstool);
    }
    // For example, if flexbox_layout_sensor1 is missing while flexbox_layout_sensor is present,
    // the message ends in ":id/flexbox_layout_sensor1".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
