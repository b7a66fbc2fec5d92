package com.fenrato.common;

/**
 * A callback that maps one argument to a result.
 */
public interface Function<T, R> {
    R apply(T argument);
}
