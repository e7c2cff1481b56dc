// Stand-in for the ByteDance open ad SDK (com.bytedance.sdk.openadsdk); no real ad service is behind it.
package com.bytedance.sdk.openadsdk;

/**
 * A splash ad request. The stand-in keeps none of the settings, since no ad is ever fetched.
 */
public class AdSlot {

    public static class Builder {

        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setAdCount(int count) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot();
        }
    }
}
