/*
 * Static helpers for the app's version name, the default error text from app resources, the screen
 * size in pixels, and whether the default locale's language is Chinese.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.util.Size;

import com.dranono.realy.R;
import com.dranono.snkr.application.RealyApplication;

import java.util.Locale;

public class AppUtils {

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 无响应时的提示
     */
    public static String getDefaultErrorMessage() {
        // Relies on RealyApplication.onCreate having run; before that, getInstance returns null
        // and this call throws.
        return RealyApplication.getInstance().getString(R.string.default_error_message);
    }

    /**
     * Alias for getDefaultErrorMessage.
     */
    public static String getErrorMessage() {
        return getDefaultErrorMessage();
    }

    public static Size getScreenSize(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // The size is width by height in pixels from the display metrics, for example 1080 by
        // 2340.
        return new Size(metrics.widthPixels, metrics.heightPixels);
    }

    public static boolean isChineseLocale() {
        // Compares only the language code, so both zh_CN and zh_TW count as Chinese.
        return Locale.getDefault().getLanguage().equals(Locale.CHINESE.getLanguage());
    }

    /**
     * Alias for isChineseLocale.
     */
    public static boolean isChinese() {
        return isChineseLocale();
    }
}
