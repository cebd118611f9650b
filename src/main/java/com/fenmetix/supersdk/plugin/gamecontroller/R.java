package com.fenmetix.supersdk.plugin.gamecontroller;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static final int explain_back = 0x7f070074;
        public static final int explain_close = 0x7f070075;
        public static final int explain_confirm_back = 0x7f070076;
        public static final int super_btn_bg = 0x7f070149;
        public static final int super_dialog_bg = 0x7f07014a;
        public static final int super_line = 0x7f07014b;
        public static final int supersdk_toast_background_white = 0x7f07014d;
    }

    public static final class layout {
        private layout() {}

        public static final int explain_layout = 0x7f0b0039;
        public static final int supersdk_dialog = 0x7f0b007e;
        public static final int supersdk_toast = 0x7f0b007f;
    }

    public static final class id {
        private id() {}

        public static final int explain_close = 0x7f080085;
        public static final int explain_confirm = 0x7f080086;
        public static final int explain_content = 0x7f080087;
        public static final int explain_title = 0x7f080088;
        public static final int super_dialog_confirm = 0x7f080155;
        public static final int super_dialog_content = 0x7f080156;
        public static final int super_dialog_title = 0x7f080157;
        public static final int tv_super_toast = 0x7f080198;
    }

    public static final class string {
        private string() {}

        public static final int app_name = 0x7f0e0057;
        public static final int instruction_confirm = 0x7f0e0089;
        public static final int supersdk_loading = 0x7f0e00fa;
        public static final int supersdk_network_error = 0x7f0e00fb;
        public static final int supersdk_permission_content = 0x7f0e00fc;
        public static final int supersdk_permission_title = 0x7f0e00fd;
    }

    public static final class style {
        private style() {}

        public static final int permission_dialog_style = 0x7f0f020f;
        public static final int super_dialog_style = 0x7f0f0211;
    }

}
