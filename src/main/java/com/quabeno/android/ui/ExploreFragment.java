package com.quabeno.android.ui;

import com.quabeno.android.Config;
import com.umeng.analytics.MobclickAgent;

public class ExploreFragment extends WebFragment {


    @Override
    protected String getUrl() {
        return Config.guangUrl;
    }


    @Override
    public void p() {
        // The parent runs first when the page comes back; the page view is then counted under
        // "Explore" until the matching call in q().
        super.p();
        MobclickAgent.a("Explore");
    }

    @Override
    public void q() {
        // Ends the "Explore" page count before the parent pauses, mirroring the order used in p().
        MobclickAgent.b("Explore");
        super.q();
    }
}
