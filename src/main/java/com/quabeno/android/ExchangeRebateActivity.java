package com.quabeno.android;

import android.support.v4.app.Fragment;

import com.quabeno.android.ui.ExchangeCashFragment;

/**
 * Rebate to cash exchange: the exchange form above the cash exchange history (type 1).
 */
public class ExchangeRebateActivity extends ExchangePointActivity {

    /**
     * Only the title, the form and the history type differ; the layout and onCreate come from
     * ExchangePointActivity.
     */
    @Override
    protected int getTitleResId() {
        return R.string.title_exchange_rebate;
    }

    @Override
    protected Fragment createExchangeForm() {
        return new ExchangeCashFragment();
    }

    @Override
    protected int getHistoryType() {
        return 1;
    }
}
