/*
 * Hosts a MallOrderHistoryFragment in the shared fragment-container layout.
 */
package com.quabeno.android;

import android.os.Bundle;

import com.quabeno.android.ui.MallOrderHistoryFragment;

public class MallOrderHistoryActivity extends GTJActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        // replace discards any fragment already in the container, such as one restored after
        // recreation.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new MallOrderHistoryFragment()).commit();
    }

    @Override
    protected int getTitleResId() {
        return R.string.mall_order;
    }
}
