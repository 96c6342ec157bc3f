// Stand-in for the ads SDK's request (the ads SDK is not served here): it carries nothing.
package com.google.android.gms.ads;

public class AdRequest {
    /** The answer of a request that no ad fills. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {

        /**
         * Drops the agent; the SDK keeps it.
         */
        public Builder setRequestAgent(String requestAgent) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
