package com.ixtafen.sdkx;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import launch.SdkLaunchCallback;

/**
 * The SDK's facade: the launch flow (policy, analytics, ads), events and user properties, the
 * policy and terms pages, feedback, the ad card, online parameters and purchase verification.
 * The age and play-time checks have no rules in this SDK, so their defaults let the player go on.
 */
public interface SdkXComponent {
    /** Runs actions (null: the policy step alone) in order, then reports the last action and whether all passed. */
    void launchFlow(AppCompatActivity activity, @Nullable List<LaunchAction> actions,
                    Function2<? super LaunchAction, ? super Boolean, Unit> callback);

    default void launchFlow(AppCompatActivity activity, @Nullable List<LaunchAction> actions, SdkLaunchCallback callback) {
        launchFlow(activity, actions, (action, success) -> {
            callback.onResult(action, success);
            return Unit.INSTANCE;
        });
    }

    void trackEvent(EventEndPoint endPoint, String key, @Nullable Map<String, Object> params);

    void setUserProperty(EventEndPoint endPoint, String key, Object value);

    void showPrivatePolicy(Activity activity);

    void showTerms(Activity activity);

    String getChannel();

    String getOnlineParam(String key);

    void showFeedback();

    boolean checkNetworkAvailable(Activity activity);

    boolean hasAdCard();

    void showAdCard(Map<String, Object> eventParams);

    void verifyPurchase(Purchase purchase);

    default void showSchoolAgeDialog(Activity activity, int startYear, Function0<Unit> onSelectionConfirmed) {
        onSelectionConfirmed.invoke();
    }

    /** reports (passed, adult) */
    default void showRealNameAuthDialog(Activity activity, Function2<? super Boolean, ? super Boolean, Unit> onAuthResult) {
        onAuthResult.invoke(true, true);
    }

    /** false: no limit on play time, so no tips are due */
    default boolean checkGameTime(Context activity, Function0<Unit> onStartTips) {
        return false;
    }

    default boolean isGameTime() {
        return true;
    }

    default void exit(Activity activity, Function0<Unit> onExit) {
        onExit.invoke();
    }
}
