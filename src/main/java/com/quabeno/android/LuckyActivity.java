/*
 * Hosts two pages, check-in and lottery, in a ViewPager kept in step with a segmented radio
 * control, opening on the page chosen by the "type" extra. For a logged-in user the pager is built
 * only after the welfare status has been fetched and stored in AppData; otherwise it is built at
 * once. A LoginEvent received through EventBus while the activity lives triggers the fetch and a
 * fresh pager setup.
 */
package com.quabeno.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.quabeno.android.api.GTJApi;
import com.quabeno.android.event.LoginEvent;
import com.quabeno.android.manager.AppData;
import com.quabeno.android.ui.CheckinFragment;
import com.quabeno.android.ui.LotteryFragment;
import com.quabeno.android.utils.ToastUtils;
import com.quabeno.tools.volley.VolleyError;

import de.greenrobot.event.EventBus;

import info.hoang8f.android.segmented.SegmentedGroup;

import org.json.JSONObject;

public class LuckyActivity extends GTJActivity {

    private int selectedType;
    @InjectView(R.id.segmented) SegmentedGroup segmentedGroup;
    @InjectView(R.id.pager) ViewPager pager;
    @InjectView(R.id.content_layout) View contentLayout;
    @InjectView(R.id.progress) View progress;

    public static void start(Activity activity, int type){
        Intent intent = new Intent(activity, LuckyActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Type 1, also the default when the extra is absent, opens the check-in page and 2 the
        // lottery page; any other value leaves the pager on its first page with no segment
        // checked.
        selectedType = getIntent().getIntExtra("type", 1);
        setContentView(R.layout.activity_lucky);
        ButterKnife.inject(this);
        if (appData.isLoggedIn()){
            loadWelfareStatus();
        }else{
            progress.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            setupPager();
        }
        // Pairs with the unregister in onDestroy; LoginEvent posts are delivered to onEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEvent(LoginEvent event){
        loadWelfareStatus();
    }

    private void loadWelfareStatus() {
        // Progress replaces the content while the request runs. On an error the progress is hidden
        // and a toast shown, but the content stays hidden and no pager is set up.
        progress.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        GTJApi.getInstance(this).getWelfare(new GTJApi.Callback() {
            @Override
            public void onResult(JSONObject result, VolleyError e) {
                progress.setVisibility(View.GONE);
                if (e != null){
                    ToastUtils.showErrorToast(LuckyActivity.this, e);
                }else{
                    AppData.WelfareStatus status = new AppData.WelfareStatus(result);
                    AppData.getInstance(LuckyActivity.this).setWelfareStatus(status);
                    contentLayout.setVisibility(View.VISIBLE);
                    setupPager();
                }
            }
        });
    }

    private void setupPager() {
        // Each call, once at start or after each successful fetch, installs a new adapter and
        // replaces both listeners.
        LuckyAdapter adapter = new LuckyAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);

        // The initial check happens before the checked-change listener is set, so it does not
        // itself move the pager.
        if (selectedType == 1){
            pager.setCurrentItem(0, false);
            segmentedGroup.check(R.id.checkin_rb);
        }else if (selectedType == 2){
            pager.setCurrentItem(1, false);
            segmentedGroup.check(R.id.lottery_rb);
        }

        // The two listeners mirror each other: a segment tap moves the pager without animation,
        // and a swipe checks the matching segment.
        segmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.checkin_rb){
                    pager.setCurrentItem(0, false);
                }else if(checkedId == R.id.lottery_rb){
                    pager.setCurrentItem(1, false);
                }
            }
        });

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0){
                    segmentedGroup.check(R.id.checkin_rb);
                }else if (position == 1){
                    segmentedGroup.check(R.id.lottery_rb);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    class LuckyAdapter extends FragmentPagerAdapter{
        public LuckyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gives the check-in page and every other position the lottery page;
            // getCount limits positions to 0 and 1.
            Fragment fragment = null;
            if (position == 0){
                fragment = new CheckinFragment();
            }else{
                fragment = new LotteryFragment();
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    @Override
    protected int getTitleResId() {
        return R.string.benefit;
    }
}
