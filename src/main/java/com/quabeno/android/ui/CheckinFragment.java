/*
 * Shows the check-in button and prompt, and sends the check-in request. onCreateView binds the two
 * views through ButterKnife, so onActivityCreated can then paint the stored state from appData.
 * checkin either starts authorization for a logged-out user or sends the request; on success it
 * repaints with the returned status and opens a LuckyDialog with its message. showStatus is the
 * one method here that sets the button's enabled state and the prompt's text and visibility.
 */
package com.quabeno.android.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quabeno.android.R;
import com.quabeno.android.api.GTJApi;
import com.quabeno.android.manager.AppData;
import com.quabeno.android.utils.SpanUtils;
import com.quabeno.android.utils.TaobaoUtils;
import com.quabeno.android.utils.ToastUtils;
import com.quabeno.tools.volley.VolleyError;

import org.json.JSONObject;

public class CheckinFragment extends GTJFragment{
	Button checkinBtn;
	TextView checkinPrompt;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_checkin, container, false);
		ButterKnife.inject(this, root);
		
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// A missing check-in record counts as not checked, so the button starts enabled.
		boolean checked = appData.getCheckinInfo() != null ? appData.getCheckinInfo().checked : false;
		showStatus(checked, appData.getCheckinStatus());
	}
	
	private void showStatus(boolean checked, AppData.CheckinStatus status) {
		// Logged-out users see the same enabled button and prompt as the unchecked case; only a
		// logged-in, checked user gets a disabled button.
		if (appData.isLoggedIn()) {
			if (checked) {
				checkinBtn.setEnabled(false);
				checkinBtn.setText(R.string.checkin_already);
				// Checked with no status detail: the prompt is hidden rather than left showing
				// earlier text.
				if (status == null) {
					checkinPrompt.setVisibility(View.GONE);
				} else {
					checkinPrompt.setText(SpanUtils.getCheckinPrompt(getActivity(), status));
					checkinPrompt.setVisibility(View.VISIBLE);
				}
			} else {
				checkinPrompt.setText(R.string.checkin_prompt);
				checkinPrompt.setVisibility(View.VISIBLE);
				checkinBtn.setEnabled(true);
				checkinBtn.setText(R.string.checkin);
			}
		} else {
			checkinPrompt.setText(R.string.checkin_prompt);
			checkinPrompt.setVisibility(View.VISIBLE);
			checkinBtn.setEnabled(true);
			checkinBtn.setText(R.string.checkin);
		}
	}
	
	public void checkin() {
		if (!appData.isLoggedIn()) {
			TaobaoUtils.authorize(getActivity());
		} else {
			addRequest(GTJApi.getInstance(getActivity()).checkin(new GTJApi.Callback() {
				@Override
				public void onResult(JSONObject result, VolleyError error) {
					// hideLoading runs before the error check, so the loading mark is cleared on
					// both failure and success.
					hideLoading();
					
					if (error != null) {
						ToastUtils.showErrorToast(getActivity(), error);
					} else {
						// showStatus gets checked=true directly from this success, not from
						// appData, and the parsed status supplies both the prompt and the dialog
						// message.
						AppData.CheckinStatus status = new AppData.CheckinStatus(result);
						showStatus(true, status);
						
						LuckyDialog dialog = new LuckyDialog(getActivity());
						dialog.setHappy(true).setMessage(status.message);
						dialog.show();
					}
				}
			}));
		}
	}
}
