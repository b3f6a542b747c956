/*
 * Category tab listing rebates from all categories. loadPage asks GTJApi for the given page with
 * no category id and passes the reply to handleResult. "a1" is the id handed on when an item is
 * opened.
 */
package com.quabeno.android.ui;

import com.quabeno.android.api.GTJApi;
import com.quabeno.tools.volley.VolleyError;

import org.json.JSONObject;

/**
 * All rebates category
 */
public class CategoryAllFragment extends AbsCategoryFragment {

  @Override protected void loadPage(final int pageNo) {
    GTJApi.getInstance(getActivity()).categoryRebateQuery(null, pageNo, new GTJApi.Callback() {
      @Override public void onResult(JSONObject response, VolleyError error) {
        handleResult(pageNo, response, error);
      }
    });
  }

  @Override protected RebateAdapter createAdapter() {
    return RebateAdapter.newInstance();
  }

  @Override protected String getCategoryId() {
    return "a1";
  }
}
