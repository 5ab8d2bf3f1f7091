/*
 * Draws the letters A to Z in equal-height cells down the view and turns touches into a letter.
 * onTouchEvent maps the touch height to a cell and reports the letter only when it differs from
 * the last one reported. It forgets that letter when the finger lifts or the gesture is cancelled,
 * so the same letter is reported again on the next touch.
 */
package com.dranono.snkr.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The A-Z side index of a letter-sorted list: touching a letter reports it.
 */
public class CharIndexView extends View {

    public interface OnCharIndexChangedListener {
        void onCharIndexChanged(String letter);
    }

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnCharIndexChangedListener listener;
    private int lastIndex = -1;

    public CharIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnCharIndexChangedListener(OnCharIndexChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getHeight() / (float) LETTERS.length;
        // Text is 80% of the smaller of cell height and view width, so the letters fit a narrow
        // strip.
        paint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
        for (int i = 0; i < LETTERS.length; i++) {
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * (i + 1) - cell * 0.2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: in a view 520 pixels tall, y = 130 gives 130 / 520 * 26 = 6.5, cut to 6, which
        // is G. The clamp keeps drags above or below the view on A or Z.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            lastIndex = -1;
        } else if (index != lastIndex) {
            lastIndex = index;
            if (listener != null) {
                listener.onCharIndexChanged(LETTERS[index]);
            }
        }
        return true;
    }
}
