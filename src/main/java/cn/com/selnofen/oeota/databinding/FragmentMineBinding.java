/*
 * Holds typed references to the nine child views of the fragment_mine layout: seven buttons and
 * two text views. Both inflate overloads build the tree and pass it to bind. bind finds every
 * child by ID in a fixed order before constructing the instance, and throws on the first one that
 * is missing. The root must be a LinearLayout because bind casts it to that type.
 */
package cn.com.selnofen.oeota.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.selnofen.oeota.R;

public final class FragmentMineBinding implements ViewBinding {
  /**
   * Outer LinearLayout of fragment_mine. bind casts its argument to this type only after all nine
   * child views have been found.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCustomservice;

  @NonNull
  public final Button btnFeedback;

  @NonNull
  public final Button btnGudiance;

  @NonNull
  public final Button btnLogout;

  @NonNull
  public final Button btnUnitlanguage;

  @NonNull
  public final Button btnVersion;

  @NonNull
  public final Button btnVideo;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvWx;

  private FragmentMineBinding(@NonNull LinearLayout rootView, @NonNull Button btnCustomservice,
      @NonNull Button btnFeedback, @NonNull Button btnGudiance, @NonNull Button btnLogout,
      @NonNull Button btnUnitlanguage, @NonNull Button btnVersion, @NonNull Button btnVideo,
      @NonNull TextView tvPhone, @NonNull TextView tvWx) {
    this.rootView = rootView;
    this.btnCustomservice = btnCustomservice;
    this.btnFeedback = btnFeedback;
    this.btnGudiance = btnGudiance;
    this.btnLogout = btnLogout;
    this.btnUnitlanguage = btnUnitlanguage;
    this.btnVersion = btnVersion;
    this.btnVideo = btnVideo;
    this.tvPhone = tvPhone;
    this.tvWx = tvWx;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and is not attached. The
    // caller must add it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens through addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup breaks out of this block at its first null, leaving id on the missing view, so
    // only the earliest absent view in this order is reported. The return inside the block runs
    // only when all nine views are present.
    missingId: {
      id = R.id.btn_customservice;
      Button btnCustomservice = ViewBindings.findChildViewById(rootView, id);
      if (btnCustomservice == null) {
        break missingId;
      }

      id = R.id.btn_feedback;
      Button btnFeedback = ViewBindings.findChildViewById(rootView, id);
      if (btnFeedback == null) {
        break missingId;
      }

      id = R.id.btn_gudiance;
      Button btnGudiance = ViewBindings.findChildViewById(rootView, id);
      if (btnGudiance == null) {
        break missingId;
      }

      id = R.id.btn_logout;
      Button btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.btn_unitlanguage;
      Button btnUnitlanguage = ViewBindings.findChildViewById(rootView, id);
      if (btnUnitlanguage == null) {
        break missingId;
      }

      id = R.id.btn_version;
      Button btnVersion = ViewBindings.findChildViewById(rootView, id);
      if (btnVersion == null) {
        break missingId;
      }

      id = R.id.btn_video;
      Button btnVideo = ViewBindings.findChildViewById(rootView, id);
      if (btnVideo == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tv_wx;
      TextView tvWx = ViewBindings.findChildViewById(rootView, id);
      if (tvWx == null) {
        break missingId;
      }

      return new FragmentMineBinding((LinearLayout) rootView, btnCustomservice, btnFeedback,
          btnGudiance, btnLogout, btnUnitlanguage, btnVersion, btnVideo, tvPhone, tvWx);
    }
    // getResourceName turns the leftover numeric ID into a readable package:id/name string for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
