/*
 * Binds the fragment_version layout: two ImageViews, four LinearLayouts and a Switch under a
 * LinearLayout root. inflate creates the view tree and always routes it through bind. bind looks
 * each view up by id in declaration order. It then either builds the holder through the private
 * constructor or throws a NullPointerException with the resource name of the first view not found.
 * Code that already has the inflated root can call bind directly.
 */
package cn.com.selnofen.oeota.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.selnofen.oeota.R;

public final class FragmentVersionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAppota;

  @NonNull
  public final ImageView ivUvsota;

  @NonNull
  public final LinearLayout lyApp;

  @NonNull
  public final LinearLayout lyAutocheck;

  @NonNull
  public final LinearLayout lyDatabase;

  @NonNull
  public final LinearLayout lyUvs;

  @NonNull
  public final Switch swUpgradeAuto;

  /**
   * Only bind calls this, after every argument has been found non-null.
   */
  private FragmentVersionBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAppota,
      @NonNull ImageView ivUvsota, @NonNull LinearLayout lyApp, @NonNull LinearLayout lyAutocheck,
      @NonNull LinearLayout lyDatabase, @NonNull LinearLayout lyUvs,
      @NonNull Switch swUpgradeAuto) {
    this.rootView = rootView;
    this.ivAppota = ivAppota;
    this.ivUvsota = ivUvsota;
    this.lyApp = lyApp;
    this.lyAutocheck = lyAutocheck;
    this.lyDatabase = lyDatabase;
    this.lyUvs = lyUvs;
    this.swUpgradeAuto = swUpgradeAuto;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVersionBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root without a parent, so the caller must add getRoot() to its own hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout root, and parent only supplies
    // layout params. The addView below then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_version, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a LinearLayout. Lookups match only its descendants, never the root itself.
   */
  @NonNull
  public static FragmentVersionBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept in "id" for the error message.
    int id;
    // The first failing lookup leaves the block. For example, with ly_app absent, the checks from
    // ly_autocheck onward never run and the message names ly_app.
    missingId: {
      id = R.id.iv_appota;
      ImageView ivAppota = ViewBindings.findChildViewById(rootView, id);
      if (ivAppota == null) {
        break missingId;
      }

      id = R.id.iv_uvsota;
      ImageView ivUvsota = ViewBindings.findChildViewById(rootView, id);
      if (ivUvsota == null) {
        break missingId;
      }

      id = R.id.ly_app;
      LinearLayout lyApp = ViewBindings.findChildViewById(rootView, id);
      if (lyApp == null) {
        break missingId;
      }

      id = R.id.ly_autocheck;
      LinearLayout lyAutocheck = ViewBindings.findChildViewById(rootView, id);
      if (lyAutocheck == null) {
        break missingId;
      }

      id = R.id.ly_database;
      LinearLayout lyDatabase = ViewBindings.findChildViewById(rootView, id);
      if (lyDatabase == null) {
        break missingId;
      }

      id = R.id.ly_uvs;
      LinearLayout lyUvs = ViewBindings.findChildViewById(rootView, id);
      if (lyUvs == null) {
        break missingId;
      }

      id = R.id.sw_upgrade_auto;
      // A view under sw_upgrade_auto that is not a Switch fails the implicit cast of the generic
      // result with ClassCastException.
      Switch swUpgradeAuto = ViewBindings.findChildViewById(rootView, id);
      if (swUpgradeAuto == null) {
        break missingId;
      }

      return new FragmentVersionBinding((LinearLayout) rootView, ivAppota, ivUvsota, lyApp,
          lyAutocheck, lyDatabase, lyUvs, swUpgradeAuto);
    }
    // getResourceName gives the package-qualified name, in the form package:type/entry, which is
    // appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
