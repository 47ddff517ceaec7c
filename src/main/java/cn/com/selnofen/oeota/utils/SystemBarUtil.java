/*
 * Measures status and navigation bar heights by trying sources in turn: live window data from an
 * Activity first, then vendor lookups chosen by Build.MANUFACTURER, then the platform's standard
 * dimension resources. Vendor lookups read hidden system properties and helper classes through
 * reflection. Any reflective failure is logged and falls back to the standard resource.
 * hasPhysicalKeys and pxToDp are standalone helpers.
 */
package cn.com.selnofen.oeota.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowInsets;

import java.lang.reflect.Method;

public class SystemBarUtil {
    static final String TAG = "TAG SystemBarUtil";

    // 获取状态栏高度
    public static int getStatusBarHeight(Context context) {
        // 优先方案：通过窗口可见区域实时获取
        int realTimeHeight = getRealTimeStatusBarHeight(context);
        // Only a positive value is used; a non-Activity context or a frame whose top is 0 moves on
        // to the fallbacks.
        if (realTimeHeight > 0) return realTimeHeight;

        // 备选方案：厂商特定方案
        Log.e(TAG, "getStatusBarHeight: "+Build.MANUFACTURER );
        // The two vendor branches exclude each other; any other manufacturer goes straight to the
        // standard resource.
        if (isXiaomiDevice()) {
            int xiaomiHeight = getXiaomiStatusBarHeight(context);
            if (xiaomiHeight > 0) return xiaomiHeight;
        } else if (isHuaweiDevice()) {
            int huaweiHeight = getHuaweiStatusBarHeight(context);
            if (huaweiHeight > 0) return huaweiHeight;
        }

        // 最终保底方案: 直接使用系统资源尺寸
        return getSystemResourceStatusBarHeight(context);
    }

