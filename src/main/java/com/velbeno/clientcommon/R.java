package com.velbeno.clientcommon;

public final class R {
    public static final class id {
        public static final int btn_clean_files = 0x7f06002c;
        public static final int btn_sendlog = 0x7f06002f;
        public static final int layout_display_logcat = 0x7f06002e;
        public static final int layout_show_logfiles = 0x7f06002b;
        public static final int lv_logcats = 0x7f06002d;
        public static final int wv_display_logcat = 0x7f060030;
    }
    public static final class layout {
        public static final int activity_logcat = 0x7f030001;
    }
}
