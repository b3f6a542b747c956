/*
 * Runs the app's home screen: four bottom tabs drive a four-page ViewPager, and the selected index
 * decides what the shared top bar shows. On creation it asks for the phone-state permission on
 * Android 6.0 and later, and it starts an update check and a customer-phone check whose results
 * are saved in AppData. It also listens for finished downloads so that a downloaded APK can be
 * installed. Leaving requires two back presses close together.
 */
package com.quabeno.android;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.quabeno.android.api.GTJApi;
import com.quabeno.android.manager.AppData;
import com.quabeno.android.ui.ExploreFragment;
import com.quabeno.android.ui.GTJFragment;
import com.quabeno.android.ui.MallFragment;
import com.quabeno.android.ui.MoreFragment;
import com.quabeno.android.ui.SpecialFragment;
import com.quabeno.android.utils.ApiUtils;
import com.quabeno.android.utils.UpdateUtils;
import com.quabeno.tools.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MainActivity extends GTJActivity {

    @InjectView(R.id.pager) ViewPager pager;
    @InjectView(R.id.special_rb) TextView specialTab;
    @InjectView(R.id.rebate_rb) TextView rebateTab;
    @InjectView(R.id.explore_rb) TextView exploreTab;
    @InjectView(R.id.me_rb) TextView personTab;
    @InjectView(R.id.title) TextView titleView;
    @InjectView(R.id.logo) View logoView;
    @InjectView(R.id.layout_bar) View layoutBar;

    private long lastBackPressTime;
    private List<TextView> tabs = new ArrayList<>();

    /**
     * mPermissionList is refilled on each requestPermissions call with the entries not yet
     * granted.
     */
    private String[] permissions = {Manifest.permission.READ_PHONE_STATE};
    List<String> mPermissionList = new ArrayList<>();
    private final int requestCode = 100;
    /**
     * When any entry is still missing, the whole permissions array is requested, not just the
     * missing ones; with nothing missing, no request is made.
     */
    private void requestPermissions() {
        mPermissionList.clear();
        //判断哪些权限未授予
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);
            }
        }
        //如果没有授予该权限就去提示用户请求
        if (mPermissionList.size() > 0) {
            ActivityCompat.requestPermissions(this, permissions, requestCode);
        }
    }

    //请求权限回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes are ignored. A single denied entry is enough to show
        // the dialog.
        if (this.requestCode == requestCode) {
            boolean hasPermissionDismiss = false;//有权限没有通过
            for (int i = 0; i < grantResults.length; ++i) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    hasPermissionDismiss = true;
                }
            }
            //如果有权限没有被允许
            if (hasPermissionDismiss) {
                showPermissionDeniedDialog();
            }
        }
    }

    /**
     * Built lazily on the first denial and reused afterwards, so repeated denials show the same
     * dialog instead of stacking new ones.
     */
    AlertDialog permissionDialog;

    /**
     * Forms the "package:com.quabeno.android" URI that opens this app's details page in system
     * settings.
     */
    String packageName = "com.quabeno.android";

    private void showPermissionDeniedDialog() {
        if (permissionDialog == null) {
            permissionDialog = new AlertDialog.Builder(this)
                    .setMessage("已禁用权限，请手动授予")
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The dialog is closed before settings open, so it is not left showing
                            // when the user returns.
                            dismissPermissionDialog();
                            Uri packageURI = Uri.parse("package:" + packageName);
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            startActivity(intent);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dismissPermissionDialog();
                        }
                    }).create();
        }
        permissionDialog.show();
    }

    /**
     * Only reachable from the dialog's own buttons, so permissionDialog is non-null here.
     */
    private void dismissPermissionDialog() {
        permissionDialog.cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off automatic activity duration tracking in the analytics SDK.
        MobclickAgent.openActivityDurationTrack(false);
        setContentView(R.layout.activity_main);
        ButterKnife.inject(this);
        // rightButton is not injected, so it is looked up here; it must be set before selectTab(0)
        // below, which changes its visibility.
        rightButton = (TextView) findViewById(R.id.right_btn);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions();
        }

        // List order fixes each tab's index, which must match the page order in MainPagerAdapter:
        // 0 special, 1 mall, 2 explore, 3 more.
        tabs.add(specialTab);
        tabs.add(rebateTab);
        tabs.add(exploreTab);
        tabs.add(personTab);

        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        // A limit of 4 covers every other page of the four, so the other three pages stay created
        // when switching tabs.
        pager.setOffscreenPageLimit(4);

        for (int i = 0; i < tabs.size(); i++){
            // Copied to a final local so each listener captures its own index; tapping tab 2
            // selects tab 2 and jumps straight to page 2 without animation.
            final int position = i;
            tabs.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(position);
                    pager.setCurrentItem(position, false);
                }
            });
        }

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes update the tab highlights and top bar through the same selectTab that
                // clicks use.
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        selectTab(0);
        pager.setCurrentItem(0);

        api.checkUpdate(new GTJApi.Callback() {
            @Override
            public void onResult(JSONObject result, VolleyError e) {
                // destroyed guards against touching the activity after it has gone; a null result
                // is ignored, and e is not consulted.
                if (!destroyed){
                    if (result != null){
                        AppData.CheckUpdateResult checkUpdateResult = new AppData.CheckUpdateResult(result);
                        appData.setCheckUpdateResult(checkUpdateResult);
                        // The result is saved either way, but only one that reports an update
                        // triggers notifyUpdate.
                        if (checkUpdateResult.hasUpdate()){
                            appData.notifyUpdate(MainActivity.this, checkUpdateResult);
                        }
                    }
                }
            }
        });

        // The stored customer phone is sent along. Only a non-null customTel in the reply
        // overwrites it, and any parsing failure is caught and printed instead of escaping the
        // callback.
        api.checkCustomerTel(appData.getCustomTel(), new GTJApi.Callback() {
            @Override
            public void onResult(JSONObject result, VolleyError e) {
                if (!destroyed){
                    if (result != null){
                        try{
                            AppData.CheckCustomTelResult checkCustomTelResult = new AppData.CheckCustomTelResult(result);
                            if (checkCustomTelResult.customTel != null){
                                appData.setCustomTel(checkCustomTelResult.customTel);
                            }
                        }catch (Throwable t){
                            t.printStackTrace();
                        }
                    }
                }
            }
        });

        registerDownloadReceiver();
    }

    private void registerDownloadReceiver() {
        // Register and unregister check the same HAS_GINGERBREAD flag, so they stay paired.
        if (ApiUtils.HAS_GINGERBREAD){
            IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            registerReceiver(downloadReceiver, intentFilter);
        }
    }

    private void unregisterDownloadReceiver() {
        if (ApiUtils.HAS_GINGERBREAD){
            unregisterReceiver(downloadReceiver);
        }
    }


    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @TargetApi(Build.VERSION_CODES.GINGERBREAD)
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the id yields -1; installation runs only when the id equals the
            // download id stored in AppData.
            long completeDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (appData.getDownloadId() == completeDownloadId){
                UpdateUtils.installApk(MainActivity.this, appData.getDownloadedApk());
            }
        }
    };

    @Override
    protected void onDestroy() {
        unregisterDownloadReceiver();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Exit needs a second press within 1500 ms of the first. A press at 10,000 ms stores that
        // time, and a second press at 11,200 ms exits because 11,500 > 11,200; at 12,000 ms it
        // would only toast again and restart the window. The first press toasts because
        // lastBackPressTime starts at 0.
        if (lastBackPressTime + 1500 > System.currentTimeMillis()){
            super.onBackPressed();
        }else{
            Toast.makeText(getBaseContext(), R.string.double_back_to_exit, Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        }
    }

    /**
     * Highlights only the tab at index and sets the shared top bar. Index 0 shows the logo; 1
     * shows the rebate title and a browse-history button; 2 shows the chosen title without the
     * button; 3 hides the whole bar. Indexes 0 to 2 make the bar visible again after 3 has hidden
     * it.
     */
    private void selectTab(int index){
        for (int i = 0; i < tabs.size(); i++){
            tabs.get(i).setSelected(i == index);
        }
        if (index == 0){
            layoutBar.setVisibility(View.VISIBLE);
            logoView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);
            rightButton.setVisibility(View.GONE);
        }else if (index == 1){
            layoutBar.setVisibility(View.VISIBLE);
            logoView.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(R.string.rebate);
            rightButton.setText(R.string.browse_history_short);
            rightButton.setVisibility(View.VISIBLE);
            // A new click listener replaces the previous one each time tab 1 is selected; other
            // indexes hide the button but leave this listener attached.
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(MainActivity.this, BrowseHistoryActivity.class));
                }
            });
        }else if (index == 2){
            layoutBar.setVisibility(View.VISIBLE);
            logoView.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(R.string.chosen);
            rightButton.setVisibility(View.GONE);
        }else if (index == 3){
            layoutBar.setVisibility(View.GONE);
        }
    }

    private static class MainPagerAdapter extends FragmentPagerAdapter{
        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions outside 0 to 3 leave fragment null and throw; getCount keeps the pager
            // within that range.
            GTJFragment fragment = null;
            if (position == 0){
                fragment = new SpecialFragment();
            }else if (position == 1){
                fragment = new MallFragment();
            }else if (position == 2){
                fragment = new ExploreFragment();
            }else if (position == 3){
                fragment = new MoreFragment();
            }
            if (fragment == null){
                throw new IllegalArgumentException("At most 4 fragment should be created");
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 4;
        }
    }
}
