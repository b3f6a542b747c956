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

    @Override
    public void h(Bundle savedInstanceState) {
        super.h(savedInstanceState);
        // Both fields stay null until h() runs, so subclasses must not touch them before calling
        // super.h().
        appData = AppData.getInstance(f());
        api = GTJApi.getInstance(f());

    }

    public void addRequest(Request request){
        // When f() is null the fragment has no host, so nothing is shown; otherwise the host is
        // assumed to be a GTJActivity or the cast throws.
        if(f() != null){
            ((GTJActivity)f()).showRequestDialog(request);
        }
    }

    public void hideLoading(){
        if(f() != null){
            ((GTJActivity)f()).dismissRequestDialog();
        }
    }

}
