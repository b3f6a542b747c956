/*
 * Lets the user exchange repay score through exchangeCash in steps of 100. onCreateView binds the
 * views and fills the prompt with the user's repay score from AppData. submitExchange validates
 * the typed number and sends the request. On success it shows a toast, posts an UpdatePointEvent
 * on the default EventBus and finishes the hosting activity.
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

public class ExchangeCashFragment extends GTJFragment {
	TextView exchangePrompt;
	EditText pointEdit;
	TextView exchangeTip;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The exchange request shows the loading mark; only the request callback hides it.
		showLoading(true);
		
		View root = inflater.inflate(R.layout.fragment_exchange_cash, container, false);
		ButterKnife.inject(this, root);
		
		// The prompt format takes two arguments: the score and a fixed label string.
		exchangePrompt.setText(String.format(getResources().getString(R.string.exchange_prompt), 
				AppData.getInstance(getActivity()).getUser().getRepayScore(), "现金"));
		return root;
	}
	

	public void submitExchange() {
		String numStr = pointEdit.getText().toString().trim();
		int num = 0;
		try {
			// parseInt overflow, for example "99999999999", also lands in the catch and leaves num
			// at 0, which is refused below.
			num = Integer.parseInt(numStr);
		} catch (NumberFormatException e) {
			// non-numeric input leaves num at 0
		}
		
		// Checks run in order: empty text, then non-positive, then not a multiple of 100, each
		// with its own toast. For example, "250" passes the first two checks and fails here with
		// not_100, while "300" is sent.
		if(TextUtils.isEmpty(numStr)) {
			ToastUtils.showResToast(getActivity(), R.string.empty_string);
		}
		else if (num <= 0) {
			ToastUtils.showResToast(getActivity(), R.string.invalid_number);
		}
		else if (num % 100 != 0) {
			ToastUtils.showResToast(getActivity(), R.string.not_100);
		}
		else {
			addRequest(GTJApi.getInstance(getActivity()).exchangeCash(num, new GTJApi.Callback() {
				@Override
				public void onResult(JSONObject result, VolleyError error) {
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
