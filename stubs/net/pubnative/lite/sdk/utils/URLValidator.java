// Stand-in for Verve HyBid (ad service, not rebuilt): the listener type that the first commit's dispatcher
// i_2 names beside its own modes.
package net.pubnative.lite.sdk.utils;

public class URLValidator {
    public interface URLValidatorListener {
        void isValidURL(boolean valid);
    }
}
