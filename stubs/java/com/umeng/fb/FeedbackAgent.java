/** Stand-in for the Umeng feedback SDK agent (com.umeng.fb.FeedbackAgent): syncs replies and opens the feedback screen. */
package com.umeng.fb;

import android.content.Context;
import android.content.Intent;

public class FeedbackAgent {

    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    /** Syncs replies with the feedback service. There is no service behind this stand-in, so there is nothing to sync. */
    public void sync() {
    }

    /** Opens the feedback screen. */
    public void startFeedbackActivity() {
        context.startActivity(new Intent(context, ConversationActivity.class));
    }
}
