/*
 * Shows the saved Alipay account of the signed-in user in an edit field and sends a new one with
 * GTJApi.setAlipay. On success the in-memory user in AppData takes the new account and an
 * UpdateUserEvent is posted, both before the destroyed check, so they happen even when the screen
 * has already closed. The dialog, the toasts and finish run only while the screen is alive.
 */
package com.quabeno.android;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.quabeno.android.api.GTJApi;
import com.quabeno.android.event.UpdateUserEvent;
import com.quabeno.android.model.User;
import com.quabeno.android.utils.ToastUtils;
import com.quabeno.tools.volley.VolleyError;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * Alipay account setting: shows the saved account and sends a new one to the server.
 */
public class ZhifubaoActivity extends GTJActivity {

    private EditText alipayEdit;

    @Override
    protected int getTitleResId() {
        return R.string.title_zhifubao;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhifubao);

        // getUser stays null until the user is loaded, and then the field starts empty.
        alipayEdit = (EditText) findViewById(R.id.alipay_edit);
        User user = appData.getUser();
        if (user != null && user.getAlipay() != null) {
            alipayEdit.setText(user.getAlipay());
            // Moves the cursor to the end of the prefilled account, so typing continues after it.
            alipayEdit.setSelection(alipayEdit.length());
        }
        findViewById(R.id.submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // Declared final because the callback later writes this trimmed value into the cached
        // user.
        final String alipay = alipayEdit.getText().toString().trim();
        if (TextUtils.isEmpty(alipay)) {
            ToastUtils.showResToast(this, R.string.zhifubao_empty);
            return;
        }
        // Cancelling the request dialog cancels this request, and then no callback changes the
        // user.
        showRequestDialog(api.setAlipay(alipay, new GTJApi.Callback() {
            @Override
            public void onResult(JSONObject json, VolleyError error) {
                if (error == null) {
                    // The server has the new account even if the screen is gone, so the saved
                    // user follows it and the personal page is told.
                    User user = appData.getUser();
                    // A user not yet loaded is left alone; the event still tells listeners to
                    // refresh.
                    if (user != null) {
                        user.setAlipay(alipay);
                    }
                    EventBus.getDefault().post(new UpdateUserEvent());
                }
                // Everything below touches the screen, so a destroyed activity stops here.
                if (destroyed) {
                    return;
                }
                dismissRequestDialog();
                // The error toast shows the server's message when the server gave one.
                if (error != null) {
                    ToastUtils.showErrorToast(ZhifubaoActivity.this, error);
                } else {
                    ToastUtils.showResToast(ZhifubaoActivity.this, R.string.success);
                    finish();
                }
            }
        }));
    }
}
