package com.fenrato.widget.common;

import android.view.View;

public class Util {
    /**
     * The view with the given id below root, as the given type; null when there is none.
     */
    public static <T> T getLayoutPart(View root, int id, Class<T> type) {
        return type.cast(root.findViewById(id));
    }
}
