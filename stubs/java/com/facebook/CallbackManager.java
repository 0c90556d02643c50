// Stand-in for the Facebook Android SDK 4.x (com.facebook): sign-in never opens another activity,
// so no activity result belongs to it.
package com.facebook;

import android.content.Intent;

public class CallbackManager {

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
