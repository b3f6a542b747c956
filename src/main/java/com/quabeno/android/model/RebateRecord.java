/*
 * Parses one log entry from JSON: action, score, the running current_score and add_time. Absent
 * numbers read as 0 through optInt and optLong. Four getters expose these values.
 */
package com.quabeno.android.model;

import com.quabeno.android.utils.JSONUtils;

import org.json.JSONObject;

public class RebateRecord {

    private int id;

    private String action;

    private long addTime;

    private int score;

    private int currentScore;

    private int type;

    public RebateRecord() {
    }

    public RebateRecord(JSONObject object) {
        id = object.optInt("id");
        action = JSONUtils.getString(object, "action");
        score = object.optInt("score");
        currentScore = object.optInt("current_score");
        addTime = object.optLong("add_time");
    }

    public String getAction() {
        return action;
    }

    public long getAddTime() {
        return addTime;
    }

    public int getScore() {
        return score;
    }

    public int getCurrentScore() {
        return currentScore;
    }

    @Override
    public String toString() {
        // Prints score under the label delta, currentScore under remain and addTime under time.
        return "RebateRecord{" +
                "type=" + type +
                ", action='" + action + '\'' +
                ", time=" + addTime +
                ", delta=" + score +
                ", remain=" + currentScore +
                '}';
    }
}
