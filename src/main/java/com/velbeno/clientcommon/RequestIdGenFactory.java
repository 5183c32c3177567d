/*
 * Hands out request ids under a class lock, counting from 1 up to Integer.MAX_VALUE - 1, then
 * wrapping back to 1.
 */
package com.velbeno.clientcommon;

public class RequestIdGenFactory {
    private static int id;

    static {
        id = 0;
    }

    public static int gen() {
        synchronized (RequestIdGenFactory.class) {
            if (id == Integer.MAX_VALUE - 1) {
                id = 0;
            }

            id++;

            return id;
        }
    }
}
