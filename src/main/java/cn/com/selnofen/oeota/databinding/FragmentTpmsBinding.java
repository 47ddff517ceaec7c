/*
 * Binds the fragment_tpms layout. The inflate overloads build the view tree from the layout
 * resource and pass its root to bind. bind looks up twenty required descendant views by id and
 * stores them, with the root, in public final fields. A caller can either inflate through this
 * class or hand an already inflated root to bind. Both paths end in the private constructor, so
 * every field of a built instance is non-null. If any required view is absent, bind throws before
 * an instance exists, naming the first missing id in lookup order.
 */
package cn.com.selnofen.oeota.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.selnofen.oeota.ClearEditText;
import cn.com.selnofen.oeota.R;
import cn.com.selnofen.oeota.ui.tpms.HistorySearchView;
import cn.com.selnofen.oeota.ui.tpms.SideBar;

public final class FragmentTpmsBinding implements ViewBinding {
  /**
   * Private; callers reach it through getRoot, which narrows the declared return type to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnModeCar;

  @NonNull
  public final Button btnModeOe;

  @NonNull
  public final Button btnModeVin;

  /**
   * Refers to the same object as rootView, because bind fills it by casting the root rather than
   * by a child lookup.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView dialogCars;

  @NonNull
  public final TextView dialogOE;

  @NonNull
  public final ClearEditText filterEditCar;

  @NonNull
  public final HistorySearchView historysearch;

  @NonNull
  public final ListView lvCaritem;

  @NonNull
  public final ListView lvOeitem;

  @NonNull
  public final LinearLayout lyCar;

  @NonNull
  public final LinearLayout lyCaroroe;

  @NonNull
  public final LinearLayout lySearchCar;

  @NonNull
  public final RelativeLayout rlOe;

  @NonNull
  public final RelativeLayout rlScanvin;

  @NonNull
  public final SideBar sidrbarCars;

  @NonNull
  public final SideBar sidrbarOE;

  @NonNull
  public final TextView tvResult;

  @NonNull
  public final RelativeLayout v1;

  @NonNull
  public final RelativeLayout v2;

  @NonNull
  public final RelativeLayout v3;

  /**
   * Only bind calls this, and only after each view has been found non-null, so the constructor
   * does no checks of its own.
   */
  private FragmentTpmsBinding(@NonNull RelativeLayout rootView, @NonNull Button btnModeCar,
      @NonNull Button btnModeOe, @NonNull Button btnModeVin, @NonNull RelativeLayout container,
      @NonNull TextView dialogCars, @NonNull TextView dialogOE,
      @NonNull ClearEditText filterEditCar, @NonNull HistorySearchView historysearch,
      @NonNull ListView lvCaritem, @NonNull ListView lvOeitem, @NonNull LinearLayout lyCar,
      @NonNull LinearLayout lyCaroroe, @NonNull LinearLayout lySearchCar, @NonNull RelativeLayout rlOe,
      @NonNull RelativeLayout rlScanvin, @NonNull SideBar sidrbarCars, @NonNull SideBar sidrbarOE,
      @NonNull TextView tvResult, @NonNull RelativeLayout v1, @NonNull RelativeLayout v2,
      @NonNull RelativeLayout v3) {
    this.rootView = rootView;
    this.btnModeCar = btnModeCar;
    this.btnModeOe = btnModeOe;
    this.btnModeVin = btnModeVin;
    this.container = container;
    this.dialogCars = dialogCars;
    this.dialogOE = dialogOE;
    this.filterEditCar = filterEditCar;
    this.historysearch = historysearch;
    this.lvCaritem = lvCaritem;
    this.lvOeitem = lvOeitem;
    this.lyCar = lyCar;
    this.lyCaroroe = lyCaroroe;
    this.lySearchCar = lySearchCar;
    this.rlOe = rlOe;
    this.rlScanvin = rlScanvin;
    this.sidrbarCars = sidrbarCars;
    this.sidrbarOE = sidrbarOE;
    this.tvResult = tvResult;
    this.v1 = v1;
    this.v2 = v2;
    this.v3 = v3;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the layout params written on the layout's root element are not applied, and
   * the view is left detached. The caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static FragmentTpmsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent to the inflater lets the root's layout params be built for that parent, even
   * though attaching happens separately. attachToParent true needs a non-null parent, since
   * addView is then called on it.
   */
  @NonNull
  public static FragmentTpmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the inflater returns the layout's own root rather than
    // parent, and that root is what bind must receive.
    View root = inflater.inflate(R.layout.fragment_tpms, parent, false);
    if (attachToParent) {
      // Added only after inflation has finished; addView with one argument places the root after
      // parent's existing children.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose tree holds the expected ids, such as a root inflated elsewhere. The
   * root must be a RelativeLayout, or the casts below throw ClassCastException.
   */
  @NonNull
  public static FragmentTpmsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept in "id" for the error message.
    int id;
    // Lookups run in field order and the first null leaves the block, so later ids are never
    // searched. For example, if btn_mode_oe is missing, id still holds R.id.btn_mode_oe at the
    // break, and the message names that resource.
    missingId: {
      id = R.id.btn_mode_car;
      // findChildViewById searches the root's descendants but not the root itself. Its generic
      // result is cast to the local's type, so a view of another class under this id fails here
      // with ClassCastException.
      Button btnModeCar = ViewBindings.findChildViewById(rootView, id);
      if (btnModeCar == null) {
        break missingId;
      }

      id = R.id.btn_mode_oe;
      Button btnModeOe = ViewBindings.findChildViewById(rootView, id);
      if (btnModeOe == null) {
        break missingId;
      }

      id = R.id.btn_mode_vin;
      Button btnModeVin = ViewBindings.findChildViewById(rootView, id);
      if (btnModeVin == null) {
        break missingId;
      }

      // The root itself serves as container, so there is no lookup or null check, and id is left
      // unchanged.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.dialog_cars;
      TextView dialogCars = ViewBindings.findChildViewById(rootView, id);
      if (dialogCars == null) {
        break missingId;
      }

      id = R.id.dialog_OE;
      TextView dialogOE = ViewBindings.findChildViewById(rootView, id);
      if (dialogOE == null) {
        break missingId;
      }

      id = R.id.filter_edit_car;
      ClearEditText filterEditCar = ViewBindings.findChildViewById(rootView, id);
      if (filterEditCar == null) {
        break missingId;
      }

      id = R.id.historysearch;
      HistorySearchView historysearch = ViewBindings.findChildViewById(rootView, id);
      if (historysearch == null) {
        break missingId;
      }

      id = R.id.lv_caritem;
      ListView lvCaritem = ViewBindings.findChildViewById(rootView, id);
      if (lvCaritem == null) {
        break missingId;
      }

      id = R.id.lv_oeitem;
      ListView lvOeitem = ViewBindings.findChildViewById(rootView, id);
      if (lvOeitem == null) {
        break missingId;
      }

      id = R.id.ly_car;
      LinearLayout lyCar = ViewBindings.findChildViewById(rootView, id);
      if (lyCar == null) {
        break missingId;
      }

      id = R.id.ly_caroroe;
      LinearLayout lyCaroroe = ViewBindings.findChildViewById(rootView, id);
      if (lyCaroroe == null) {
        break missingId;
      }

      id = R.id.ly_search_car;
      LinearLayout lySearchCar = ViewBindings.findChildViewById(rootView, id);
      if (lySearchCar == null) {
        break missingId;
      }

      id = R.id.rl_oe;
      RelativeLayout rlOe = ViewBindings.findChildViewById(rootView, id);
      if (rlOe == null) {
        break missingId;
      }

      id = R.id.rl_scanvin;
      RelativeLayout rlScanvin = ViewBindings.findChildViewById(rootView, id);
      if (rlScanvin == null) {
        break missingId;
      }

      id = R.id.sidrbar_cars;
      SideBar sidrbarCars = ViewBindings.findChildViewById(rootView, id);
      if (sidrbarCars == null) {
        break missingId;
      }

      id = R.id.sidrbar_OE;
      SideBar sidrbarOE = ViewBindings.findChildViewById(rootView, id);
      if (sidrbarOE == null) {
        break missingId;
      }

      id = R.id.tv_result;
      TextView tvResult = ViewBindings.findChildViewById(rootView, id);
      if (tvResult == null) {
        break missingId;
      }

      id = R.id.v1;
      RelativeLayout v1 = ViewBindings.findChildViewById(rootView, id);
      if (v1 == null) {
        break missingId;
      }

      id = R.id.v2;
      RelativeLayout v2 = ViewBindings.findChildViewById(rootView, id);
      if (v2 == null) {
        break missingId;
      }

      id = R.id.v3;
      RelativeLayout v3 = ViewBindings.findChildViewById(rootView, id);
      if (v3 == null) {
        break missingId;
      }

      // rootView is cast again for the private root field, which makes rootView and container the
      // same reference.
      return new FragmentTpmsBinding((RelativeLayout) rootView, btnModeCar, btnModeOe, btnModeVin,
          container, dialogCars, dialogOE, filterEditCar, historysearch, lvCaritem, lvOeitem,
          lyCar, lyCaroroe, lySearchCar, rlOe, rlScanvin, sidrbarCars, sidrbarOE, tvResult, v1, v2,
          v3);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException at bind time, rather than as a null field met
    // later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
