/*
 * Sets the shared single-container layout and fills it with a new BrowseHistoryFragment.
 * GTJActivity puts the title from getTitleResId into the title bar once the content view is set.
 */
package com.quabeno.android;

import android.os.Bundle;

import com.quabeno.android.ui.BrowseHistoryFragment;

/**
 * Browse history screen: hosts BrowseHistoryFragment under the title bar.
 */
public class BrowseHistoryActivity extends GTJActivity {

    @Override
    protected int getTitleResId() {
        return R.string.title_browse_history;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, new BrowseHistoryFragment()).commit();
    }
}
