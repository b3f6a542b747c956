package com.quabeno.android;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quabeno.android.api.GTJApi;
import com.quabeno.android.manager.AppData;
import com.quabeno.android.ui.GTJRequestDialog;
import com.quabeno.tools.volley.Request;

/**
 * Base of the app's screens: the shared AppData and GTJApi, the title bar of layout title_bar
 * (back, title, right button) and the request dialog.
 */
public class GTJActivity extends FragmentActivity {

    protected AppData appData;
    protected GTJApi api;
    /**
     * Set in onDestroy, so request callbacks that arrive late can leave the views alone.
     */
    protected boolean destroyed;
    protected TextView rightButton;

    private TextView titleView;
    private View loadingView;
    private boolean loading;
    private GTJRequestDialog requestDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so fragments restored there already find them.
        appData = AppData.getInstance(this);
        api = GTJApi.getInstance(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Requests are not cancelled when the screen goes, so their callbacks can still arrive and
        // must check this first.
        destroyed = true;
        super.onDestroy();
    }

    /**
     * Runs after every setContentView. Layouts without the title bar views are left as they are.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // The views are looked up again on every content change, so a second setContentView
        // rebinds the bar to the new views.
        View backButton = findViewById(R.id.back_btn);
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        titleView = (TextView) findViewById(R.id.title);
        // A getTitleResId of 0 leaves the title to the screen itself.
        if (titleView != null && getTitleResId() != 0) {
            setTitle(getTitleResId());
        }

        rightButton = (TextView) findViewById(R.id.right_btn);
        if (rightButton != null) {
            int textResId = getRightTextResId();
            int iconResId = getRightIconResId();
            if (textResId != 0) {
                rightButton.setText(textResId);
            }
            if (iconResId != 0) {
                // The icon sits left of the text.
                rightButton.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
            }
            // The button shows only when the screen gives it a text or an icon.
            rightButton.setVisibility(textResId != 0 || iconResId != 0 ? View.VISIBLE : View.GONE);
            // The listener is set even while the button is hidden; a GONE view gets no clicks.
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRightClick();
                }
            });
        }

        loadingView = findViewById(R.id.title_progress);
        // Applies the kept state to the new view, so a setLoading made before setContentView still
        // shows.
        setLoading(loading);
    }

    /**
     * Shows the title in the title bar; an empty title (a page without one, or a missing extra)
     * keeps the one shown. The label that onPostCreate passes to onTitleChanged is not shown.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (titleView != null && !TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    /**
     * Screens override this; 0 means no title resource.
     */
    protected int getTitleResId() {
        return 0;
    }

    /**
     * 0 means no text. With both text and icon 0 the right button is hidden.
     */
    protected int getRightTextResId() {
        return 0;
    }

    protected int getRightIconResId() {
        return 0;
    }

    /**
     * Runs only when the right button is tapped; does nothing unless a screen overrides it.
     */
    protected void onRightClick() {
    }

    /**
     * Shows the modal progress dialog bound to the request; cancelling the dialog cancels the
     * request.
     */
    public void showRequestDialog(Request request) {
        // One dialog per screen, made on first use and reused for every later request.
        if (requestDialog == null) {
            requestDialog = new GTJRequestDialog(this);
        }
        requestDialog.showRequest(request);
    }

    /**
     * Ends both the request dialog and the title bar's loading mark.
     */
    public void dismissRequestDialog() {
        // With no dialog showing, this only clears the loading mark.
        setLoading(false);
        if (requestDialog != null && requestDialog.isShowing()) {
            requestDialog.dismiss();
        }
    }

    /**
     * The small loading mark in the title bar. It does not block the screen; the state is kept,
     * so a mark asked for before the title bar exists shows once it does.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
        if (loadingView != null) {
            loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }
}
