package cn.com.selnofen.oeota.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.selnofen.oeota.R;

/**
 * The type Button navi binding.
 */
public final class ButtonNaviBinding implements ViewBinding {
  /**
   * The root of one button_navi layout. ActivityMainBinding binds three of these, one for each
   * navigation button.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The Button image.
   */
  @NonNull
  public final ImageView buttonImage;

  /**
   * The Button text.
   */
  @NonNull
  public final TextView buttonText;

  private ButtonNaviBinding(@NonNull LinearLayout rootView, @NonNull ImageView buttonImage,
      @NonNull TextView buttonText) {
    this.rootView = rootView;
    this.buttonImage = buttonImage;
    this.buttonText = buttonText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate button navi binding.
   *
   * @param inflater the inflater
   * @return the button navi binding
   */
  @NonNull
  public static ButtonNaviBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflate button navi binding.
   *
   * @param inflater the inflater
   * @param parent the parent
   * @param attachToParent the attach to parent
   * @return the button navi binding
   */
  @NonNull
  public static ButtonNaviBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflated root is returned. Adding it to parent happens below and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.button_navi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind button navi binding.
   *
   * @param rootView the root view
   * @return the button navi binding
   */
  @NonNull
  public static ButtonNaviBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id holds the last ID tried, so the exception names the first missing view. button_image is
    // checked before button_text.
    missingId: {
      id = R.id.button_image;
      ImageView buttonImage = ViewBindings.findChildViewById(rootView, id);
      if (buttonImage == null) {
        break missingId;
      }

      id = R.id.button_text;
      TextView buttonText = ViewBindings.findChildViewById(rootView, id);
      if (buttonText == null) {
        break missingId;
      }

      // Throws ClassCastException if the root of the bound view is not a LinearLayout.
      return new ButtonNaviBinding((LinearLayout) rootView, buttonImage, buttonText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
