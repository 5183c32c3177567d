/*
 * Purposes for a verification code, each mapped to a fixed integer (0, 1, 2) by getValue.
 */
package com.velbeno.clientcommon.admin;

public enum VerifyCodeType {
    REGISTER(0), FORGET_PASSWORD(1), BIND_NEW_PHONE_NO(2);

    private int value;

    VerifyCodeType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
