package com.baidu.yeying.kit;

public final class R {
    public static final class style {
        public static final int YeYingTheme = 2131689858;
    }

    public static final class layout {
        public static final int activity_yeying = 2131427372;
    }

    public static final class id {
        public static final int album_button = 2131296298;
        public static final int bar_back = 2131296321;
        public static final int cammera_button = 2131296344;
        public static final int cancel_button = 2131296346;
        public static final int selectView = 2131297045;
        public static final int title_bar = 2131297123;
        public static final int toolbar_title = 2131297134;
        public static final int yy_webview = 2131297247;
    }

    public static final class drawable {
        public static final int back = 2131230821;
        public static final int back2x = 2131230822;
    }
}
