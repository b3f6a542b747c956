package com.quabeno.android.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.quabeno.android.R;
import com.quabeno.tools.volley.Request;

/**
 * Progress dialog bound to one Request at a time, so cancelling the dialog also cancels that
 * request.
 */
public class GTJRequestDialog extends ProgressDialog {

    private Request request;


    public GTJRequestDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
    }

    public void setRequest(Request request){
        // Replacing the request cancels the one held before, so only the newest request stays
        // live.
        if(this.request != null){
            this.request.cancel();
        }
        this.request = request;
    }

    public void showRequest(Request request){
        setRequest(request);
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // The check keeps a second cancel from cancelling a request already cleared.
                if(GTJRequestDialog.this.request != null){
                    GTJRequestDialog.this.request.cancel();
                    GTJRequestDialog.this.request = null;
                }
            }
        });
        show();
        // The content view is set after show(), once the dialog window exists.
        setContentView(R.layout.progress_dialog);
    }
}
