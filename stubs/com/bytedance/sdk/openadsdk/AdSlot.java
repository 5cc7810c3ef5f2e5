package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the bytedance open ad SDK (not the SDK): what an ad request asks for.
 */
public class AdSlot {
    String codeId;
    int adCount = 1;
    float expressWidth;
    float expressHeight;
    int imageWidth;
    int imageHeight;

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setAdCount(int adCount) {
            slot.adCount = adCount;
            return this;
        }

        /**
         * The size in dp of an express ad's view; a height of 0 lets its content decide.
         */
        public Builder setExpressViewAcceptedSize(float width, float height) {
            slot.expressWidth = width;
            slot.expressHeight = height;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            slot.imageWidth = width;
            slot.imageHeight = height;
            return this;
        }

        /**
         * The stand-in opens no deep links.
         */
        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        /**
         * The stand-in's videos play in any orientation.
         */
        public Builder setOrientation(int orientation) {
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
