// Stand-in for the ads SDK's request (the ads SDK is not served here): it only carries the agent.
package com.google.android.gms.ads;

public class AdRequest {
    /** The answer of a request that no ad fills. */
    public static final int ERROR_CODE_NO_FILL = 3;

    final String requestAgent;

    AdRequest(String requestAgent) {
        this.requestAgent = requestAgent;
    }

    public static class Builder {
        private String requestAgent;

        public Builder setRequestAgent(String requestAgent) {
            this.requestAgent = requestAgent;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(requestAgent);
        }
    }
}
