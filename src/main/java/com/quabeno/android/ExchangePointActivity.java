package com.quabeno.android;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.quabeno.android.ui.ExchangeHistoryFragment;
import com.quabeno.android.ui.ExchangeJfbFragment;

/**
 * Points to jfb exchange: the exchange form above the jfb exchange history (type 2).
 * ExchangeRebateActivity is the same screen for rebate to cash.
 */
public class ExchangePointActivity extends GTJActivity {

    @Override
    protected int getTitleResId() {
        return R.string.title_exchange_point;
    }

    /**
     * Subclasses override this and getHistoryType together, so the form and the history below it
     * show the same kind of exchange.
     */
    protected Fragment createExchangeForm() {
        return new ExchangeJfbFragment();
    }

    /**
     * The record type of ExchangeHistoryFragment: 2 for jfb, 1 for cash.
     */
    protected int getHistoryType() {
        return 2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange);

        // Both fragments go into containers of activity_exchange in one commit. replace drops
        // fragments restored into either container, so a recreated screen still shows one form and
        // one history.
        ExchangeHistoryFragment history = new ExchangeHistoryFragment();
        Bundle args = new Bundle();
        // ExchangeHistoryFragment reads its record type from "type".
        args.putInt("type", getHistoryType());
        history.setArguments(args);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.exchange_container, createExchangeForm())
                .replace(R.id.history_container, history)
                .commit();
    }
}
