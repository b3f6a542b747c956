/*
 * Collects an order id, a date and a price from three text fields and sends them with
 * GTJApi.fixOrder while the request dialog is shown. On success a toast appears and the screen
 * closes; on failure an error toast appears and the screen stays.
 */
package com.quabeno.android;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.quabeno.android.api.GTJApi;
import com.quabeno.android.utils.ToastUtils;
import com.quabeno.tools.volley.VolleyError;

import org.json.JSONObject;

/**
 * Order claim form: a Taobao order whose rebate is missing is sent with its order id, date and
 * price.
 */
public class FixActivity extends GTJActivity {

    /**
     * Looked up in onCreate after setContentView, so submit can read them only once the layout
     * exists.
     */
    private EditText orderIdEdit;
    private EditText dateEdit;
    private EditText priceEdit;

    @Override
    protected int getTitleResId() {
        return R.string.title_fix;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fix);

        orderIdEdit = (EditText) findViewById(R.id.fix_order_id);
        dateEdit = (EditText) findViewById(R.id.fix_date);
        priceEdit = (EditText) findViewById(R.id.fix_price);
        findViewById(R.id.submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * Values are trimmed first, so a field holding only spaces counts as empty and nothing is
     * sent.
     */
    private void submit() {
        String orderId = orderIdEdit.getText().toString().trim();
        String date = dateEdit.getText().toString().trim();
        String price = priceEdit.getText().toString().trim();
        // All three are needed to find the order.
        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(date) || TextUtils.isEmpty(price)) {
            ToastUtils.showResToast(this, R.string.fix_empty);
            return;
        }
        // The queued request goes to showRequestDialog, so cancelling the dialog cancels the claim
        // too.
        showRequestDialog(api.fixOrder(orderId, date, price, new GTJApi.Callback() {
            @Override
            public void onResult(JSONObject json, VolleyError error) {
                // A callback that arrives after onDestroy touches neither the dialog nor the
                // screen.
                if (destroyed) {
                    return;
                }
                // This also clears the loading mark in the title bar.
                dismissRequestDialog();
                if (error != null) {
                    ToastUtils.showErrorToast(FixActivity.this, error);
                } else {
                    ToastUtils.showResToast(FixActivity.this, R.string.success);
                    // Only success closes the screen; after an error the fields keep their text so
                    // the user can correct it and send again.
                    finish();
                }
            }
        }));
    }
}
