/*
 * Sets the Activity window's alpha and turns on background dimming while it is below 1; the
 * context must be an Activity or the cast throws ClassCastException.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

public abstract class WindowUtils {

    public static void setWindowAlpha(Context context, float alpha) {
        Activity activity = (Activity) context;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        // The changed attributes apply only once they are written back with setAttributes.
        activity.getWindow().setAttributes(lp);

        if (alpha < 1.0f) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }
}
