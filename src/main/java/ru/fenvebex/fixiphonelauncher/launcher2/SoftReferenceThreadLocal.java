/*
 * An abstract base whose only member asks each subclass for the first value.
 */
package ru.fenvebex.fixiphonelauncher.launcher2;

/**
 * A per-thread value whose first value each subclass gives.
 */
abstract class SoftReferenceThreadLocal<T> {
    protected abstract T initialValue();
}
