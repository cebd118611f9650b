package com.tds.common.entities;

import android.content.Context;

/**
 * Stand-in for the TapTap SDK's settings (the SDK is not served by Maven Central), made with the
 * builder. Of them, sign-in needs the app's client id alone.
 */
public class TapConfig {

    public final String clientId;

    private TapConfig(Builder builder) {
        clientId = builder.clientId;
    }

    public static class Builder {
        private String clientId;

        public Builder withAppContext(Context context) {
            return this;
        }

        public Builder withClientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder withClientSecret(String clientSecret) {
            return this;
        }

        public Builder withRegionType(int regionType) {
            return this;
        }

        public TapConfig build() {
            return new TapConfig(this);
        }
    }
}
