// Stand-in for the Facebook Android SDK 4.x (com.facebook): nothing to set up.
package com.facebook;

import android.content.Context;

public class FacebookSdk {

    public static void sdkInitialize(Context context) {
    }
}
