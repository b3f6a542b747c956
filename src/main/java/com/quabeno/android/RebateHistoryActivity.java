/*
 * Shows rebate history as three RebateHistoryFragment pages in a ViewPager, kept in step with a
 * three-button segmented control. Above them sits a text line that SpanUtils builds from the
 * stored user. The activity registers with the default EventBus at the end of onCreate and
 * unregisters in onDestroy. While it is registered, an UpdatePointEvent triggers a fresh user
 * fetch, and the result is saved in AppData and redrawn into that line. The right title-bar action
 * opens ExchangeRebateActivity.
 */
package com.quabeno.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quabeno.android.api.GTJApi;
import com.quabeno.android.event.UpdatePointEvent;
import com.quabeno.android.manager.AppData;
import com.quabeno.android.model.User;
import com.quabeno.android.ui.RebateHistoryFragment;
import com.quabeno.android.utils.SpanUtils;
import com.quabeno.tools.volley.VolleyError;

import de.greenrobot.event.EventBus;

import info.hoang8f.android.segmented.SegmentedGroup;

import org.json.JSONObject;

public class RebateHistoryActivity extends GTJActivity {

    SegmentedGroup segmentedGroup;

    TextView infoView;

    ViewPager pager;

    @Override
    protected int getTitleResId() {
        return R.string.my_rebate;
    }

    @Override
    protected int getRightTextResId() {
        return R.string.exchange;
    }

    @Override
    protected void onRightClick() {
        startActivity(new Intent(this, ExchangeRebateActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The info line starts from the user stored in AppData. onEvent later replaces both the
        // stored user and this text.
        User user = AppData.getInstance(this).getUser();

        setContentView(R.layout.activity_rebate_history);
        ButterKnife.inject(this);

        RebateHistoryFragmentAdapter adapter = new RebateHistoryFragmentAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        // A limit of 3 covers both neighbours of any of the three pages, so no page fragment is
        // torn down while swiping.
        pager.setOffscreenPageLimit(3);

        infoView.setText(SpanUtils.getRebateHistoryDescription(this, user));

        // Checked before the listener is set, so this initial selection does not change the pager,
        // which starts at page 0.
        segmentedGroup.check(R.id.rebate_all_rb);
        segmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Button ids map to pages 0, 1 and 2, and onPageSelected maps them back.
                // RadioGroup ignores a check of the id that is already checked, so the two
                // listeners do not bounce.
                if (checkedId == R.id.rebate_all_rb) {
                    pager.setCurrentItem(0, false);
                } else if (checkedId == R.id.rebate_rb) {
                    pager.setCurrentItem(1, false);
                } else if (checkedId == R.id.exchange_rb) {
                    pager.setCurrentItem(2, false);
                }
            }
        });
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    segmentedGroup.check(R.id.rebate_all_rb);
                } else if (position == 1) {
                    segmentedGroup.check(R.id.rebate_rb);
                } else if (position == 2) {
                    segmentedGroup.check(R.id.exchange_rb);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Registering last means an event can only arrive once infoView, which the handler writes
        // to, has been injected.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops new UpdatePointEvent deliveries, but a getUser request already sent
        // can still call back. That is why the callback tests destroyed before touching the view.
        EventBus.getDefault().unregister(this);
    }

    /**
     * On error nothing changes. On success the new User replaces the AppData copy even if the
     * activity has since been destroyed, but the text is redrawn only while destroyed is false.
     */
    public void onEvent(UpdatePointEvent event) {
        GTJApi.getInstance(this).getUser(new GTJApi.Callback() {
            @Override
            public void onResult(JSONObject json, VolleyError error) {
                if (error == null) {
                    User user = new User(json);
                    AppData.getInstance(RebateHistoryActivity.this).setUser(user);
                    if (!destroyed) {
                        infoView.setText(SpanUtils.getRebateHistoryDescription(RebateHistoryActivity.this, user));
                    }
                }
            }
        });
    }

    class RebateHistoryFragmentAdapter extends FragmentPagerAdapter {

        public RebateHistoryFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            RebateHistoryFragment fragment = new RebateHistoryFragment();
            Bundle args = new Bundle();
            // The fragment's type argument is the position plus one: page 0 gets 1, and page 2
            // gets 3.
            args.putInt("type", position + 1);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            // Must stay equal to the three buttons and the branches handled in both listeners.
            return 3;
        }
    }
}
