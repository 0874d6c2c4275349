package com.tencent.rfix.lib;

public final class R {

    private R() {}

    public static final class id {
        private id() {}

        public static int btn_clean_patch                   = 0x7f09011a;
        public static int btn_exit                          = 0x7f09011c;
        public static int btn_restart_app                   = 0x7f09011e;
        public static int btn_request_config                = 0x7f09011d;
        public static int check_auto_verify                 = 0x7f09014b;
        public static int check_disable_config              = 0x7f09014c;
        public static int check_test_env                    = 0x7f09014d;
        public static int txt_app_id                        = 0x7f0906da;
        public static int txt_app_id_result                 = 0x7f0906db;
        public static int txt_app_info                      = 0x7f0906dc;
        public static int txt_app_key                       = 0x7f0906dd;
        public static int txt_app_key_result                = 0x7f0906de;
        public static int txt_app_version                   = 0x7f0906df;
        public static int txt_app_version_result            = 0x7f0906e0;
        public static int txt_auto_verify_result            = 0x7f0906e1;
        public static int txt_dex_patch                     = 0x7f0906e2;
        public static int txt_dex_patch_result              = 0x7f0906e3;
        public static int txt_lib_patch                     = 0x7f0906ed;
        public static int txt_lib_patch_result              = 0x7f0906ee;
        public static int txt_log_info                      = 0x7f0906ef;
        public static int txt_patch_info                    = 0x7f0906f0;
        public static int txt_res_patch                     = 0x7f0906f1;
        public static int txt_res_patch_result              = 0x7f0906f2;
    }

    public static final class layout {
        private layout() {}

        public static int activity_rfix_dev                 = 0x7f0c005c;
        public static int dialog_auto_verify                = 0x7f0c00a3;
    }

    public static final class string {
        private string() {}

        public static int app_name                          = 0x7f12007e;
    }

}
