package com.cyrivo.dora;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int black = 0x7f050021;
        public static final int main_color = 0x7f050209;
        public static final int main_color_deep = 0x7f05020a;
        public static final int white = 0x7f0502c5;

        private color() {
        }
    }

    public static final class dimen {
        public static final int fab_margin = 0x7f060097;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int common_toolbar_back_black_icon = 0x7f070063;
        public static final int launch_bg = 0x7f0700fd;
        public static final int web_progress = 0x7f07012d;

        private drawable() {
        }
    }

    public static final class id {
        public static final int FirstFragment = 0x7f080005;
        public static final int SecondFragment = 0x7f08000d;
        public static final int action_FirstFragment_to_SecondFragment = 0x7f080036;
        public static final int action_SecondFragment_to_FirstFragment = 0x7f080037;
        public static final int action_settings = 0x7f080048;
        public static final int button_first = 0x7f080081;
        public static final int button_second = 0x7f080082;
        public static final int fab = 0x7f0800f3;
        public static final int nav_graph = 0x7f0801c0;
        public static final int nav_host_fragment_content_main = 0x7f0801c2;
        public static final int progress_bar = 0x7f0801f9;
        public static final int textview_first = 0x7f080293;
        public static final int textview_second = 0x7f080294;
        public static final int tool_bar = 0x7f08029f;
        public static final int toolbar = 0x7f0802a0;
        public static final int web_view = 0x7f080316;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_launch = 0x7f0b001d;
        public static final int activity_official_example = 0x7f0b001e;
        public static final int activity_privacy_web = 0x7f0b001f;
        public static final int content_main = 0x7f0b0020;
        public static final int fragment_first = 0x7f0b0069;
        public static final int fragment_second = 0x7f0b006a;

        private layout() {
        }
    }

    public static final class menu {
        public static final int menu_main = 0x7f0c0002;

        private menu() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 0x7f0d0000;

        private mipmap() {
        }
    }

    public static final class navigation {
        public static final int nav_graph = 0x7f0e0000;

        private navigation() {
        }
    }

    public static final class string {
        public static final int action_settings = 0x7f11001b;
        public static final int app_type = 0x7f11001e;
        public static final int first_fragment_label = 0x7f110111;
        public static final int hello_first_fragment = 0x7f110112;
        public static final int hello_second_fragment = 0x7f110113;
        public static final int mini_program_id = 0x7f110145;
        public static final int next = 0x7f11016d;
        public static final int previous = 0x7f110175;
        public static final int privacy_auth_agreement_highlight = 0x7f110176;
        public static final int privacy_auth_content = 0x7f110177;
        public static final int privacy_auth_disagree_tips = 0x7f110178;
        public static final int privacy_auth_privacy_policy_highlight = 0x7f110179;
        public static final int privacy_auth_title = 0x7f11017a;
        public static final int second_fragment_label = 0x7f11017d;
        public static final int version_update_cancel = 0x7f110184;
        public static final int version_update_okay = 0x7f110185;
        public static final int version_update_title = 0x7f110186;

        private string() {
        }
    }

    public static final class style {
        public static final int Theme_Dora = 0x7f12023b;
        public static final int Theme_Dora_AppBarOverlay = 0x7f12023c;
        public static final int Theme_Dora_NoActionBar = 0x7f12023d;
        public static final int Theme_Dora_PopupOverlay = 0x7f12023e;

        private style() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 0x7f140000;
        public static final int data_extraction_rules = 0x7f140001;
        public static final int network_security_config = 0x7f140004;

        private xml() {
        }
    }
}
