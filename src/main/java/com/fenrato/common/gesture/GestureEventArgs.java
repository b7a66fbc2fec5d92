package com.fenrato.common.gesture;

import android.graphics.Point;

/**
 * The gesture under way and the place of its primary touch.
 */
public class GestureEventArgs {
    private final Gesture gesture;
    private final Point primaryLocation;

    public GestureEventArgs(Gesture gesture, Point primaryLocation) {
        this.gesture = gesture;
        this.primaryLocation = primaryLocation;
    }

    public Gesture getGesture() {
        return gesture;
    }

    public Point getPrimaryLocation() {
        return primaryLocation;
    }
}
