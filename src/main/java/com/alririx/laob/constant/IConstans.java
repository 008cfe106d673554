/*
 * Groups string and integer constants: app storage keys, server addresses and result codes, with
 * nested interfaces separating the app and HTTP groups.
 */
package com.alririx.laob.constant;

public interface IConstans {
    interface App {
        String LAST_VERSION_KEY = "last_Version_Key";//上一次提示版本

        String LOGIN_BEAN = "login_bean";
        String LOGIN_S = "logins";
        String LOGIN_STATUS = "login_status";

        String APP_MENU = "app_menu";
    }

    interface Http {
        String HOST = System.getProperty("laob.server", "http://203.0.113.10/") + "api/";
        String IMAGE_HOST = System.getProperty("laob.server", "http://203.0.113.10/");
        String CACHE_PAHT = "ELNORA/.Manager";
        String SUCCESS = "0";
        String FAIL = "1";
        int TOKEN_IS_OUT = 402;
    }


    int INDEX_3 = 2;

    int INDEX_1 = 0;
    int INDEX_2 = 1;
    String DABAO = "打包";
    String YUYUE = "预约";
    String WAIMAI = "外卖";
    String DAINXIAO = "店消";
}
