package com.mapbox.navigation.base.options;

import android.content.Context;

/**
 * Stand-in for the Mapbox Navigation SDK's options: the context and access token.
 */
public class NavigationOptions {
    private final Context context;
    private final String accessToken;

    /**
     * Unlike the SDK's options, these hold only the context and token, with no other settings or
     * defaults.
     */
    private NavigationOptions(Context context, String accessToken) {
        this.context = context;
        this.accessToken = accessToken;
    }

    public static class Builder {
        private final Context context;
        private final String accessToken;

        public Builder(Context context, String accessToken) {
            this.context = context;
            this.accessToken = accessToken;
        }

        public NavigationOptions build() {
            return new NavigationOptions(context, accessToken);
        }
    }
}
