/*
 * Text helpers for the UI: formatCountdown splits a second count into days, hours, minutes and
 * seconds for a Chinese countdown message, and measureTextWidth returns the pixel width of text
 * drawn at a given size.
 */
package app.util;

import android.graphics.Paint;
import android.graphics.Rect;

public abstract class FormatUtils {

    public static String formatCountdown(long seconds) {
        long MINUTE = 60;
        long HOUR = 60 * 60;
        long DAY = 60 * 60 * 24;

        // Each unit is taken by division and the remainder passed on, e.g. 90061 s gives 1 day, 1
        // hour, 1 minute, 1 second.
        long day = seconds / DAY;
        seconds = seconds % DAY;
        long hour = seconds / HOUR;
        seconds = seconds % HOUR;
        long minute = seconds / MINUTE;
        seconds = seconds % MINUTE;

        return day + "天" + hour + "小时" + minute + "分" + seconds + "秒后自动收货";
    }

    public static int measureTextWidth(int size, String text) {
        // Zero size, null text or whitespace-only text skip measuring and return 0.
        if (size == 0 || text == null || "".equals(text.trim())) {
            return 0;
        } else {
            Paint p = new Paint();
            p.setAntiAlias(true);
            p.setTextSize(size);
            Rect rect = new Rect();
            // getTextBounds gives the tight box around the drawn glyphs, so the result is its
            // right minus left rather than the advance width.
            p.getTextBounds(text, 0, text.length(), rect);
            return rect.right - rect.left;
        }
    }
}
