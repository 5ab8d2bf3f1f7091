/*
 * Gives the first country of each letter group extra space on top and paints a grey band with the
 * letter there. isFirstOfLetter decides this from list order alone, so the list must already be
 * sorted by letter and must be the same list the adapter shows. getItemOffsets reserves the space
 * and onDraw fills it behind the children.
 */
package com.dranono.snkr.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dranono.snkr.entity.Country;

import java.util.List;

/**
 * A letter header above the first country of each letter in a letter-sorted list.
 */
public class CountryIndexDecoration extends RecyclerView.ItemDecoration {

    private final List<Country> countries;
    private final int headerHeight;
    private final Paint backgroundPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CountryIndexDecoration(Context context, List<Country> countries) {
        this.countries = countries;
        float density = context.getResources().getDisplayMetrics().density;
        // 24 dp and 14 dp are converted to pixels; at density 3 the header is 72 px high.
        headerHeight = (int) (24 * density);
        backgroundPaint.setColor(0xFFF2F2F2);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(14 * density);
    }

    private boolean isFirstOfLetter(int position) {
        if (position < 0 || position >= countries.size()) {
            return false;
        }
        String letter = countries.get(position).getLetter();
        // && binds tighter than ||, so position 0 is always a header. A null letter opens a group
        // nowhere else.
        return position == 0 || letter != null && !letter.equals(countries.get(position - 1).getLetter());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isFirstOfLetter(parent.getChildAdapterPosition(view))) {
            outRect.top = headerHeight;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!isFirstOfLetter(position)) {
                continue;
            }
            // The band sits directly above the child, in the gap that getItemOffsets left.
            int bottom = child.getTop();
            c.drawRect(parent.getPaddingLeft(), bottom - headerHeight, parent.getWidth() - parent.getPaddingRight(), bottom, backgroundPaint);
            c.drawText(String.valueOf(countries.get(position).getLetter()), parent.getPaddingLeft() + headerHeight / 2f,
                    bottom - headerHeight / 3f, textPaint);
        }
    }
}
