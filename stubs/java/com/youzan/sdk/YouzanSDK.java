// Stand-in for the Youzan micro-shop SDK (com.youzan.sdk): the shop is the local catalogue
// stubs/data/youzan-catalogue.json, so there is no session to open or close.
package com.youzan.sdk;

import android.content.Context;

public class YouzanSDK {

    public static void init(Context context, String userAgent) {
    }

    public static void userLogout(Context context) {
    }
}
