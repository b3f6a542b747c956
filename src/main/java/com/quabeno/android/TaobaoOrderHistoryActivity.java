/*
 * Hosts a single TaobaoOrderHistoryFragment in the shared fragment-container layout, titled with
 * R.string.taobao_order, with a right title-bar action that opens FixActivity.
 */
package com.quabeno.android;

import android.content.Intent;
import android.os.Bundle;

import com.quabeno.android.ui.TaobaoOrderHistoryFragment;

public class TaobaoOrderHistoryActivity extends GTJActivity {

    @Override
    protected int getTitleResId() {
        return R.string.taobao_order;
    }

    @Override
    protected int getRightTextResId() {
        return R.string.fix;
    }

    @Override
    protected void onRightClick() {
        startActivity(new Intent(this, FixActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);

        TaobaoOrderHistoryFragment fragment = new TaobaoOrderHistoryFragment();
        // replace runs on every onCreate, including recreation, so a new fragment takes over the
        // container each time the activity is created.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

}
