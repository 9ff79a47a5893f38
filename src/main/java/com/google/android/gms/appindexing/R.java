package com.google.android.gms.appindexing;

public final class R {

    private R() {
    }

    public static final class attr {
        public static final int circleCrop = 0x7f020028;
        public static final int imageAspectRatio = 0x7f020052;
        public static final int imageAspectRatioAdjust = 0x7f020053;

        private attr() {
        }
    }

    public static final class color {
        public static final int common_action_bar_splitter = 0x7f04001b;
        public static final int common_signin_btn_dark_text_default = 0x7f04001c;
        public static final int common_signin_btn_dark_text_disabled = 0x7f04001d;
        public static final int common_signin_btn_dark_text_focused = 0x7f04001e;
        public static final int common_signin_btn_dark_text_pressed = 0x7f04001f;
        public static final int common_signin_btn_default_background = 0x7f040020;
        public static final int common_signin_btn_light_text_default = 0x7f040021;
        public static final int common_signin_btn_light_text_disabled = 0x7f040022;
        public static final int common_signin_btn_light_text_focused = 0x7f040023;
        public static final int common_signin_btn_light_text_pressed = 0x7f040024;
        public static final int common_signin_btn_text_dark = 0x7f040025;
        public static final int common_signin_btn_text_light = 0x7f040026;

        private color() {
        }
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 0x7f060033;
        public static final int common_ic_googleplayservices = 0x7f060034;

        private drawable() {
        }
    }

    public static final class id {
        public static final int adjust_height = 0x7f070010;
        public static final int adjust_width = 0x7f070011;
        public static final int none = 0x7f07002b;
        public static final int normal = 0x7f07002c;
        public static final int wrap_content = 0x7f070047;

        private id() {
        }
    }

    public static final class integer {
        public static final int google_play_services_version = 0x7f080001;

        private integer() {
        }
    }

    public static final class string {
        public static final int auth_google_play_services_client_facebook_display_name = 0x7f0d0012;
        public static final int auth_google_play_services_client_google_display_name = 0x7f0d0013;
        public static final int common_android_wear_notification_needs_update_text = 0x7f0d0014;
        public static final int common_android_wear_update_text = 0x7f0d0015;
        public static final int common_android_wear_update_title = 0x7f0d0016;
        public static final int common_google_play_services_api_unavailable_text = 0x7f0d0017;
        public static final int common_google_play_services_enable_button = 0x7f0d0018;
        public static final int common_google_play_services_enable_text = 0x7f0d0019;
        public static final int common_google_play_services_enable_title = 0x7f0d001a;
        public static final int common_google_play_services_error_notification_requested_by_msg = 0x7f0d001b;
        public static final int common_google_play_services_install_button = 0x7f0d001c;
        public static final int common_google_play_services_install_text_phone = 0x7f0d001d;
        public static final int common_google_play_services_install_text_tablet = 0x7f0d001e;
        public static final int common_google_play_services_install_title = 0x7f0d001f;
        public static final int common_google_play_services_invalid_account_text = 0x7f0d0020;
        public static final int common_google_play_services_invalid_account_title = 0x7f0d0021;
        public static final int common_google_play_services_needs_enabling_title = 0x7f0d0022;
        public static final int common_google_play_services_network_error_text = 0x7f0d0023;
        public static final int common_google_play_services_network_error_title = 0x7f0d0024;
        public static final int common_google_play_services_notification_needs_update_title = 0x7f0d0025;
        public static final int common_google_play_services_notification_ticker = 0x7f0d0026;
        public static final int common_google_play_services_sign_in_failed_text = 0x7f0d0027;
        public static final int common_google_play_services_sign_in_failed_title = 0x7f0d0028;
        public static final int common_google_play_services_unknown_issue = 0x7f0d0029;
        public static final int common_google_play_services_unsupported_text = 0x7f0d002a;
        public static final int common_google_play_services_unsupported_title = 0x7f0d002b;
        public static final int common_google_play_services_update_button = 0x7f0d002c;
        public static final int common_google_play_services_update_text = 0x7f0d002d;
        public static final int common_google_play_services_update_title = 0x7f0d002e;
        public static final int common_google_play_services_updating_text = 0x7f0d002f;
        public static final int common_google_play_services_updating_title = 0x7f0d0030;
        public static final int common_open_on_phone = 0x7f0d0031;

        private string() {
        }
    }

    public static final class styleable {
        public static final int[] LoadingImageView = new int[]{0x7f020028, 0x7f020052, 0x7f020053};
        public static final int LoadingImageView_circleCrop = 0x00000000;
        public static final int LoadingImageView_imageAspectRatio = 0x00000001;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0x00000002;

        private styleable() {
        }
    }

}
