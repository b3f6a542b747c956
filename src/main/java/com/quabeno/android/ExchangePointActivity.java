package com.quabeno.android;

import android.os.Bundle;

import com.quabeno.android.ui.ExchangeHistoryFragment;
import com.quabeno.android.ui.ExchangeJfbFragment;

/**
 * Points to jfb exchange: the exchange form above the jfb exchange history (type 2).
 */
public class ExchangePointActivity extends GTJActivity {

    @Override
    protected int getTitleResId() {
        return R.string.title_exchange_point;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange);

        ExchangeHistoryFragment history = new ExchangeHistoryFragment();
        Bundle args = new Bundle();
        // ExchangeHistoryFragment reads its record type from "type".
        args.putInt("type", 2);
        history.setArguments(args);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.exchange_container, new ExchangeJfbFragment())
                .replace(R.id.history_container, history)
                .commit();
    }
}
