// Stand-in for the old Umeng social SDK (com.umeng.socialize): authorization never leaves the app,
// so there is no SSO handler for any request code.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}
