package com.velbeno.clientcommon;

/**
 * Base of the converters that scale by screen density.
 */
public abstract class DpiBaseConverter implements DimenConverter {
}
