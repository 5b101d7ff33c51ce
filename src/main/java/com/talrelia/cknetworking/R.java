package com.talrelia.cknetworking;

public final class R {
    private R() {
    }
    public static final class style {
        public static final int AppTheme = 2131755020;

        private style() {
        }
    }
    public static final class string {
        public static final int app_name = 2131689519;

        private string() {
        }
    }

    public static final class color {
        public static final int colorAccent = 2131034170;
        public static final int colorPrimary = 2131034171;
        public static final int colorPrimaryDark = 2131034172;

        private color() {
        }
    }
}
