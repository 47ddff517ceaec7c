/*
 * Binds login_whiteback, a layout with a ConstraintLayout root and no views exposed by id; the
 * binding only carries that root for getRoot.
 */
package cn.com.selnofen.oeota.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.com.selnofen.oeota.R;

public final class LoginWhitebackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private LoginWhitebackBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginWhitebackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginWhitebackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the ConstraintLayout itself comes back; a true attachToParent then
    // adds it to parent, which must be non-null.
    View root = inflater.inflate(R.layout.login_whiteback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginWhitebackBinding bind(@NonNull View rootView) {
    // No lookups precede the cast, so null is rejected here with the message rootView; a root that
    // is not a ConstraintLayout throws ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LoginWhitebackBinding((ConstraintLayout) rootView);
  }
}
