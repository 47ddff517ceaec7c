/*
 * Holds typed references to the views of the fragment_ble layout, so callers can reach them
 * without doing their own ID lookups. Callers start in either inflate overload, which inflates the
 * layout and hands the root to bind, or call bind directly on a root they already have. bind looks
 * up each required child by ID and only then calls the private constructor. The object that
 * results holds final fields that are each set once, and getRoot returns the same RelativeLayout
 * that bind received. If the layout lacks any listed ID, bind throws instead of returning a partly
 * filled binding.
 */
package cn.com.selnofen.oeota.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.selnofen.oeota.R;

/**
 * Implements ViewBinding so that code written against that interface can ask for the root view
 * through getRoot without knowing this class.
 */
public final class FragmentBleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivConnected;

  @NonNull
  public final ImageView ivLine;

  @NonNull
  public final ImageView ivPhone;

  @NonNull
  public final ImageView ivScan;

  @NonNull
  public final ImageView ivStop;

  @NonNull
  public final ImageView ivTool;

  /**
   * Bound from R.id.listview_FoundSensors. The ID keeps its mixed case as the resource declares
   * it, while the field name is converted to camel case, so a search for either spelling finds
   * only one of them.
   */
  @NonNull
  public final ListView listviewFoundSensors;

  @NonNull
  public final LinearLayout ly;

  @NonNull
  public final LinearLayout ly1;

  @NonNull
  public final LinearLayout lyScan;

  @NonNull
  public final LinearLayout lySearch;

  @NonNull
  public final RelativeLayout rl1;

  @NonNull
  public final RelativeLayout rl2;

  @NonNull
  public final RelativeLayout rlClose;

  @NonNull
  public final RelativeLayout rlScan;

  @NonNull
  public final RelativeLayout rlSearch;

  @NonNull
  public final RelativeLayout rlStop;

  @NonNull
  public final Switch swBleConnectedAuto;

  /**
   * Bound from R.id.swipeRefreshLayout, an ID already written in camel case, so the field name and
   * the ID match unchanged.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView tv0;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  @NonNull
  public final TextView tv4;

  @NonNull
  public final TextView tv5;

  @NonNull
  public final TextView tvApp;

  @NonNull
  public final TextView tvBid;

  @NonNull
  public final TextView tvFmw;

  @NonNull
  public final TextView tvSel;

  @NonNull
  public final TextView tvSta;

  @NonNull
  public final TextView tvV;

  /**
   * Private, so every instance comes from bind, which has already checked each argument for null.
   * The constructor itself only stores the references and checks nothing.
   */
  private FragmentBleBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivConnected,
      @NonNull ImageView ivLine, @NonNull ImageView ivPhone, @NonNull ImageView ivScan,
      @NonNull ImageView ivStop, @NonNull ImageView ivTool,
      @NonNull ListView listviewFoundSensors, @NonNull LinearLayout ly, @NonNull LinearLayout ly1,
      @NonNull LinearLayout lyScan, @NonNull LinearLayout lySearch, @NonNull RelativeLayout rl1,
      @NonNull RelativeLayout rl2, @NonNull RelativeLayout rlClose, @NonNull RelativeLayout rlScan,
      @NonNull RelativeLayout rlSearch, @NonNull RelativeLayout rlStop,
      @NonNull Switch swBleConnectedAuto, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull TextView tv0, @NonNull TextView tv1, @NonNull TextView tv2, @NonNull TextView tv3,
      @NonNull TextView tv4, @NonNull TextView tv5, @NonNull TextView tvApp,
      @NonNull TextView tvBid, @NonNull TextView tvFmw, @NonNull TextView tvSel,
      @NonNull TextView tvSta, @NonNull TextView tvV) {
    this.rootView = rootView;
    this.ivConnected = ivConnected;
    this.ivLine = ivLine;
    this.ivPhone = ivPhone;
    this.ivScan = ivScan;
    this.ivStop = ivStop;
    this.ivTool = ivTool;
    this.listviewFoundSensors = listviewFoundSensors;
    this.ly = ly;
    this.ly1 = ly1;
    this.lyScan = lyScan;
    this.lySearch = lySearch;
    this.rl1 = rl1;
    this.rl2 = rl2;
    this.rlClose = rlClose;
    this.rlScan = rlScan;
    this.rlSearch = rlSearch;
    this.rlStop = rlStop;
    this.swBleConnectedAuto = swBleConnectedAuto;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tv0 = tv0;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tv4 = tv4;
    this.tv5 = tv5;
    this.tvApp = tvApp;
    this.tvBid = tvBid;
    this.tvFmw = tvFmw;
    this.tvSel = tvSel;
    this.tvSta = tvSta;
    this.tvV = tvV;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach. Without a parent, the layout_ attributes on the root
    // element have no container to turn them into layout parameters, so they take effect only once
    // some container adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the inflater can build layout parameters from the root element's
    // attributes. It always passes false for attach, so the view is not added here, and attaching
    // is done by hand just below.
    View root = inflater.inflate(R.layout.fragment_ble, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly. When it is false, parent may be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBleBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block and set before each lookup, so after any break it still
    // holds the ID whose lookup failed. The error path after the block depends on this.
    int id;
    // The labeled block works as a structured jump. Each null result breaks out to the error path
    // below it, and full success returns from inside the block, so it never reaches that path.
    missingId: {
      id = R.id.iv_connected;
      // Searches the views under rootView for this ID and returns null when none is found, which
      // sends control to the error path.
      ImageView ivConnected = ViewBindings.findChildViewById(rootView, id);
      if (ivConnected == null) {
        break missingId;
      }

      id = R.id.iv_line;
      ImageView ivLine = ViewBindings.findChildViewById(rootView, id);
      if (ivLine == null) {
        break missingId;
      }

      id = R.id.iv_phone;
      ImageView ivPhone = ViewBindings.findChildViewById(rootView, id);
      if (ivPhone == null) {
        break missingId;
      }

      id = R.id.iv_scan;
      ImageView ivScan = ViewBindings.findChildViewById(rootView, id);
      if (ivScan == null) {
        break missingId;
      }

      id = R.id.iv_stop;
      ImageView ivStop = ViewBindings.findChildViewById(rootView, id);
      if (ivStop == null) {
        break missingId;
      }

      id = R.id.iv_tool;
      ImageView ivTool = ViewBindings.findChildViewById(rootView, id);
      if (ivTool == null) {
        break missingId;
      }

      id = R.id.listview_FoundSensors;
      ListView listviewFoundSensors = ViewBindings.findChildViewById(rootView, id);
      if (listviewFoundSensors == null) {
        break missingId;
      }

      id = R.id.ly;
      LinearLayout ly = ViewBindings.findChildViewById(rootView, id);
      if (ly == null) {
        break missingId;
      }

      id = R.id.ly1;
      LinearLayout ly1 = ViewBindings.findChildViewById(rootView, id);
      if (ly1 == null) {
        break missingId;
      }

      id = R.id.ly_scan;
      LinearLayout lyScan = ViewBindings.findChildViewById(rootView, id);
      if (lyScan == null) {
        break missingId;
      }

      id = R.id.ly_search;
      LinearLayout lySearch = ViewBindings.findChildViewById(rootView, id);
      if (lySearch == null) {
        break missingId;
      }

      id = R.id.rl1;
      RelativeLayout rl1 = ViewBindings.findChildViewById(rootView, id);
      if (rl1 == null) {
        break missingId;
      }

      id = R.id.rl2;
      RelativeLayout rl2 = ViewBindings.findChildViewById(rootView, id);
      if (rl2 == null) {
        break missingId;
      }

      id = R.id.rl_close;
      RelativeLayout rlClose = ViewBindings.findChildViewById(rootView, id);
      if (rlClose == null) {
        break missingId;
      }

      id = R.id.rl_scan;
      RelativeLayout rlScan = ViewBindings.findChildViewById(rootView, id);
      if (rlScan == null) {
        break missingId;
      }

      id = R.id.rl_search;
      RelativeLayout rlSearch = ViewBindings.findChildViewById(rootView, id);
      if (rlSearch == null) {
        break missingId;
      }

      id = R.id.rl_stop;
      RelativeLayout rlStop = ViewBindings.findChildViewById(rootView, id);
      if (rlStop == null) {
        break missingId;
      }

      id = R.id.sw_ble_connected_auto;
      Switch swBleConnectedAuto = ViewBindings.findChildViewById(rootView, id);
      if (swBleConnectedAuto == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_0;
      TextView tv0 = ViewBindings.findChildViewById(rootView, id);
      if (tv0 == null) {
        break missingId;
      }

      id = R.id.tv_1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv_2;
      TextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv_3;
      TextView tv3 = ViewBindings.findChildViewById(rootView, id);
      if (tv3 == null) {
        break missingId;
      }

      id = R.id.tv_4;
      TextView tv4 = ViewBindings.findChildViewById(rootView, id);
      if (tv4 == null) {
        break missingId;
      }

      id = R.id.tv_5;
      TextView tv5 = ViewBindings.findChildViewById(rootView, id);
      if (tv5 == null) {
        break missingId;
      }

      id = R.id.tv_app;
      TextView tvApp = ViewBindings.findChildViewById(rootView, id);
      if (tvApp == null) {
        break missingId;
      }

      id = R.id.tv_bid;
      TextView tvBid = ViewBindings.findChildViewById(rootView, id);
      if (tvBid == null) {
        break missingId;
      }

      id = R.id.tv_fmw;
      TextView tvFmw = ViewBindings.findChildViewById(rootView, id);
      if (tvFmw == null) {
        break missingId;
      }

      id = R.id.tv_sel;
      TextView tvSel = ViewBindings.findChildViewById(rootView, id);
      if (tvSel == null) {
        break missingId;
      }

      id = R.id.tv_sta;
      TextView tvSta = ViewBindings.findChildViewById(rootView, id);
      if (tvSta == null) {
        break missingId;
      }

      id = R.id.tv_v;
      TextView tvV = ViewBindings.findChildViewById(rootView, id);
      if (tvV == null) {
        break missingId;
      }

      // Casts rootView to RelativeLayout. A root of any other type fails here with
      // ClassCastException, even when every ID was found.
      return new FragmentBleBinding((RelativeLayout) rootView, ivConnected, ivLine, ivPhone, ivScan,
          ivStop, ivTool, listviewFoundSensors, ly, ly1, lyScan, lySearch, rl1, rl2, rlClose,
          rlScan, rlSearch, rlStop, swBleConnectedAuto, swipeRefreshLayout, tv0, tv1, tv2, tv3, tv4,
          tv5, tvApp, tvBid, tvFmw, tvSel, tvSta, tvV);
    }
    // Turns the numeric ID into its resource name, in the form package:id/entry. For example, a
    // missing iv_scan produces a message ending in ":id/iv_scan".
    String missingId = rootView.getResources().getResourceName(id);
    // Throws NullPointerException rather than returning null, so the method's @NonNull result is
    // kept for every caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
