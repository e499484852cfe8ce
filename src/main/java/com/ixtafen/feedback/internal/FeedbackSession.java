/*
 * Holds one feedback draft. The app key and name, device model, primary locale and package name
 * are fixed at construction, while the draft key, contact, description, extras, sent flag and
 * screenshot list are filled in later by the pages. FeedbackState keeps one session so that a
 * reopened page can resume it.
 */
package com.ixtafen.feedback.internal;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public final class FeedbackSession {

        // 完全构造函数
        public FeedbackSession(@NonNull Context context, @NonNull String appKey, @NonNull String appName, @Nullable String draftKey) {
            // A null app key or app name fails at once with a NullPointerException.
            this.appKey = Objects.requireNonNull(appKey);
            this.appName = Objects.requireNonNull(appName);
            this.deviceModel = Build.MODEL;
            // Always null, because the field is final and no other value is assigned.
            this.userId = null;
            this.draftKey = draftKey;
            Configuration config = context.getResources().getConfiguration();
            Locale defaultLocale = null;

            // Android 7.0 (Nougat) 及其以上版本的默认语言是列表中的第一个
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                LocaleList list = config.getLocales();
                if (!list.isEmpty()) {
                    defaultLocale = list.get(0);
                }
            }

            // 如果找不到默认语言，则回退到旧方法
            if (defaultLocale == null) {
                defaultLocale = config.locale;
            }

            this.country = defaultLocale.getCountry();
            this.language = defaultLocale.getLanguage();
            this.packageName = context.getPackageName();
        }
        public final String appKey;
        public final String appName;
        public final String userId;
        // 设备型号
        public final String deviceModel;
        // 国家代码
        public final String country;
        // 语言代码
        public final String language;
        // 应用程序包名
        public final String packageName;
        // 屏幕截图列表
        public final List<Attachment> screenshots = new ArrayList<>();
        public String draftKey;
        public String contact;
        public String description;
        public Map<String, Object> extras;
        public boolean sent;

        // 附加类
        public static final class Attachment {
            // 附加的键名
            @NonNull
            public final String key;
            // 附加的文件
            @NonNull
            public final File file;

            // 构造函数
            public Attachment(@NonNull String key, @NonNull File file) {
                this.key = Objects.requireNonNull(key);
                // Only the key is null-checked; the file is stored as given.
                this.file = file;
            }
        }
}
