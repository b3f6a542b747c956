/*
 * Web page fragment for the mall list that adds a rebate search box. getLayoutId() supplies its
 * own layout, onViewCreated() binds the box and the query button, and queryRebate() opens
 * RebateQueryActivity with the typed keyword. Page views are counted under "Mall" between
 * onResume() and onPause().
 */
package com.quabeno.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;

import butterknife.ButterKnife;

import com.quabeno.android.Config;
import com.quabeno.android.R;
import com.quabeno.android.RebateQueryActivity;
import com.quabeno.android.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

public class MallFragment extends WebFragment {

    AutoCompleteTextView rebateEdit;


    @Override
    protected String getUrl() {
        return Config.mallListUrl;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts the page view under "Mall", paired with the end call in onPause().
        MobclickAgent.onPageStart("Mall");
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("Mall");
        super.onPause();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mall;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // This injection also fills WebFragment's bound fields, because the Mall injector runs the
        // WebFragment one first.
        ButterKnife.inject(this, view);
    }

    public void queryRebate(){
        String keyword = rebateEdit.getText().toString();
        // Empty input shows an error toast and leaves the box as it is; otherwise the box is
        // cleared and the keyword is passed to the new activity under the extra "value".
        if(TextUtils.isEmpty(keyword)){
            ToastUtils.showResToast(getActivity(), R.string.error_empty_query);
        }else{
            rebateEdit.setText("");
            Intent intent = new Intent(getActivity(), RebateQueryActivity.class);
            intent.putExtra("value", keyword);
            startActivity(intent);
        }
    }
}
