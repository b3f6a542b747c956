package com.quabeno.android.ui;

import com.quabeno.android.Config;
import com.umeng.analytics.MobclickAgent;

public class ExploreFragment extends WebFragment {


    @Override
    protected String getUrl() {
        return Config.guangUrl;
    }


    @Override
    public void onResume() {
        // The parent runs first when the page comes back; the page view is then counted under
        // "Explore" until the matching call in onPause().
        super.onResume();
        MobclickAgent.onPageStart("Explore");
    }

    @Override
    public void onPause() {
        // Ends the "Explore" page count before the parent pauses, mirroring the order used in onResume().
        MobclickAgent.onPageEnd("Explore");
        super.onPause();
    }
}
