/*
 * Binds the fragment_unit_language layout, whose RelativeLayout root holds three LinearLayouts and
 * three Spinners found by id. inflate builds the tree from the layout and passes the root to bind.
 * bind finds all six views and gives them, with the root, to the private constructor, or throws
 * naming the first id it could not find. An instance only holds these fixed references.
 */
package cn.com.selnofen.oeota.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.selnofen.oeota.R;

public final class FragmentUnitLanguageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout ly1;

  @NonNull
  public final LinearLayout ly2;

  @NonNull
  public final LinearLayout ly3;

  @NonNull
  public final Spinner spArea;

  @NonNull
  public final Spinner spDatabase;

  @NonNull
  public final Spinner spLang;

  /**
   * Called only from bind, once every lookup has returned a non-null view.
   */
  private FragmentUnitLanguageBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout ly1,
      @NonNull LinearLayout ly2, @NonNull LinearLayout ly3, @NonNull Spinner spArea,
      @NonNull Spinner spDatabase, @NonNull Spinner spLang) {
    this.rootView = rootView;
    this.ly1 = ly1;
    this.ly2 = ly2;
    this.ly3 = ly3;
    this.spArea = spArea;
    this.spDatabase = spDatabase;
    this.spLang = spLang;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUnitLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without parent layout params; the caller must add getRoot() to
    // its hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUnitLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root, so bind receives the layout root rather than parent.
    // attachToParent true requires a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.fragment_unit_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a RelativeLayout, as the final cast shows; lookups search only its
   * descendants.
   */
  @NonNull
  public static FragmentUnitLanguageBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept in "id" for the error message.
    int id;
    // Checked in the order ly1, ly2, ly3, sp_area, sp_database, sp_lang. With both ly2 and sp_lang
    // missing, the error names only ly2.
    missingId: {
      id = R.id.ly1;
      LinearLayout ly1 = ViewBindings.findChildViewById(rootView, id);
      if (ly1 == null) {
        break missingId;
      }

      id = R.id.ly2;
      LinearLayout ly2 = ViewBindings.findChildViewById(rootView, id);
      if (ly2 == null) {
        break missingId;
      }

      id = R.id.ly3;
      LinearLayout ly3 = ViewBindings.findChildViewById(rootView, id);
      if (ly3 == null) {
        break missingId;
      }

      id = R.id.sp_area;
      Spinner spArea = ViewBindings.findChildViewById(rootView, id);
      if (spArea == null) {
        break missingId;
      }

      id = R.id.sp_database;
      Spinner spDatabase = ViewBindings.findChildViewById(rootView, id);
      if (spDatabase == null) {
        break missingId;
      }

      id = R.id.sp_lang;
      Spinner spLang = ViewBindings.findChildViewById(rootView, id);
      if (spLang == null) {
        break missingId;
      }

      return new FragmentUnitLanguageBinding((RelativeLayout) rootView, ly1, ly2, ly3, spArea,
          spDatabase, spLang);
    }
    // Only reached by a break, with id holding the id of the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
