/*
 * Builds a tabbed pager of categories once the fragment's activity exists. onActivityCreated calls
 * loadCategories, which swaps the content for a progress bar and asks api for the category query.
 * On reply it either shows the empty view, or puts the shared Category.ALL in front of the
 * returned list and hands the list to a CategoryAdapter whose pages the tab strip mirrors. Page
 * start and end are reported to MobclickAgent under the name Chosen in onResume and onPause.
 */
package com.quabeno.android.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.quabeno.android.R;
import com.quabeno.android.api.GTJApi;
import com.quabeno.android.manager.AppData;
import com.quabeno.android.model.Category;
import com.quabeno.android.utils.ToastUtils;
import com.quabeno.tools.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ChosenFragment extends GTJFragment {
	ViewPager categoryPager;
	PagerSlidingTabStrip categoryTab;
	View contentLayout;
	ProgressBar listProgress;
	TextView emptyView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_chosen, container, false);
		ButterKnife.inject(this, v);

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		loadCategories();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Chosen");
	}
	
	@Override
	public void onPause() {
		// The end is logged before super.onPause, mirroring onResume, where the start is logged
		// after super.onResume.
		MobclickAgent.onPageEnd("Chosen");
		super.onPause();
	}

	private void loadCategories() {
		contentLayout.setVisibility(View.GONE);
		listProgress.setVisibility(View.VISIBLE);
		
		api.getCategoryQuery(new GTJApi.Callback() {
			@Override
			public void onResult(JSONObject result, VolleyError error) {
				// A reply that arrives after the fragment has left its activity is dropped, since
				// getString and getChildFragmentManager below need an attached fragment.
				if (getActivity() == null)
					return;
				
				listProgress.setVisibility(View.GONE);

				if (error != null) {
					ToastUtils.showErrorToast(getActivity(), error);
					// On failure the content stays hidden and the empty view replaces it; no retry
					// is started here.
					contentLayout.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
				} else {
					emptyView.setVisibility(View.GONE);
					contentLayout.setVisibility(View.VISIBLE);

					AppData.CategoryQueryResult categoryResult = new AppData.CategoryQueryResult(result);
					List<Category> categories = categoryResult.categories;
					// The shared ALL is renamed and prepended on every load. getItem
					// recognizes it by identity, not by id.
					Category.ALL.name = getString(R.string.category_all);
					categories.add(0, Category.ALL);

					// A new adapter is built on each load. setViewPager reads the pager's adapter,
					// so it must come after setAdapter to pick up the new page count and titles.
					categoryPager.setAdapter(new CategoryAdapter(getChildFragmentManager(), categories));
					categoryTab.setViewPager(categoryPager);
				}
			}
		});
	}
	
	/**
	 * Categories with id 1 are dropped. The "all" entry, ALL, passes this filter only if its
	 * id is not 1.
	 */
	private static class CategoryAdapter extends FragmentPagerAdapter {
		private List<Category> categories = new ArrayList<Category>();

		public CategoryAdapter(FragmentManager fm, List<Category> categories) {
			super(fm);
			
			// The filter keeps the input order, so ALL stays at position 0 and the server's order
			// follows; e.g. returned ids 1, 5, 7 become pages ALL, 5, 7 when ALL itself passes.
			for (Category category : categories) {
				if (category.id != 1) {
					this.categories.add(category);
				}
			}
		}

		@Override
		public Fragment getItem(int position) {
			Category c = categories.get(position);
			// Identity comparison: only the shared ALL yields the all-categories page.
			return c == Category.ALL ? new CategoryAllFragment() : CategoryOtFragment.newInstance(c.id, "a1");
		}

		@Override
		public int getCount() {
			return this.categories.size();
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			return categories.get(position).name;
		}
	}
}
