/*
 * Adapts the mobile dp converter for TV: text sizes and debug strings stay unconverted. Two
 * converters are supplied, for values-1920x1080 and values-1920x1008, and both multiply dimensions
 * by 1.5.
 */
package com.velbeno.clientcommon;

import java.util.List;

public class AndroidDpConvertTV extends AndroidDpConvertMobile {
    public AndroidDpConvertTV() {
        this(false);
    }

    public AndroidDpConvertTV(boolean openDebug) {
        super(openDebug);
    }

    @Override
    protected String getClassTag() {
        // Uses the runtime class, so a subclass reports its own name.
        return this.getClass().getSimpleName();
    }

    @Override
    protected boolean isConvertTextSize() {
        return false;
    }

    @Override
    protected boolean isConvertDebugString() {
        return false;
    }

    @Override
    public void fetchConverters(List<DimenConverter> converters) {
        // Both are added in this order to the caller's list.
        converters.add(new D1920x1080Converter());
        converters.add(new D1920x1008Converter());
    }

    protected class D1920x1080Converter extends DpiBaseConverter {
        @Override
        public String noteText() {
            return this.getClass().getSimpleName();
        }

        @Override
        public String getConvertValuesName() {
            return "values-1920x1080";
        }

        @Override
        public double convertDimen(double dp) {
            // Fixed factor, so 16dp becomes 24.
            return dp * 1.5d;
        }

        @Override
        public double convertTxSizeDimen(double dp) {
            // Text sizes use the same 1.5 factor.
            return convertDimen(dp);
        }
    }

    /**
     * Only the note and folder name change; both scaling methods are inherited, so the 1008 folder
     * gets the same numbers as the 1080 one.
     */
    protected class D1920x1008Converter extends D1920x1080Converter {
        @Override
        public String noteText() {
            return this.getClass().getSimpleName();
        }

        @Override
        public String getConvertValuesName() {
            return "values-1920x1008";
        }
    }
}
