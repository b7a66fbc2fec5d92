package com.fenrato.widget.primitives.legend;

import android.util.Pair;

import java.util.List;

/**
 * Gives a legend its entries: a title and a colour each.
 */
public interface LegendInfoProvider {
    List<Pair<String, Integer>> getLegendInfos();
}
