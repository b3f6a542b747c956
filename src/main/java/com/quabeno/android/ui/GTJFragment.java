package com.quabeno.android.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.quabeno.android.GTJActivity;
import com.quabeno.android.api.GTJApi;
import com.quabeno.android.manager.AppData;
import com.quabeno.tools.volley.Request;

/**
 * Base for fragments that share the app-wide AppData and GTJApi and show request progress through
 * the hosting GTJActivity.
 */
public class GTJFragment extends Fragment{

    protected AppData appData;
    protected GTJApi api;
    private boolean showLoading;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both fields stay null until onActivityCreated() runs, so subclasses must not touch them before calling
        // super.onActivityCreated().
        appData = AppData.getInstance(getActivity());
        api = GTJApi.getInstance(getActivity());

    }

    public void addRequest(Request request){
        // When getActivity() is null the fragment has no host, so nothing is shown; otherwise the host is
        // assumed to be a GTJActivity or the cast throws.
        if(getActivity() != null){
            ((GTJActivity)getActivity()).showRequestDialog(request);
            if(showLoading){
                ((GTJActivity)getActivity()).setLoading(true);
            }
        }
    }

    public void hideLoading(){
        if(getActivity() != null){
            ((GTJActivity)getActivity()).dismissRequestDialog();
        }
    }

    /**
     * Whether the host's small loading mark in its title bar shows while a request that
     * addRequest() sends is on its way; hideLoading() clears it.
     */
    public void showLoading(boolean show){
        showLoading = show;
    }

}
