// Stand-in for the old Umeng social SDK (com.umeng.socialize): an SSO handler.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {

    public abstract void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
