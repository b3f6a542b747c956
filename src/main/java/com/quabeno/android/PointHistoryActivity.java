/*
 * Shows point history as five PointHistoryFragment pages in a ViewPager, with a five-button
 * segmented control kept in step with the pager. onCreate sets the content view and injects the
 * views before touching pager or segmentedGroup. From then on, tapping a button moves the pager
 * and swiping the pager checks the matching button. The right title-bar action opens
 * ExchangePointActivity.
 */
package com.quabeno.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.quabeno.android.ui.PointHistoryFragment;

import info.hoang8f.android.segmented.SegmentedGroup;

public class PointHistoryActivity extends GTJActivity {

    SegmentedGroup segmentedGroup;

    ViewPager pager;

    @Override
    protected int getTitleResId() {
        return R.string.my_point;
    }

    @Override
    protected int getRightTextResId() {
        return R.string.exchange;
    }

    @Override
    protected void onRightClick() {
        startActivity(new Intent(this, ExchangePointActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.my_point);
        setContentView(R.layout.activity_point_history);
        ButterKnife.inject(this);
        PointHistoryAdapter adapter = new PointHistoryAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        // A limit of 5 keeps up to five pages alive on each side of the current one. With only
        // five pages, every fragment stays loaded once created, and switching tabs does not
        // rebuild any of them.
        pager.setOffscreenPageLimit(5);

        // This check runs before the listener is attached, so it does not move the pager, which
        // already starts at page 0.
        segmentedGroup.check(R.id.point_all_rb);
        segmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.point_all_rb) {
                    // Jumps without animation. The onPageSelected call that follows checks the
                    // button that is already checked, which RadioGroup ignores, so the two
                    // listeners do not trigger each other in a loop.
                    pager.setCurrentItem(0, false);
                } else if (checkedId == R.id.point_checkin_rb) {
                    pager.setCurrentItem(1, false);
                } else if (checkedId == R.id.point_invite_rb) {
                    pager.setCurrentItem(2, false);
                } else if (checkedId == R.id.point_lottery_rb) {
                    pager.setCurrentItem(3, false);
                } else if (checkedId == R.id.point_exchange_rb) {
                    pager.setCurrentItem(4, false);
                }
            }
        });
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Mirrors the button-to-index mapping above, and both chains must change together
                // if a page is added. A position outside 0 to 4 leaves the selection unchanged.
                if (position == 0) {
                    segmentedGroup.check(R.id.point_all_rb);
                } else if (position == 1) {
                    segmentedGroup.check(R.id.point_checkin_rb);
                } else if (position == 2) {
                    segmentedGroup.check(R.id.point_invite_rb);
                } else if (position == 3) {
                    segmentedGroup.check(R.id.point_lottery_rb);
                } else if (position == 4) {
                    segmentedGroup.check(R.id.point_exchange_rb);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * FragmentPagerAdapter keeps the fragments it has created in the fragment manager, so getItem
     * is only asked for a page that has no fragment yet.
     */
    class PointHistoryAdapter extends FragmentPagerAdapter {

        public PointHistoryAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            PointHistoryFragment fragment = new PointHistoryFragment();
            Bundle args = new Bundle();
            // The fragment's type argument is one-based: page 0 passes 1, and page 4 passes 5.
            args.putInt("type", position + 1);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            // Must match the five buttons and the five-way branches in both listeners.
            return 5;
        }
    }
}
