/*
 * Lets the user spend lottery draws. onActivityCreated() reads the remaining count from AppData's
 * lottery info, using 0 when there is none, and updateLotteryState() sets the button and prompt
 * from the login state and that count. drawLottery() sends the lottery request, passes it to
 * addRequest() so the host shows the request dialog, and on reply lowers the local count,
 * refreshes the state and shows a LuckyDialog with the result.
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
import com.quabeno.tools.volley.Request;
import com.quabeno.tools.volley.VolleyError;

import org.json.JSONObject;

public class LotteryFragment extends GTJFragment {

    Button lotteryButton;
    TextView promptView;

    /**
     * Local copy of the remaining draws; after onActivityCreated() it only goes down here and is
     * never read again from AppData.
     */
    int remainingCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_lottery, container, false);
        ButterKnife.inject(this, rootView);
        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        remainingCount = 0;
        if(appData.getLotteryInfo() != null){
            remainingCount = appData.getLotteryInfo().count;
        }
        updateLotteryState(remainingCount);
    }

    private void updateLotteryState(int count){
        // When logged out, the button stays enabled whatever the count, so a tap can lead to
        // authorization in drawLottery().
        if(appData.isLoggedIn()) {
            if(count == 0){
                lotteryButton.setEnabled(false);
                promptView.setText(R.string.lottery_no_prompt);
            }else {
                final CharSequence prompt = SpanUtils.getLotteryPrompt(
                        getActivity(), count);
                promptView.setText(prompt);
                lotteryButton.setEnabled(true);
            }
        }else{
            lotteryButton.setEnabled(true);
            promptView.setText(R.string.lottery_login_prompt);
        }
    }

    public void drawLottery() {
        // A tap while logged out calls TaobaoUtils.authorize() instead of drawing, and no request
        // is sent.
        if(!appData.isLoggedIn()){
            TaobaoUtils.authorize(getActivity());
            return;
        }
        final Request request = GTJApi.getInstance(getActivity()).lottery(new GTJApi.Callback() {
            @Override
            public void onResult(JSONObject response, VolleyError e) {
                // The request dialog is dismissed first, on success and on error alike.
                hideLoading();
                if (e != null) {
                    ToastUtils.showErrorToast(getActivity(), e);
                } else {
                    // Example: a count of 1 becomes 0, so the button text changes and
                    // updateLotteryState() disables the button; a count already at 0 is held at 0
                    // by the clamp.
                    remainingCount = remainingCount - 1;
                    if(remainingCount < 0)
                        remainingCount = 0;

                    if(remainingCount == 0){
                        lotteryButton.setText(R.string.lottery_already);
                    }
                    updateLotteryState(remainingCount);
                    AppData.LotteryResult result = new AppData.LotteryResult(response);

                    LuckyDialog dialog = new LuckyDialog(getActivity());
                    // A reward above zero selects the happy icon, and zero or less selects the
                    // unhappy one; the server message is shown in both cases.
                    if(result.reward > 0){
                        dialog.setHappy(true).setMessage(result.message);
                    } else {
                        dialog.setHappy(false).setMessage(result.message);
                    }
                    dialog.show();
                }
            }
        });

        addRequest(request);
    }
}
