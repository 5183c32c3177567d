/*
 * An empty marker interface with no methods to implement.
 */
package cn.evvevo.v1_5.callback;

public interface SportMainActivityFlag {
}
