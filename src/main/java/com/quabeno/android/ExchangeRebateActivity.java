package com.quabeno.android;

import android.os.Bundle;

import com.quabeno.android.ui.ExchangeCashFragment;
import com.quabeno.android.ui.ExchangeHistoryFragment;

/**
 * Rebate to cash exchange: the exchange form above the cash exchange history (type 1).
 */
public class ExchangeRebateActivity extends GTJActivity {

    @Override
    protected int getTitleResId() {
        return R.string.title_exchange_rebate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange);

        ExchangeHistoryFragment history = new ExchangeHistoryFragment();
        Bundle args = new Bundle();
        // ExchangeHistoryFragment reads its record type from "type".
        args.putInt("type", 1);
        history.setArguments(args);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.exchange_container, new ExchangeCashFragment())
                .replace(R.id.history_container, history)
                .commit();
    }
}
