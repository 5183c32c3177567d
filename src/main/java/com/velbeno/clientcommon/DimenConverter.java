package com.velbeno.clientcommon;

/**
 * One target of the dimension converter tool: its values folder and how it scales a dp value.
 */
public interface DimenConverter {
    String noteText();

    String getConvertValuesName();

    double convertDimen(double dp);

    double convertTxSizeDimen(double dp);
}
