package com.fenrato.widget.chart.engine.databinding;

import java.lang.reflect.Method;

/**
 * Reads a value from a data item through its getter: the name "Time" calls getTime().
 */
public class PropertyNameDataPointBinding {
    private final String propertyName;

    public PropertyNameDataPointBinding(String propertyName) {
        this.propertyName = propertyName;
    }

    public Object getValue(Object item) {
        try {
            Method getter = item.getClass().getMethod("get" + propertyName);
            return getter.invoke(item);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No property " + propertyName + " in " + item.getClass().getName(), e);
        }
    }
}
