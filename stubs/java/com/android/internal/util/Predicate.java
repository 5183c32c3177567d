// Stand-in for the framework interface com.android.internal.util.Predicate, which Fresco 0.9.0 uses
// and android-all 15 no longer carries.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
