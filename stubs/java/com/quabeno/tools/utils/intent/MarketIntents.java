/** Stand-in for the maker's toolkit market intents (com.quabeno.tools.utils.intent.MarketIntents): the app-store details page of a package. */
package com.quabeno.tools.utils.intent;

import android.content.Intent;
import android.net.Uri;

public final class MarketIntents {

    private MarketIntents() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {

        private String packageName;

        private Builder() {
        }

        public Builder packageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        /** An ACTION_VIEW intent on market://details?id=<package>. */
        public Intent build() {
            Uri uri = new Uri.Builder()
                    .scheme("market")
                    .authority("details")
                    .appendQueryParameter("id", packageName)
                    .build();
            return new Intent(Intent.ACTION_VIEW, uri);
        }
    }
}
