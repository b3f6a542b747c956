/*
 * Lets the user exchange score through exchangeJfb, reusing the cash exchange layout with its own
 * tip text. onCreateView binds the views, fills the prompt with the user's score from AppData and
 * sets the tip. submitExchange checks the typed number and sends the request. On success it shows
 * a toast, posts an UpdatePointEvent on the default EventBus and finishes the activity.
 */
package com.quabeno.android.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quabeno.android.R;
import com.quabeno.android.api.GTJApi;
import com.quabeno.android.event.UpdatePointEvent;
import com.quabeno.android.manager.AppData;
import com.quabeno.android.utils.ToastUtils;
import com.quabeno.tools.volley.VolleyError;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class ExchangeJfbFragment extends GTJFragment {
	TextView exchangePrompt;
	EditText pointEdit;
	TextView exchangeTip;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The exchange request shows the loading mark; only the request callback hides it.
		showLoading(true);

		// The layout is the cash exchange one; only the tip set below and the prompt arguments
		// differ.
		View root = inflater.inflate(R.layout.fragment_exchange_cash, container, false);
		ButterKnife.inject(this, root);

		exchangePrompt.setText(String.format(getResources().getString(R.string.exchange_prompt), 
				AppData.getInstance(getActivity()).getUser().getScore(), "集分宝"));
		exchangeTip.setText(R.string.exchange_jfb_tip);
		return root;
	}


	public void submitExchange() {
		String numStr = pointEdit.getText().toString().trim();
		int num = 0;
		try {
			// Non-numeric or overflowing text leaves num at 0, which is refused below.
			num = Integer.parseInt(numStr);
		} catch (NumberFormatException e) {
			// non-numeric input leaves num at 0
		}

		// Unlike the cash exchange there is no multiple-of-100 check: "" gets empty_string, "0" or
		// "-5" get invalid_number, and "7" is sent.
		if(TextUtils.isEmpty(numStr)) {
			ToastUtils.showResToast(getActivity(), R.string.empty_string);
		}
		else if (num <= 0) {
			ToastUtils.showResToast(getActivity(), R.string.invalid_number);
		}
		else {
			addRequest(GTJApi.getInstance(getActivity()).exchangeJfb(num, new GTJApi.Callback() {
				@Override
				public void onResult(JSONObject result, VolleyError error) {
					// hideLoading runs on both outcomes, before the result is checked.
					hideLoading();

					if (error != null) {
						ToastUtils.showErrorToast(getActivity(), error);
					} else {
						ToastUtils.showResToast(getActivity(), R.string.success);
						EventBus.getDefault().post(new UpdatePointEvent());
						getActivity().finish();
					}
				}
			}));
		}
	}
}
