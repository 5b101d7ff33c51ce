package com.talrelia.ckubt;

public final class R {

    private R() {
    }

    public static final class style {
        public static final int AppTheme = 0x7f10000c;
        private style() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f0f002f;
        private string() {
        }
    }

    public static final class color {
        public static final int colorAccent = 0x7f05003a;
        public static final int colorPrimary = 0x7f05003b;
        public static final int colorPrimaryDark = 0x7f05003c;
        private color() {
        }
    }
}
