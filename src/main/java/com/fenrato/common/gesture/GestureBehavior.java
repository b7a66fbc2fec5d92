/*
 * Turns a view's touch stream into drag and pinch Gesture objects and passes them to four optional
 * callbacks, each skipped when null. onTouch keeps the previous event's position and finger span,
 * opens a gesture through begin, fills in the change since then, reports it through fire and
 * closes it through complete. Only one gesture is open at a time, held in gesture, and no event
 * arrives until start has run.
 */
package com.fenrato.common.gesture;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.fenrato.common.Action;

/**
 * Turns the touch events of a view into drag (one finger) and pinch (two fingers) gestures. While
 * started, each move fires previewGesture then notifyGesture; a gesture opens with
 * notifyGestureStart and closes with notifyGestureComplete.
 */
public class GestureBehavior implements View.OnTouchListener {
    public Action<Gesture, Object> notifyGestureStart;
    public Action<GestureBehavior, Gesture> notifyGesture;
    public Action<Gesture, Object> notifyGestureComplete;
    public Action<Object, GestureEventArgs> previewGesture;

    private final View element;
    private final Point primaryTouchPoint = new Point();
    private Gesture gesture;
    private float lastX;
    private float lastY;
    /**
     * Distance between the first two fingers at the previous event; a pinch's scale is the current
     * span divided by it.
     */
    private float lastSpan;

    public GestureBehavior(View element) {
        this.element = element;
    }

    public void start() {
        element.setOnTouchListener(this);
    }

    public void stop() {
        element.setOnTouchListener(null);
        complete();
    }

    /**
     * Returns a copy, so a listener that changes the point cannot alter the stored one.
     */
    public Point primaryTouchPoint() {
        return new Point(primaryTouchPoint);
    }

    protected GestureEventArgs createGestureEventArgs(Gesture gesture, Point location) {
        return new GestureEventArgs(gesture, location);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        primaryTouchPoint.set((int) event.getX(0), (int) event.getY(0));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX(0);
                lastY = event.getY(0);
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger closes any drag under way before the pinch opens.
                complete();
                begin(Gesture.Kind.PINCH);
                lastSpan = span(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float span = span(event);
                    // A zero previous span is skipped to avoid dividing by it; a span of 200 after
                    // 160 gives scale 1.25. A multi-finger move with no pinch open only records
                    // the span.
                    if (gesture != null && gesture.kind() == Gesture.Kind.PINCH && lastSpan > 0) {
                        gesture.scale = span / lastSpan;
                        fire();
                    }
                    lastSpan = span;
                } else {
                    // A drag opens on the first one-finger move, not on the down event.
                    if (gesture == null) {
                        begin(Gesture.Kind.DRAG);
                    }
                    if (gesture.kind() == Gesture.Kind.DRAG) {
                        // Change from the previous event: moving from x 100 to 112 gives deltaX
                        // 12.
                        gesture.deltaX = event.getX(0) - lastX;
                        gesture.deltaY = event.getY(0) - lastY;
                        fire();
                    }
                }
                // Updated on every move, pinch or drag, so the next delta is measured from here.
                lastX = event.getX(0);
                lastY = event.getY(0);
                return true;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                complete();
                return true;
            default:
                return false;
        }
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private void begin(Gesture.Kind kind) {
        gesture = new Gesture(kind);
        if (notifyGestureStart != null) {
            notifyGestureStart.apply(gesture, null);
        }
    }

    /**
     * previewGesture runs before notifyGesture for the same update.
     */
    private void fire() {
        if (previewGesture != null) {
            previewGesture.apply(this, createGestureEventArgs(gesture, primaryTouchPoint()));
        }
        if (notifyGesture != null) {
            notifyGesture.apply(this, gesture);
        }
    }

    /**
     * Reports completion only when a gesture is open, so repeated calls report it once.
     */
    private void complete() {
        if (gesture != null && notifyGestureComplete != null) {
            notifyGestureComplete.apply(gesture, null);
        }
        gesture = null;
    }
}
