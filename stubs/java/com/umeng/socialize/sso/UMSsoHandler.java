/** Stand-in for the Umeng social SDK single-sign-on handler (com.umeng.socialize.sso.UMSsoHandler). */
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {

    /** Takes the result of the sign-on activity started with this request code. */
    public abstract void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
