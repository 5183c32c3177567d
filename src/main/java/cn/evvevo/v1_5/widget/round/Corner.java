/*
 * Marker annotation type with no elements; with no @Retention given, it is kept in class files
 * only.
 */
package cn.evvevo.v1_5.widget.round;

public @interface Corner {
}
