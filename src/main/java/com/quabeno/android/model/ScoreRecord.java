/*
 * Parses one log entry from JSON with the same keys and defaults as RebateRecord: action, score,
 * current_score and add_time, where absent numbers read as 0. It has no toString.
 */
package com.quabeno.android.model;

import com.quabeno.android.utils.JSONUtils;

import org.json.JSONObject;

public class ScoreRecord {

    private int id;

    private String action;

    private long addTime;

    private int score;

    private int currentScore;

    public ScoreRecord() {
    }

    public ScoreRecord(JSONObject object) {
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
}
