package cn.com.selnofen.oeota.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.selnofen.oeota.R;

/**
 * The type Dialog processing binding.
 */
public final class DialogProcessingBinding implements ViewBinding {
  /**
   * The root of the dialog_processing layout. bind requires it to be a LinearLayout holding
   * btn_cancel, progress_circular and tv_message.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The Btn cancel.
   */
  @NonNull
  public final Button btnCancel;

  /**
   * The Progress circular.
   */
  @NonNull
  public final ProgressBar progressCircular;

  /**
   * The Tv message.
   */
  @NonNull
  public final TextView tvMessage;

  private DialogProcessingBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull ProgressBar progressCircular, @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.progressCircular = progressCircular;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate dialog processing binding.
   *
   * @param inflater the inflater
   * @return the dialog processing binding
   */
  @NonNull
  public static DialogProcessingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes are ignored and the view is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  /**
   * Inflate dialog processing binding.
   *
   * @param inflater the inflater
   * @param parent the parent
   * @param attachToParent the attach to parent
   * @return the dialog processing binding
   */
  @NonNull
  public static DialogProcessingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflated root, not the parent, is returned. When attachToParent is
    // true, parent must not be null.
    View root = inflater.inflate(R.layout.dialog_processing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind dialog processing binding.
   *
   * @param rootView the root view
   * @return the dialog processing binding
   */
  @NonNull
  public static DialogProcessingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // IDs are checked in this order and id keeps the last one tried, so the exception names the
    // first missing view. No partly filled binding is ever returned.
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.progress_circular;
      ProgressBar progressCircular = ViewBindings.findChildViewById(rootView, id);
      if (progressCircular == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // Throws ClassCastException if the root of the bound view is not a LinearLayout.
      return new DialogProcessingBinding((LinearLayout) rootView, btnCancel, progressCircular,
          tvMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
