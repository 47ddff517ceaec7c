/*
 * Holds typed references to the views of the fragment_login layout, so callers read fields such as
 * cetPhone or cbPrivacy instead of looking each view up by ID. Both inflate overloads build the
 * view tree and hand it to bind, and bind can also be called directly on a tree inflated
 * elsewhere. bind looks up each of the 24 child IDs in a fixed order and calls the private
 * constructor only once every one is found, so a finished instance never carries a null field. The
 * first ID that cannot be found is turned into its resource name and reported through a
 * NullPointerException.
 */
package cn.com.selnofen.oeota.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.selnofen.oeota.ClearEditText;
import cn.com.selnofen.oeota.R;

public final class FragmentLoginBinding implements ViewBinding {
  /**
   * The layout's outermost view. bind casts the view it receives to ConstraintLayout, so a root of
   * any other type fails with ClassCastException instead of producing an instance.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnLoginPhone;

  @NonNull
  public final ImageView btnSendsms;

  @NonNull
  public final CheckBox cbPrivacy;

  @NonNull
  public final ClearEditText cetPhone;

  @NonNull
  public final ClearEditText cetVerifyCode;

  @NonNull
  public final ImageView ivOtherLoginForm;

  @NonNull
  public final ImageView ivPassword;

  @NonNull
  public final ImageView ivPhone;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout lyPrivacy1;

  @NonNull
  public final LinearLayout lyPrivacy2;

  @NonNull
  public final RelativeLayout relativeLayout2;

  @NonNull
  public final RelativeLayout relativeLayout3;

  @NonNull
  public final RelativeLayout rlLoginPhone;

  @NonNull
  public final RelativeLayout rlLoginPhone1;

  @NonNull
  public final RelativeLayout rlLoginWechat;

  @NonNull
  public final TextView tWechat;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView tvPrivacy1;

  @NonNull
  public final TextView tvPrivacy2;

  @NonNull
  public final TextView tvPrivacy3;

  @NonNull
  public final TextView tvPrivacy4;

  @NonNull
  public final TextView tvPrivacy5;

  @NonNull
  public final TextView tvSendsms;

  /**
   * Private, so instances come only from bind, which passes each argument after checking it is
   * non-null. The constructor stores them without further checks.
   */
  private FragmentLoginBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnLoginPhone,
      @NonNull ImageView btnSendsms, @NonNull CheckBox cbPrivacy, @NonNull ClearEditText cetPhone,
      @NonNull ClearEditText cetVerifyCode, @NonNull ImageView ivOtherLoginForm,
      @NonNull ImageView ivPassword, @NonNull ImageView ivPhone, @NonNull LinearLayout linearLayout,
      @NonNull LinearLayout lyPrivacy1, @NonNull LinearLayout lyPrivacy2,
      @NonNull RelativeLayout relativeLayout2, @NonNull RelativeLayout relativeLayout3,
      @NonNull RelativeLayout rlLoginPhone, @NonNull RelativeLayout rlLoginPhone1,
      @NonNull RelativeLayout rlLoginWechat, @NonNull TextView tWechat, @NonNull TextView textView,
      @NonNull TextView tvPrivacy1, @NonNull TextView tvPrivacy2, @NonNull TextView tvPrivacy3,
      @NonNull TextView tvPrivacy4, @NonNull TextView tvPrivacy5, @NonNull TextView tvSendsms) {
    this.rootView = rootView;
    this.btnLoginPhone = btnLoginPhone;
    this.btnSendsms = btnSendsms;
    this.cbPrivacy = cbPrivacy;
    this.cetPhone = cetPhone;
    this.cetVerifyCode = cetVerifyCode;
    this.ivOtherLoginForm = ivOtherLoginForm;
    this.ivPassword = ivPassword;
    this.ivPhone = ivPhone;
    this.linearLayout = linearLayout;
    this.lyPrivacy1 = lyPrivacy1;
    this.lyPrivacy2 = lyPrivacy2;
    this.relativeLayout2 = relativeLayout2;
    this.relativeLayout3 = relativeLayout3;
    this.rlLoginPhone = rlLoginPhone;
    this.rlLoginPhone1 = rlLoginPhone1;
    this.rlLoginWechat = rlLoginWechat;
    this.tWechat = tWechat;
    this.textView = textView;
    this.tvPrivacy1 = tvPrivacy1;
    this.tvPrivacy2 = tvPrivacy2;
    this.tvPrivacy3 = tvPrivacy3;
    this.tvPrivacy4 = tvPrivacy4;
    this.tvPrivacy5 = tvPrivacy5;
    this.tvSendsms = tvSendsms;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the exact view that was handed to bind, narrowed to ConstraintLayout. Every child
    // field is a view found beneath this root.
    return rootView;
  }

  /**
   * Inflate the layout for this binding from {@code R.layout.fragment_login}.
   */
  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and asks for no attaching. With a null parent the inflated root gets no
    // layout params derived from a container, and the caller must add it to the hierarchy itself.
    return inflate(inflater, null, false);
  }

  /**
   * Inflate the layout for this binding from {@code R.layout.fragment_login}.
   */
  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, even when attachToParent is true. The parent here only
    // supplies layout params for the root, and attaching happens separately below through addView.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly. The
    // view is attached before bind runs, so if bind then throws, the view is already inside the
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind does all the ID lookups, so inflate fails exactly as bind does when the layout lacks
    // one of the required views.
    return bind(root);
  }

  /**
   * Bind an already inflated view to a new instance of the binding class containing the views
   * within the layout matching the IDs in the layout.
   *
   * @param rootView Root of an already inflated layout.
   * @return Instance of this binding class with all variable views bound to view instances.
   * @throws NullPointerException If this binding contains a non-null view and this view is not
   *                              found in the provided root.
   */
  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID whose
    // lookup returned null.
    int id;
    // The labeled block is the single exit for every missing view. Each failed lookup breaks to
    // the error path below, and success returns from inside the block, so the code after the block
    // runs only on failure.
    missingId: {
      // Lookups run in this fixed order and stop at the first null. If both btn_login_phone and
      // cet_phone were absent, only btn_login_phone would be reported.
      id = R.id.btn_login_phone;
      ImageView btnLoginPhone = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginPhone == null) {
        break missingId;
      }

      id = R.id.btn_sendsms;
      ImageView btnSendsms = ViewBindings.findChildViewById(rootView, id);
      if (btnSendsms == null) {
        break missingId;
      }

      id = R.id.cb_privacy;
      CheckBox cbPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (cbPrivacy == null) {
        break missingId;
      }

      id = R.id.cet_phone;
      ClearEditText cetPhone = ViewBindings.findChildViewById(rootView, id);
      if (cetPhone == null) {
        break missingId;
      }

      id = R.id.cet_verify_code;
      ClearEditText cetVerifyCode = ViewBindings.findChildViewById(rootView, id);
      if (cetVerifyCode == null) {
        break missingId;
      }

      id = R.id.iv_other_login_form;
      ImageView ivOtherLoginForm = ViewBindings.findChildViewById(rootView, id);
      if (ivOtherLoginForm == null) {
        break missingId;
      }

      id = R.id.iv_password;
      ImageView ivPassword = ViewBindings.findChildViewById(rootView, id);
      if (ivPassword == null) {
        break missingId;
      }

      id = R.id.iv_phone;
      ImageView ivPhone = ViewBindings.findChildViewById(rootView, id);
      if (ivPhone == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.ly_privacy1;
      LinearLayout lyPrivacy1 = ViewBindings.findChildViewById(rootView, id);
      if (lyPrivacy1 == null) {
        break missingId;
      }

      id = R.id.ly_privacy2;
      LinearLayout lyPrivacy2 = ViewBindings.findChildViewById(rootView, id);
      if (lyPrivacy2 == null) {
        break missingId;
      }

      id = R.id.relativeLayout2;
      RelativeLayout relativeLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout2 == null) {
        break missingId;
      }

      id = R.id.relativeLayout3;
      RelativeLayout relativeLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout3 == null) {
        break missingId;
      }

      id = R.id.rl_login_phone;
      RelativeLayout rlLoginPhone = ViewBindings.findChildViewById(rootView, id);
      if (rlLoginPhone == null) {
        break missingId;
      }

      id = R.id.rl_login_phone1;
      RelativeLayout rlLoginPhone1 = ViewBindings.findChildViewById(rootView, id);
      if (rlLoginPhone1 == null) {
        break missingId;
      }

      id = R.id.rl_login_wechat;
      RelativeLayout rlLoginWechat = ViewBindings.findChildViewById(rootView, id);
      if (rlLoginWechat == null) {
        break missingId;
      }

      id = R.id.t_wechat;
      TextView tWechat = ViewBindings.findChildViewById(rootView, id);
      if (tWechat == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.tv_privacy1;
      TextView tvPrivacy1 = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacy1 == null) {
        break missingId;
      }

      id = R.id.tv_privacy2;
      TextView tvPrivacy2 = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacy2 == null) {
        break missingId;
      }

      id = R.id.tv_privacy3;
      TextView tvPrivacy3 = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacy3 == null) {
        break missingId;
      }

      id = R.id.tv_privacy4;
      TextView tvPrivacy4 = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacy4 == null) {
        break missingId;
      }

      id = R.id.tv_privacy5;
      TextView tvPrivacy5 = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacy5 == null) {
        break missingId;
      }

      id = R.id.tv_sendsms;
      TextView tvSendsms = ViewBindings.findChildViewById(rootView, id);
      if (tvSendsms == null) {
        break missingId;
      }

      // Reached only when all 24 lookups returned non-null views. The cast assumes the layout root
      // is a ConstraintLayout, matching the type getRoot declares.
      return new FragmentLoginBinding((ConstraintLayout) rootView, btnLoginPhone, btnSendsms,
          cbPrivacy, cetPhone, cetVerifyCode, ivOtherLoginForm, ivPassword, ivPhone, linearLayout,
          lyPrivacy1, lyPrivacy2, relativeLayout2, relativeLayout3, rlLoginPhone, rlLoginPhone1,
          rlLoginWechat, tWechat, textView, tvPrivacy1, tvPrivacy2, tvPrivacy3, tvPrivacy4,
          tvPrivacy5, tvSendsms);
    }
    // Converts the numeric ID left over from the failed lookup into its resource name, of the form
    // package:id/tv_sendsms, so the message names the absent view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning a partial binding, so callers never receive an instance with a
    // null view field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
