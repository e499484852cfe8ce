package com.tjbaobao.framework.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the maker's framework com.tjbaobao.framework (served by no registry): today's date as yyyy-MM-dd.
 */
public class DateTimeUtil {
    public static String getNowDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
