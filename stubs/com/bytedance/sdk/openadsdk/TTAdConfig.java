package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the bytedance open ad SDK (not the SDK): the SDK's settings. The stand-in has no
 * server, notification, download or process of its own for them to set.
 */
public class TTAdConfig {
    public static class Builder {
        /**
         * This stub drops every setting and build gives an empty config, unlike the SDK, whose
         * builder keeps them for init.
         */
        public Builder appId(String appId) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder useTextureView(boolean use) {
            return this;
        }

        public Builder titleBarTheme(int theme) {
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            return this;
        }

        public Builder allowShowPageWhenScreenLock(boolean allow) {
            return this;
        }

        public Builder useHttps(boolean useHttps) {
            return this;
        }

        public Builder directDownloadNetworkType(int... networkTypes) {
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig();
        }
    }
}
