package com.yahoo.mobile.client.android.oauth;

public final class R {
    private R() {}

    public static final class bool {
        public static final int ENABLE_CIPHER = 2131034114;
        public static final int FILE_LOGGING_ENABLED = 2131034122;

              private bool() {}
    }

    public static final class color {
        public static final int almost_fully_transparent_background = 0x7f06001b;
        public static final int black = 0x7f060114;
        public static final int blue = 0x7f060115;
        public static final int gray = 0x7f060275;
        public static final int green = 0x7f060276;
        public static final int label_txt_blue = 0x7f06027e;
        public static final int login_background_dark = 0x7f060283;
        public static final int login_footer_dark = 0x7f060284;
        public static final int nav_btn_color_selector = 0x7f06030c;
        public static final int nav_text_purple = 0x7f06030d;
        public static final int popup_background_gray = 0x7f06039d;
        public static final int red = 0x7f0603b9;
        public static final int screen_background_black = 0x7f0603bc;
        public static final int solid_blue = 0x7f06047f;
        public static final int solid_green = 0x7f060480;
        public static final int solid_orange = 0x7f060481;
        public static final int solid_red = 0x7f060482;
        public static final int solid_white = 0x7f060483;
        public static final int solid_yellow = 0x7f060484;
        public static final int translucent_background = 0x7f060601;
        public static final int transparent_background = 0x7f060604;
        public static final int yahoo_purple = 0x7f06060e;
        public static final int yapps_purple_accent = 0x7f060624;
        public static final int yellow = 0x7f060625;
              private color() {}
    }

    public static final class drawable {
        public static final int back_arrow = 0x7f080333;
        public static final int icon = 0x7f08075a;
        public static final int nav_back = 0x7f0807b0;
        public static final int nav_back_resource = 0x7f0807b1;
        public static final int nav_btn = 0x7f0807b2;
        public static final int nav_btn_cancel = 0x7f0807b3;
        public static final int nav_btn_cancel_focus = 0x7f0807b4;
        public static final int nav_btn_cancel_pressed = 0x7f0807b5;
        public static final int nav_btn_cancel_selector = 0x7f0807b6;
        public static final int nav_btn_focus = 0x7f0807b7;
        public static final int nav_btn_pressed = 0x7f0807b8;
        public static final int nav_btn_selector = 0x7f0807b9;
              private drawable() {}
    }

    public static final class id {
        public static final int HeaderRoot = 0x7f0b0005;
        public static final int headerImage = 0x7f0b05cc;
        public static final int headerImageLeft = 0x7f0b05cd;
        public static final int headerSubTitle = 0x7f0b05ce;
        public static final int headerTitle = 0x7f0b05cf;
        public static final int leftCancelButton = 0x7f0b0801;
        public static final int leftNavButton = 0x7f0b0802;
        public static final int rightCancelButton = 0x7f0b0cee;
        public static final int rightNavButton = 0x7f0b0cef;
        public static final int spinner = 0x7f0b0e20;
        public static final int titleSubtitle = 0x7f0b1188;
        public static final int webview = 0x7f0b1545;
              private id() {}
    }

    public static final class integer {
        public static final int DEBUG_LEVEL = 2131492864;
        public static final int LOG_FILE_MAX_SIZE = 2131492865;
              private integer() {}
    }

    public static final class layout {
        public static final int oauth = 0x7f0e02a1;
        public static final int share_activity_header = 0x7f0e02df;
        public static final int share_activity_header_rightnav_only = 0x7f0e02e0;
              private layout() {}
    }

    public static final class string {
        public static final int BUILD_TYPE = 0x7f130004;
        public static final int cancel = 0x7f1308aa;
        public static final int loading = 0x7f130a22;
        public static final int ok = 0x7f130ac8;
        public static final int yoauth_login_error_title = 0x7f131658;
        public static final int yoauth_login_network_error = 0x7f131659;
        public static final int yoauth_login_oauth_failed = 0x7f13165a;
        public static final int yoauth_login_request_token_failed = 0x7f13165b;
              private string() {}
    }

    public static final class style {
        public static final int HavHeaderTitleBaseStyle = 0x7f14013b;
        public static final int NavHeaderLeftTitleImageStyle = 0x7f140146;
        public static final int NavHeaderTitleHighlightedStyle = 0x7f140147;
        public static final int NavHeaderTitleImageStyle = 0x7f140148;
        public static final int NavHeaderTitleStyle = 0x7f140149;
        public static final int RightNavButtonStyle = 0x7f14019a;
              private style() {}
    }
}
