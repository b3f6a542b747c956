/*
 * Drives the profile and menu screen: it shows the signed-in user's name, level and two counters,
 * or a login button when signed out, and routes taps on its rows to other screens. Views arrive
 * through ButterKnife.inject in onCreateView. loadUser fetches the user from GTJApi, stores it in
 * AppData and calls refreshUserInfo, which only reads the stored user. The screen therefore shows
 * cached data first and updates when the reply lands. Login, user and point events from EventBus
 * repeat the refresh-and-load pair, and onClick picks each action by view id.
 */
package com.quabeno.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.quabeno.android.BrowseHistoryActivity;
import com.quabeno.android.Config;
import com.quabeno.android.LuckyActivity;
import com.quabeno.android.MallOrderHistoryActivity;
import com.quabeno.android.MoreActivity;
import com.quabeno.android.PointHistoryActivity;
import com.quabeno.android.R;
import com.quabeno.android.RebateHistoryActivity;
import com.quabeno.android.TaobaoOrderHistoryActivity;
import com.quabeno.android.WebActivity;
import com.quabeno.android.ZhifubaoActivity;
import com.quabeno.android.api.GTJApi;
import com.quabeno.android.event.LoginEvent;
import com.quabeno.android.event.LogoutEvent;
import com.quabeno.android.event.UpdatePointEvent;
import com.quabeno.android.event.UpdateUserEvent;
import com.quabeno.android.manager.AppData;
import com.quabeno.android.model.User;
import com.quabeno.android.utils.TaobaoUtils;
import com.quabeno.android.utils.ToastUtils;
import com.quabeno.tools.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class MoreFragment extends GTJFragment implements View.OnClickListener {
    /**
     * MoreFragment$$ViewInjector assigns these fields directly, which is why they are
     * package-visible; they stay null until onCreateView has run inject.
     */
    TextView signInView;
    ImageView userImage;
    Button loginBtn;
    TextView userName;
    TextView membershipView;
    TextView fanliNum;
    TextView jifenLabel;
    TextView fanliLabel;
    TextView jifenNum;
    LinearLayout userMsg;
    RelativeLayout helpView;
    RelativeLayout feedbackView;
    RelativeLayout footprintView;
    RelativeLayout mallOrderView;
    RelativeLayout taobaoOrderView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads a drawable resource, not a picture of the user, round-cropped into userImage.
        Glide.with(this).load(R.drawable.taobao).apply(RequestOptions.bitmapTransform(
                new CircleCrop())).into(this.userImage);
        // loadUser only starts a request, so the refreshUserInfo right after it shows whatever
        // user AppData already holds. The request's callback redraws with the fetched user.
        this.loadUser();
        this.refreshUserInfo();
    }

    private void loadUser() {
        Log.d("MoreFragment","appData.isLoggedIn():"+appData.isLoggedIn());
        // Nothing is requested while logged out. Failures and null bodies are dropped silently,
        // leaving the cached user on screen.
        if (appData.isLoggedIn()) {
            GTJApi.getInstance(getActivity()).getUser(new GTJApi.Callback() {
                @Override
                public void onResult(JSONObject json, VolleyError error) {
                    Log.d("MoreFragment","response:"+json);
                    if (error == null && json != null) {
                        User user = new User(json);
                        Log.d("MoreFragment","user>>>>>>>"+user);
                        // The fetched user is stored through AppData.getInstance before the redraw
                        // reads it back.
                        AppData.getInstance(getActivity()).setUser(user);
                        refreshUserInfo();
                    }
                }
            });
        }
    }
    private void refreshUserInfo() {
        // Callbacks and events that arrive while no activity is attached change nothing.
        if (getActivity() != null) {
            if (appData.isLoggedIn()) {
                User user = appData.getUser();
                Log.d("MoreFragment","appData.isLoggedIn():"+appData.isLoggedIn());
                Log.d("MoreFragment","user:"+user);
                // Logged in without a stored user, the views stay as they were, for example before
                // the first fetch completes.
                if (user != null) {
                    loginBtn.setVisibility(View.GONE);
                    userMsg.setVisibility(View.VISIBLE);
                    jifenNum.setVisibility(View.VISIBLE);
                    fanliNum.setVisibility(View.VISIBLE);
                    jifenLabel.setTextSize(12);
                    fanliLabel.setTextSize(12);
                    userName.setText(user.getUsername());
                    // Example: a score of 250 and a repay score of 12 show as "250" and "12", and
                    // level 3 makes the membership text "G3 会员".
                    jifenNum.setText("" + user.getScore());
                    fanliNum.setText("" + user.getRepayScore());
                    membershipView.setText("G" + user.getLevel() + " 会员");
                }
            } else {
                // The visibilities and label sizes set in the logged-in branch are reversed here;
                // the texts written there are not cleared.
                loginBtn.setVisibility(View.VISIBLE);
                userMsg.setVisibility(View.GONE);
                jifenNum.setVisibility(View.GONE);
                fanliNum.setVisibility(View.GONE);
                jifenLabel.setTextSize(16);
                fanliLabel.setTextSize(16);

            }
        }
    }

    /**
     * Registers for the bus events below; it is unregistered in onDestroy, so both calls must stay paired.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page start here is paired with the page end in onPause.
        MobclickAgent.onPageStart("More");
        this.loadUser();
        this.refreshUserInfo();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("More");
        super.onPause();
    }

    /**
     * EventBus hands each posted event to the onEvent overload matching its type, and only while
     * the fragment is registered, between onCreate and onDestroy. Here the fragment redraws from
     * the stored user first, then fetches a fresh one, which redraws again.
     */
    public void onEvent(LoginEvent event) {
        this.refreshUserInfo();
        this.loadUser();
    }

    public void onEvent(LogoutEvent event) {
        ToastUtils.showResToast(this.getActivity(), R.string.logout_hint);
        // Only redraws, which switches to the logged-out layout once appData reports logged out.
        this.refreshUserInfo();
    }

    public void onEvent(UpdateUserEvent event) {
        this.refreshUserInfo();
        this.loadUser();
    }

    public void onEvent(UpdatePointEvent event) {
        this.refreshUserInfo();
        this.loadUser();
    }

    @Override
    public void onClick(View v) {
        Intent i;
        FeedbackAgent agent;
        // Each case matches a view the injector wired to this method; an id without a case does
        // nothing.
        switch (v.getId()) {
            case R.id.help:
                WebActivity.open(this.getActivity(), this.getString(R.string.help),Config.faqUrl);
                break;
            case R.id.invite:
                WebActivity.open(this.getActivity(), this.getString(R.string.invite),Config.inviteUrl);
                break;
            case R.id.zhifubao:
                // zhifubao is the only entry checked against login here; the other cases open
                // their screens regardless.
                if (appData.isLoggedIn()) {
                    i = new Intent(getActivity(), ZhifubaoActivity.class);
                    startActivity(i);
                } else {
                    Toast.makeText(getContext(), "您还未登录", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.signIn:
                LuckyActivity.start(this.getActivity(),1);
                break;
            case R.id.loginBtn:
                TaobaoUtils.authorize(this.getActivity());
                break;
            case R.id.membership:
                WebActivity.open(this.getActivity(),this.getString(R.string.help),Config.memberUrl);
                break;
            case R.id.fanliNum:
                i = new Intent(this.getActivity(), RebateHistoryActivity.class);
                this.startActivity(i);
                break;
            case R.id.jifenNum:
                i = new Intent(this.getActivity(), PointHistoryActivity.class);
                this.startActivity(i);
                break;
            case R.id.dingdan:
                i = new Intent(this.getActivity(), TaobaoOrderHistoryActivity.class);
                this.startActivity(i);
                break;
            case R.id.shoppoing:
                i = new Intent(this.getActivity(), MallOrderHistoryActivity.class);
                this.startActivity(i);
                break;
            case R.id.zuji:
                i = new Intent(this.getActivity(), BrowseHistoryActivity.class);
                this.startActivity(i);
                break;
            case R.id.yijian:
                // Each tap creates a new FeedbackAgent, which syncs before opening its feedback
                // activity.
                agent = new FeedbackAgent(this.getActivity());
                agent.sync();
                agent.startFeedbackActivity();
                break;
            case R.id.more:
                i = new Intent(this.getActivity(),MoreActivity.class);
                this.startActivity(i);
                break;
        }
    }
}
