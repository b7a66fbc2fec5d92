/*
 * Builds one TextView per provider entry, with its colour mark drawn left of the title; each call
 * to setLegendProvider replaces the previous entries.
 */
package com.fenrato.widget.primitives.legend;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.Pair;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of legend entries, each a colour mark and a title, as its provider gives them.
 */
public class RadLegendView extends LinearLayout {

    public RadLegendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLegendProvider(LegendInfoProvider provider) {
        removeAllViews();
        // 12 dp in pixels, 36 at density 3; the padding uses half of it above, below and between
        // mark and title, and all of it at the sides.
        int size = (int) (12 * getResources().getDisplayMetrics().density);
        for (Pair<String, Integer> info : provider.getLegendInfos()) {
            ColorDrawable mark = new ColorDrawable(info.second);
            // setCompoundDrawables draws with the bounds already set on the drawable, so the mark
            // needs them.
            mark.setBounds(0, 0, size, size);
            TextView entry = new TextView(getContext());
            entry.setText(info.first);
            entry.setCompoundDrawables(mark, null, null, null);
            entry.setCompoundDrawablePadding(size / 2);
            entry.setPadding(size, size / 2, size, size / 2);
            addView(entry);
        }
    }
}
