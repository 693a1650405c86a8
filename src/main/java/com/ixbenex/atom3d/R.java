package com.ixbenex.atom3d;

public final class R {
    private R() {}

    public static final class array {
        private array() {}

        public static final int colors = 0x7f030000;
        public static final int names = 0x7f030001;
        public static final int symbols = 0x7f030002;
    }

    public static final class color {
        private color() {}

        public static final int black = 0x7f060021;
        public static final int purple_200 = 0x7f06024e;
        public static final int purple_500 = 0x7f06024f;
        public static final int purple_700 = 0x7f060250;
        public static final int teal_200 = 0x7f06025d;
        public static final int teal_700 = 0x7f06025e;
        public static final int white = 0x7f060261;
    }

    public static final class drawable {
        private drawable() {}

        public static final int ic_launcher_background = 0x7f080083;
        public static final int ic_launcher_foreground = 0x7f080084;
        public static final int icon = 0x7f08008c;
    }

    public static final class id {
        private id() {}

        public static final int action_help = 0x7f09003d;
        public static final int action_import = 0x7f09003f;
        public static final int action_open = 0x7f090045;
        public static final int action_options = 0x7f090046;
        public static final int ad_view_container = 0x7f09004a;
        public static final int atom3d = 0x7f090058;
        public static final int browserpath = 0x7f090068;
        public static final int coloringradiogroup = 0x7f090080;
        public static final int helptextview = 0x7f0900d7;
        public static final int infotextview = 0x7f0900e8;
        public static final int mainView = 0x7f0900f9;
        public static final int radio_ballandstick = 0x7f09015d;
        public static final int radio_cpkcoloring = 0x7f09015e;
        public static final int radio_randomcoloring = 0x7f09015f;
        public static final int radio_wireframe = 0x7f090160;
        public static final int recycler_view = 0x7f090163;
        public static final int rowtext = 0x7f09016b;
        public static final int viewradiogroup = 0x7f0901e4;
    }

    public static final class layout {
        private layout() {}

        public static final int activity_main = 0x7f0c001c;
        public static final int browser = 0x7f0c001e;
        public static final int help = 0x7f0c002f;
        public static final int list_item = 0x7f0c0030;
        public static final int options = 0x7f0c0067;
        public static final int row = 0x7f0c0068;
    }

    public static final class menu {
        private menu() {}

        public static final int main_activity_actions = 0x7f0e0000;
    }

    public static final class mipmap {
        private mipmap() {}

        public static final int ic_launcher = 0x7f0f0000;
    }

    public static final class string {
        private string() {}

        public static final int CPK = 0x7f110000;
        public static final int action_help = 0x7f11001c;
        public static final int action_import = 0x7f11001d;
        public static final int action_info = 0x7f11001e;
        public static final int action_open = 0x7f11001f;
        public static final int action_options = 0x7f110020;
        public static final int antialiasing = 0x7f110022;
        public static final int app_name = 0x7f110023;
        public static final int ballandstick = 0x7f110025;
        public static final int banner_ad_unit_id = 0x7f110026;
        public static final int close = 0x7f110031;
        public static final int helpstring = 0x7f110038;
        public static final int random = 0x7f110098;
        public static final int selectcoloring = 0x7f11009a;
        public static final int selectview = 0x7f11009b;
        public static final int wireframe = 0x7f11009d;
    }

    public static final class style {
        private style() {}

        public static final int Theme_Atom3D = 0x7f1201fb;
    }

    public static final class xml {
        private xml() {}

        public static final int backup_rules = 0x7f140000;
        public static final int data_extraction_rules = 0x7f140001;
    }
}
