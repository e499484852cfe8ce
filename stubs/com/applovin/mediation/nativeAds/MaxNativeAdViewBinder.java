// Stand-in for AppLovin MAX (ad service, not rebuilt): which views of a layout show which part of a
// native ad.
package com.applovin.mediation.nativeAds;

public class MaxNativeAdViewBinder {
    final int layoutId;
    int titleId, bodyId, iconId, starRatingId, mediaId, optionsId, callToActionId;

    private MaxNativeAdViewBinder(int layoutId) {
        this.layoutId = layoutId;
    }

    public static class Builder {
        private final MaxNativeAdViewBinder binder;

        public Builder(int layoutId) {
            binder = new MaxNativeAdViewBinder(layoutId);
        }

        public Builder setTitleTextViewId(int id) { binder.titleId = id; return this; }
        public Builder setBodyTextViewId(int id) { binder.bodyId = id; return this; }
        public Builder setIconImageViewId(int id) { binder.iconId = id; return this; }
        public Builder setStarRatingContentViewGroupId(int id) { binder.starRatingId = id; return this; }
        public Builder setMediaContentViewGroupId(int id) { binder.mediaId = id; return this; }
        public Builder setOptionsContentViewGroupId(int id) { binder.optionsId = id; return this; }
        public Builder setCallToActionButtonId(int id) { binder.callToActionId = id; return this; }

        public MaxNativeAdViewBinder build() {
            return binder;
        }
    }
}
