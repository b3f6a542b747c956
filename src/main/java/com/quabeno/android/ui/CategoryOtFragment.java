/*
 * Category tab for one category chosen through newInstance arguments. newInstance stores the
 * numeric id as a string alongside the ot value, and onCreate reads both back. loadPage sends that
 * id with each page request, while getCategoryId returns ot for opening items.
 */
package com.quabeno.android.ui;

import android.os.Bundle;

import com.quabeno.android.api.GTJApi;
import com.quabeno.tools.volley.VolleyError;

import org.json.JSONObject;

/**
 * Rebates of one category
 */
public class CategoryOtFragment extends AbsCategoryFragment {

  private String categoryId;

  private String otValue = "a1";

  public static CategoryOtFragment newInstance(int categoryId, String ot) {
    CategoryOtFragment fragment = new CategoryOtFragment();

    Bundle args = new Bundle();
    args.putString("category_id", String.valueOf(categoryId));
    args.putString("ot", ot);

    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Bundle args = getArguments();
    // Without arguments, the id stays null and ot keeps its "a1" default. With arguments, a
    // missing "ot" entry makes otValue null.
    if (args != null && args.containsKey("category_id")) {
      categoryId = args.getString("category_id");
      otValue = args.getString("ot");
    }
  }

  @Override protected void loadPage(final int pageNo) {
    GTJApi.getInstance(getActivity()).categoryRebateQuery(categoryId, pageNo, new GTJApi.Callback() {
      @Override public void onResult(JSONObject response, VolleyError error) {
        handleResult(pageNo, response, error);
      }
    });
  }

  @Override protected RebateAdapter createAdapter() {
    return RebateAdapter.newInstance();
  }

  @Override protected String getCategoryId() {
    return otValue;
  }
}
