/*
 * Adds up how long the app spends between onResume and onPause, and stores the running total in
 * Prefs so that it survives a process restart. onResume loads the stored total and records a start
 * time. onPause adds the time that has passed to the total, clears the start time and saves. The
 * calls are expected to alternate.
 */
package com.ixtafen.lib.sdk.helper;

import androidx.annotation.Keep;

import com.ixtafen.lib.log.IxtafenLog;

import sdk.core.Prefs;

/**
 * 进程生命周期计算
 */
@Keep
public class LifeTimeHelper {

    private static final String LIFE_TIME_KEY = "ixtafen_sdk_life_time";

    public static long mLifeTime;
    public static long mLastTime;

    /**
     * The saved total plus the time since the last onResume while resumed; onPause adds that time for good.
     */
    public static long getLifeTime() {
        if (mLastTime == 0) {
            return mLifeTime;
        }
        return mLifeTime + System.currentTimeMillis() - mLastTime;
    }

    public static void onResume() {
        if (mLifeTime == 0) {
            mLifeTime = Prefs.getLong(LIFE_TIME_KEY, 0L);
        }
        mLastTime = System.currentTimeMillis();
    }

    public static void onPause() {
        // mLastTime is 0 whenever no onResume is pending, so a pause without a matching resume
        // adds nothing. For example, a resume at 1000 ms and a pause at 4000 ms add 3000 ms.
        long hashLifeTime = mLastTime == 0 ? 0 : System.currentTimeMillis() - mLastTime;
        mLifeTime += hashLifeTime;
        mLastTime = 0;
        Prefs.putLong(LIFE_TIME_KEY, mLifeTime);

        IxtafenLog.i("【onPause】lifeTime=" + (mLifeTime / 1000) + "秒");
    }

}
