// Stand-in for the Smaato SDK (ad service, not rebuilt): the members that the first commit's callback CompositeCallback names
// beside its own modes; the stand-in has no Smaato videos.
package com.smaato.sdk.video.vast.tracking.macro;

public class PlayerState {
    public static class Builder {
        public Builder setErrorCode(int code) {
            return this;
        }

        public PlayerState build() {
            return new PlayerState();
        }
    }
}
