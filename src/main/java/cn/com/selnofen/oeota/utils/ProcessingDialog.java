/*
 * Shows transfer progress in one shared, non-cancelable dialog holding a bar and a percentage
 * label. updateProgress can be called from any thread. It hops to the main thread, builds the
 * dialog when none is showing, then sets the clamped value. Reaching 100 dismisses the dialog and
 * clears its reference, so the next update opens a fresh one. All state sits in static fields, so
 * every caller shares a single dialog.
 */
package cn.com.selnofen.oeota.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.com.selnofen.oeota.R;

public class ProcessingDialog {

    private static String TAG = "TAG LOG ProcessingDialog";
    /**
     * Set by createDialog and replaced on each rebuild. Only mProgressDialog is cleared at 100, so
     * the bar and label keep pointing at the old views until then.
     */
    private static TextView mProgressTV = null;
    private static ProgressBar mProgressBar = null;
    private static Dialog mProgressDialog = null;
    /**
     * 进度处理前更新 Dialog
     *
     * @param context     调用方 Activity/Fragment
     * @param progress    0-100
     */
    public static void updateProgress(Context context, int progress) {
        Log.e(TAG, "updateProgress: " + progress);
        // 主线程校验（处理后台线程调用）
        if (Looper.getMainLooper() != Looper.myLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> updateProgress( context, progress));
            return;
        }

        // A new dialog is built whenever none is showing, including after the last one closed at
        // 100. A dialog that is still showing is reused, and the context argument is then ignored.
        if (mProgressDialog == null || !mProgressDialog.isShowing()) {
            createDialog(context);
        }
        updateProgressValue(progress);
    }

    private static void createDialog( Context context) {

        // The bar is determinate, from 0 to 100, matching the clamp in updateProgressValue.
        mProgressBar = new ProgressBar(context, null,
                android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setIndeterminate(false);
        mProgressBar.setMax(100);
        mProgressBar.setProgressDrawable( context.getResources().getDrawable(R.drawable.progressbar1));

        // 布局容器
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        int padding = dpToPx( 10);
        container.setPadding(padding, padding, padding, padding);
        container.addView(mProgressBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));

        // 初始化进度文本
        mProgressTV = new TextView(context);
        mProgressTV.setText("0%");
        mProgressTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14); // 明确使用SP单位
        mProgressTV.setTextColor(0xFF000000);
        mProgressTV.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.topMargin = dpToPx( 10);
        container.addView(mProgressTV, params);

        // Non-cancelable, so the back key cannot close it. It closes only when progress reaches
        // 100.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setView(container)
                .setCancelable(false);

        mProgressDialog = builder.create();
        mProgressDialog.show();

        // Sized to 300 x 100 dp after show(). The current attributes are copied first so that only
        // width and height change.
        Window window = mProgressDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
            windowParams.copyFrom(window.getAttributes());
            windowParams.width = dpToPx(300);
            windowParams.height = dpToPx(100);
            window.setAttributes(windowParams);

        }
    }

    private static void updateProgressValue(int progress) {

        if (mProgressBar != null) {
            // Clamped, so -5 shows 0% and 150 shows 100% and closes the dialog.
            int validatedProgress = Math.max(0, Math.min(progress, 100));
            mProgressBar.setProgress(validatedProgress);
            if (mProgressTV != null) {
                mProgressTV.setText("已传输 " + validatedProgress + "%");
            }
            if (validatedProgress >= 100) {

                // Dropping the reference makes the next updateProgress call create a new dialog.
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        }
    }

    // DP 转 PX 工具方法
    private static int dpToPx(int dp) {
        // Uses the system display density and truncates: 10 dp at density 2.75 gives 27 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

}
