/*
 * Styles an Activity's status and navigation bars through decor-view system UI flags and window
 * colors. Each setSystemUiVisibility call replaces the whole flag set, so a method that starts
 * from a fixed value discards flags set before it. setNavigationBarColor and the later steps of
 * the other methods read the current flags back and toggle only the light navigation bar flag.
 */
package app.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;

public abstract class StatusBarUtils {

    public static void setTransparentBars(Activity activity) {
        // Light status bar, content laid out behind both bars, and stable insets.
        int vis = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(vis);
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for the status and navigation bar colors
        // below to take effect.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        // Adds the light navigation bar flag to the flags just applied; that flag takes effect
        // only from API 26.
        decorView.setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        activity.getWindow().setNavigationBarColor(Color.TRANSPARENT);
    }

    public static void setTransparentBarsWithIcons(Activity activity, boolean iconLightMode) {
        // Unlike setTransparentBars, content is not laid out behind the navigation bar, and the
        // light navigation flag follows iconLightMode.
        int vis = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(vis);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        int v = activity.getWindow().getDecorView().getSystemUiVisibility();
        if (iconLightMode) {
            v |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        } else {
            v &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        decorView.setSystemUiVisibility(v);
        activity.getWindow().setNavigationBarColor(Color.TRANSPARENT);
    }

    public static void setNavigationBarColor(Activity activity, int colorRes, boolean iconLightMode) {
        // Keeps the current flags and only sets or clears the light navigation bar flag; colorRes
        // is a color resource id resolved here.
        int v = activity.getWindow().getDecorView().getSystemUiVisibility();
        if (iconLightMode) {
            v |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        } else {
            v &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(v);
        activity.getWindow().setNavigationBarColor(activity.getResources().getColor(colorRes));
    }

    public static void setStatusBarColor(Activity activity, int colorRes) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Translucent status would override the solid color, so it is cleared first.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorRes, null));
        // Replaces every flag with only the light status bar, removing any layout-behind or light
        // navigation flags set earlier.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void setFullScreenBars(Activity activity, boolean iconLightMode) {
        // Starts from only the light status bar flag with no layout flags, so content stays clear
        // of both bars while they turn transparent.
        int vis = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(vis);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        int v = activity.getWindow().getDecorView().getSystemUiVisibility();
        if (iconLightMode) {
            v |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        } else {
            v &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        decorView.setSystemUiVisibility(v);
        activity.getWindow().setNavigationBarColor(Color.TRANSPARENT);
    }
}
