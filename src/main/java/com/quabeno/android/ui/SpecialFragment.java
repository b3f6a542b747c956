/*
 * Shows the page at Config.SPECIAL_URL by returning it from WebFragment's getUrl, and reports the
 * page's visible time to the analytics agent under the name "Index".
 */
package com.quabeno.android.ui;

import com.quabeno.android.Config;
import com.umeng.analytics.MobclickAgent;

public class SpecialFragment extends WebFragment {

    @Override
    protected String getUrl() {
        return Config.SPECIAL_URL;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("Index");
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("Index");
        super.onPause();
    }

}
