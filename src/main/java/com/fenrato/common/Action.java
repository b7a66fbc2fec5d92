package com.fenrato.common;

/**
 * A callback that takes two arguments and returns nothing.
 */
public interface Action<T1, T2> {
    void apply(T1 argument1, T2 argument2);
}