    /**
     * Returns 0 for any Context that is not an Activity. For an Activity, the top of the visible
     * display frame is taken as the bar height.
     */
    private static int getRealTimeStatusBarHeight(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            View decorView = activity.getWindow().getDecorView();
            Rect rect = new Rect();
            decorView.getWindowVisibleDisplayFrame(rect);
            // 状态栏高度 = 可见区域顶部 - 0
            return rect.top;
        }
        return 0;
    }


    /**
     * Reads a version property through the hidden SystemProperties.get by reflection. Only a value
     * starting with "V" enables the vendor dimension lookup. Every other path, including an
     * exception, returns the standard status-bar dimension.
     */
    private static int getXiaomiStatusBarHeight(Context context) {
        // 小米MIUI特殊处理
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            String miuiVersion = (String) get.invoke(null, "ro.miui.ui.version.name");

            if(miuiVersion != null && miuiVersion.startsWith("V")){
                int resourceId = context.getResources().getIdentifier(
                        "miui_status_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    return context.getResources().getDimensionPixelSize(resourceId);
                }
            }
        } catch (Exception e) {
            Log.e("SystemBar", "MIUI detection failed", e);
        }
        return getSystemResourceStatusBarHeight(context);
    }

    /**
     * Calls a vendor notch utility found by reflection. When it reports a notch and returns at
     * least two sizes, the second element is used as the height. A missing class or method throws,
     * is logged, and falls back to the standard dimension.
     */
    private static int getHuaweiStatusBarHeight(Context context) {
        try {
            Class<?> HwNotchSizeUtil = Class.forName("com.huawei.android.util.HwNotchSizeUtil");
            Method hasNotchInScreen = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            boolean hasNotch = (boolean) hasNotchInScreen.invoke(context);

            if (hasNotch) {
                Method getNotchSize = HwNotchSizeUtil.getMethod("getNotchSize");
                int[] notchSize = (int[]) getNotchSize.invoke(null);
                if (notchSize != null && notchSize.length >= 2) {
                    return notchSize[1];
                }
            }
        } catch (Exception e) {
            Log.e("SystemBar", "Huawei notch detection failed", e);
        }
        return getSystemResourceStatusBarHeight(context);
    }

    /**
     * getIdentifier returns 0 for an unknown name, so an absent resource gives 0 rather than an
     * exception.
     */
    private static int getSystemResourceStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier(
                "status_bar_height", "dimen", "android");
        return resourceId > 0 ?
                context.getResources().getDimensionPixelSize(resourceId) : 0;
    }


    // 获取导航栏高度
    public static int getNavigationBarHeight(Context context) {
        // Live insets are tried only for an Activity, and only a positive value is used.
        if (context instanceof Activity) {
            int realTimeHeight = getRealTimeNavigationHeight((Activity) context);
            if (realTimeHeight > 0) return realTimeHeight;
        }

        if (isHuaweiDevice()) {
            int huaweiHeight = getHuaweiNavigationHeight(context);
            // Example: a vendor height of 130 on a density 3.0 screen gives (130 − 40) / 3 + 0.5 =
            // 30.5, truncated to 30.
            return pxToDp(context, huaweiHeight-40);
        }

        if (isXiaomiDevice()) {
            return getXiaomiNavigationHeight(context);
        }

        // Devices of neither vendor use the standard navigation_bar_height dimension, or 0 if the
        // platform has none.
        int resourceId = context.getResources().getIdentifier(
                "navigation_bar_height", "dimen", "android");
        return resourceId > 0 ?
                context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * getRootWindowInsets is null until the view is attached, which gives 0 so the caller falls
     * back.
     */
    private static int getRealTimeNavigationHeight(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        WindowInsets rootInsets = decorView.getRootWindowInsets();

        Log.e(TAG, "getRealTimeNavigationHeight: "+ (rootInsets == null) );

        // Otherwise the bottom system window inset plus 10 is returned. This path gives at least
        // 10 even when that inset is 0, so the caller's fallbacks are not reached.
        if (rootInsets != null) {
            // Gesture insets exist from API 29 on; a positive bottom gesture inset is preferred
            // over the system window inset.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Insets gestureInsets = rootInsets.getSystemGestureInsets();
                if (gestureInsets.bottom > 0) {
                    return gestureInsets.bottom;
                }
            }

            // 返回导航栏高度
            return rootInsets.getSystemWindowInsetBottom()+10;
        }
        return 0;
    }


    private static int getHuaweiNavigationHeight(Context context) {
        // 华为特殊处理
        try {
            Class<?> classType = Class.forName("android.os.SystemProperties");
            Method getMethod = classType.getMethod("get", String.class);
            String navBarOverride  = (String)
                    getMethod.invoke(classType,"qemu.hw.mainkeys");
            Log.e(TAG, "getHuaweiNavigationHeight: navBarOverride "+ navBarOverride);
            // A qemu.hw.mainkeys value of "1" returns 0. Otherwise the vendor
            // hw_navigation_bar_height dimension is tried, then the standard one.
            if ( "1".equals(navBarOverride)) {
                return 0;
            }
            int resourceId = context.getResources().getIdentifier(
                    "hw_navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                return context.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            Log.e("SystemBarUtils", "Huawei detection failed");
        }
        return getDefaultNavigationHeight(context);
    }

    private static int getXiaomiNavigationHeight(Context context) {
        // 小米手机特殊处理（包括隐藏导航栏）
        try {
            Class<?> classType = Class.forName("android.os.SystemProperties");
            Method getMethod = classType.getMethod("get", String.class);
            String forceFSG = (String)
                    getMethod.invoke(classType,"force_fsg_nav_bar");
            // A force_fsg_nav_bar value of "1" returns 0 at once.
            if ("1".equals(forceFSG)) {
                return 0;
            }
            int resourceId = context.getResources().getIdentifier(
                    "navigation_bar_height_landscape", "dimen", "android");
            // The landscape dimension is used only in landscape; in portrait the method falls
            // through to the standard dimension.
            if (resourceId > 0 && isLandscape(context)) {
                return context.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            Log.e("SystemBarUtils", "Xiaomi detection failed");
        }
        return getDefaultNavigationHeight(context);
    }

    private static int getDefaultNavigationHeight(Context context) {
        int resourceId = context.getResources().getIdentifier(
                "navigation_bar_height", "dimen", "android");
        return resourceId > 0 ?
                context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    // 厂商检测
    private static boolean isXiaomiDevice() {
        return Build.MANUFACTURER.equalsIgnoreCase("Xiaomi") ||
                Build.MANUFACTURER.equalsIgnoreCase("Redmi");
    }

    private static boolean isHuaweiDevice() {
        return Build.MANUFACTURER.equalsIgnoreCase("HUAWEI") ||
                Build.MANUFACTURER.equalsIgnoreCase("HONOR");
    }

    private static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 检测设备是否有物理按键
     */
    public static boolean hasPhysicalKeys(Context context) {
        // 1、检测是否有菜单键（主要是针对老设备）
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();

        // 2、检测是否有返回键（通过Key事件检测）
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

        // Either key on its own is enough to return true.
        return hasMenuKey || hasBackKey;
    }


    // 工具方法：将px转换为dp
    public static int pxToDp(Context context, int px) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest for non-negative px: 45 px at density 2.0
        // gives 22.5 + 0.5 = 23.
        return (int) (px / scale + 0.5f);
    }


}
