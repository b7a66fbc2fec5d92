package com.fenrato.common.gesture;

/**
 * One drag or pinch, as the touch events report it; the deltas and the scale are the change since
 * the previous event of the same gesture.
 */
public class Gesture {
    public enum Kind { DRAG, PINCH }

    private final Kind kind;
    private boolean handled;
    float deltaX;
    float deltaY;
    float scale = 1;

    public Gesture(Kind kind) {
        this.kind = kind;
    }

    public Kind kind() {
        return kind;
    }

    public float deltaX() {
        return deltaX;
    }

    public float deltaY() {
        return deltaY;
    }

    public float scale() {
        return scale;
    }

    public boolean isHandled() {
        return handled;
    }

    public void setHandled(boolean handled) {
        this.handled = handled;
    }
}
