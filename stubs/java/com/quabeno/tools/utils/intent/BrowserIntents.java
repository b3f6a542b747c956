/** Stand-in for the maker's toolkit browser intents (com.quabeno.tools.utils.intent.BrowserIntents): a VIEW intent for a URL. */
package com.quabeno.tools.utils.intent;

import android.content.Intent;
import android.net.Uri;

public final class BrowserIntents {

    private BrowserIntents() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {

        private String url;

        private Builder() {
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /** An ACTION_VIEW intent on the URL. */
        public Intent build() {
            return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
    }
}
