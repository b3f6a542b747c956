/*
 * Parses a user from a response whose fields sit under a nested "data" object. If "data" is absent
 * or is not an object, every field keeps its default of 0 or null. Only alipay can change after
 * construction, through setAlipay; the other values can only be read through getters.
 */
package com.quabeno.android.model;

import com.quabeno.android.utils.JSONUtils;

import org.json.JSONObject;

public class User {

    private int id;

    private String username;

    private String avatarUrl;

    private int level;

    //积分
    private int score;

    //返现
    private int repayScore;

    private int totalRepay;

    private int day180Score;

    private int need;

    private String alipay;

    public User() {
    }

    public User(JSONObject object) {
        // optJSONObject returns null for a missing or non-object value, and the check below turns
        // that into an empty user rather than an exception.
        JSONObject data = object.optJSONObject("data");
        if (data != null) {
            id = data.optInt("id");
            // optString yields "" for a missing username, whereas alipay goes through
            // JSONUtils.getString.
            username = data.optString("username");
            level = data.optInt("level");
            score = data.optInt("score");
            need = data.optInt("need");
            repayScore = data.optInt("repay_score");
            day180Score = data.optInt("day180score");
            totalRepay = data.optInt("total_repay");
            alipay = JSONUtils.getString(data, "alipay");
        }
    }

    public int getLevel() {
        return level;
    }

    public int getTotalRepay() {
        return totalRepay;
    }

    public int getDay180Score() {
        return day180Score;
    }

    public String getUsername() {
        return username;
    }

    public int getScore() {
        return score;
    }

    public int getRepayScore() {
        return repayScore;
    }

    public String getAlipay() {
        return alipay;
    }

    public void setAlipay(String alipay) {
        this.alipay = alipay;
    }

    @Override
    public String toString() {
        // Prints score under the label point, repayScore under rebate, totalRepay under
        // totalRebate and day180Score under recentRebate.
        return "User{" +
                "name='" + username + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", point=" + score +
                ", rebate=" + repayScore +
                ", totalRebate=" + totalRepay +
                ", recentRebate=" + day180Score +
                ", zhifubao=" + alipay +
                '}';
    }
}
