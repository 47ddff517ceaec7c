/*
 * Binds list_item_nav, whose root element is itself the TextView tv_nav, so bind needs no child
 * lookups.
 */
package cn.com.selnofen.oeota.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.com.selnofen.oeota.R;

public final class ListItemNavBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Same object as rootView; both fields refer to the inflated root.
   */
  @NonNull
  public final TextView tvNav;

  private ListItemNavBinding(@NonNull TextView rootView, @NonNull TextView tvNav) {
    this.rootView = rootView;
    this.tvNav = tvNav;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemNavBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemNavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the TextView itself rather than parent.
    View root = inflater.inflate(R.layout.list_item_nav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemNavBinding bind(@NonNull View rootView) {
    // Checks null explicitly because no lookup runs before the casts; the NullPointerException
    // message is just rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view passed in is not a TextView.
    TextView tvNav = (TextView) rootView;

    return new ListItemNavBinding((TextView) rootView, tvNav);
  }
}
