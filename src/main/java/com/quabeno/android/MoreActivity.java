/*
 * Runs the settings screen by wiring four controls found by id. The first checks for updates
 * behind a request dialog, then shows an update dialog or a no-update toast. The second opens the
 * about page in WebActivity, the third opens the market page for this app, and the fourth logs out
 * through AppData.
 */
package com.quabeno.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quabeno.android.api.GTJApi;
import com.quabeno.android.manager.AppData;
import com.quabeno.android.utils.UpdateUtils;
import com.quabeno.tools.utils.intent.MarketIntents;
import com.quabeno.tools.volley.VolleyError;

import org.json.JSONObject;

public class MoreActivity extends GTJActivity {

    RelativeLayout updateRow;
    RelativeLayout aboutRow;
    RelativeLayout rateRow;
    Button signOutButton;

    private TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_more);

        titleView = (TextView) findViewById(R.id.title);
        updateRow = (RelativeLayout) findViewById(R.id.upData);
        aboutRow = (RelativeLayout) findViewById(R.id.aboutOur);
        rateRow = (RelativeLayout) findViewById(R.id.rate);
        // Views are looked up by hand after setContentView, so each cast must match the type the
        // layout gives that id.
        signOutButton = (Button)findViewById(R.id.signOut);

        titleView.setText("设置");
        updateRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value returned by checkUpdate is passed to showRequestDialog, and the
                // callback dismisses that dialog before handling the reply.
                showRequestDialog(GTJApi.getInstance(MoreActivity.this).checkUpdate(new GTJApi.Callback() {
                    @Override
                    public void onResult(JSONObject result, VolleyError e) {
                        if (MoreActivity.this != null){
                            dismissRequestDialog();
                            // Any request error is reported with the same no-update toast as a
                            // reply without an update.
                            if (e != null){
                                Toast.makeText(MoreActivity.this, R.string.no_update, Toast.LENGTH_LONG).show();
                            }else{
                                AppData.CheckUpdateResult checkUpdateResult = new AppData.CheckUpdateResult(result);
                                // The result is stored in AppData even when it reports no update.
                                appData.setCheckUpdateResult(checkUpdateResult);
                                if (checkUpdateResult.hasUpdate()){
                                    UpdateUtils.showUpdateDialog(MoreActivity.this, checkUpdateResult);
                                }else{
                                    Toast.makeText(MoreActivity.this, R.string.no_update, Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    }
                }));
            }
        });
        aboutRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.open(MoreActivity.this, getString(R.string.about), Config.aboutUrl);
            }
        });
        rateRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The market intent is built for this app's own package name, so the store page
                // shown is this app's.
                Intent intent = MarketIntents.builder()
                        .packageName(getPackageName())
                        .build();
                startActivity(intent);
            }
        });
        signOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Signing out only calls AppData.logout; the screen stays open.
                AppData.getInstance(MoreActivity.this).logout();
            }
        });
    }
}
