/*
 * Keeps the game's settings and flags in the Paper book "app_config", one key per constant name.
 * Each constant falls back to the default given with it until it is written. Callers read with
 * value() or getValue() and write with value(Object) or setValue; isVip and isRemoveAd turn the
 * stored flags into booleans.
 */
package com.ixtafen.tj.logicpic.utils;

import com.logic.nono.pixel.R;

import io.paperdb.Paper;

/**
 * The game's settings and flags. Each is stored under its name in the Paper book "app_config"; until it is set it
 * reads as its default.
 */
public enum AppConfigUtil {
    IS_VIP(false),
    IS_REMOVE_AD(false),
    POLICY_RESULT(false),
    IS_SHOW_POLICY(false),
    SUB_AWARD_COIN(0),
    SUB_AWARD_STRENGTH(0),
    IS_TOOLS_COURSE_1(true),
    IS_TOOLS_COURSE_2(true),
    IS_TOOLS_COURSE_3(true),
    GAME_COMPLETE_NUM(0),
    IS_FINISH_FIRST(false),
    SETTING_MUSIC_SWITCH(true),
    SETTING_MUSIC_ID(R.raw.bgm_1),
    SETTING_SOUND_SWITCH(true),
    SETTING_SHOCK_SWITCH(true),
    STRENGTH_LAST_TIME(0L),
    DAILY_DAY(0);

    private static final String BOOK = "app_config";
    private final Object defaultValue;

    AppConfigUtil(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    /**
     * Unchecked cast: T must match the stored or default value's type, or the caller gets a
     * ClassCastException where it assigns the result.
     */
    @SuppressWarnings("unchecked")
    public <T> T value() {
        return (T) getValue();
    }

    public void value(Object value) {
        setValue(value);
    }

    public Object getValue() {
        return Paper.book(BOOK).read(name(), defaultValue);
    }

    public void setValue(Object value) {
        Paper.book(BOOK).write(name(), value);
    }

    public static boolean isVip() {
        return Boolean.TRUE.equals(IS_VIP.getValue());
    }

    public static boolean isRemoveAd() {
        return Boolean.TRUE.equals(IS_REMOVE_AD.getValue());
    }
}
