package com.velbeno.clientcommon;

import java.util.List;

/**
 * Dimension converter tool, mobile variant: the base whose hooks a variant overrides to say which
 * dimensions it converts and into which values folders (one converter each).
 */
public abstract class AndroidDpConvertMobile {
    protected final boolean openDebug;

    public AndroidDpConvertMobile(boolean openDebug) {
        this.openDebug = openDebug;
    }

    protected String getClassTag() {
        return "AndroidDpConvertMobile";
    }

    protected boolean isConvertTextSize() {
        return true;
    }

    protected boolean isConvertDebugString() {
        return true;
    }

    /**
     * Adds the converters of this variant, one per target values folder.
     */
    public abstract void fetchConverters(List<DimenConverter> converters);
}
