package com.velbeno.clientcommon;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Text with part of it coloured.
 */
public class SpanUtils {

    /** text with the length characters from start in the given colour */
    public static SpannableStringBuilder highlight(String text, int start, int length, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(new ForegroundColorSpan(color), start, start + length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
