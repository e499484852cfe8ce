/*
 * Builds a diagnostic console screen that reports on the host app and the SDK libraries linked
 * into it. onCreate fills the whole screen in one pass: it sets the title from the SDK build
 * version, registers four built-in plugins, and then requires a token in the launch URI whose MD5
 * hex digest must match a fixed value, finishing the activity otherwise. After that check passes
 * it shows app identity, service statuses from IxtafenConsole, status tags worked out from class
 * presence and config flags, an OkHttp version check, and the registered check lists, plugins and
 * switches. TipClickListener and bindServiceStatus are reused by every status row so that tapping
 * a row copies its message into the shared tip view.
 */
package com.ixtafen.lib.ui.console;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.ixtafen.lib.console.IxtafenConsole;
import com.ixtafen.lib.console.imp.CheckImp;
import com.ixtafen.lib.console.imp.ServiceImp;
import com.ixtafen.lib.console.info.CheckStatus;
import com.ixtafen.lib.console.info.PluginInfo;
import com.ixtafen.lib.console.info.ServiceStatus;
import com.ixtafen.lib.console.info.SwitchInfo;
import com.ixtafen.lib.core.config.SdkLocalConfig;
import com.ixtafen.lib.ui.console.layout.CheckListLayout;
import com.ixtafen.lib.ui.console.layout.PluginLayout;
import com.ixtafen.lib.ui.console.layout.StateItemLayout;
import com.ixtafen.lib.ui.console.layout.StateTagLayout;
import com.ixtafen.lib.ui.console.layout.SwitchLayout;
import com.ixtafen.lib.ui.console.plugins.BaseInfoActivity;
import com.ixtafen.lib.ui.console.plugins.SdkVersionActivity;
import com.ixtafen.lib.ui.config.IIxtafenConfigActivity;
import com.ixtafen.lib.ui.config.IABTestActivity;
import com.google.android.flexbox.FlexboxLayout;

import config.AnalyticsConfig;
import reflection.ReflectionFieldReader;
import statetag.TagMessageSource;
import sdk.availability.ClassPresenceCache;
import sdk.availability.SdkAvailability;

import app.console.plugins.CheckStatusComparator;
import consoleui.ConsoleClickHandler;
import consoleui.LogcatLibSwitchCallback;
import consoleui.LogcatSwitchCallback;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * Within this class the screen content is written only in onCreate, so every row shows a snapshot
 * taken when the activity was created.
 */
public class IIxtafenConsoleActivity extends AppCompatActivity {

    public static final int DEFAULT_FLAG = 0;

    /**
     * These view fields stay null until onCreate looks them up; tipView in particular is assigned
     * before any TipClickListener is attached, because every listener writes into it.
     */
    public LinearLayoutCompat serviceLayout;
    public LinearLayoutCompat switchLayout;
    public LinearLayoutCompat checkListLayout;
    public TextView tipView;

    /**
     * local sdk config
     */
    public final SdkLocalConfig sdkConfig = AnalyticsConfig.config;

    /**
     * Click handler shared by every status row: it copies the row's message into tipView, falling
     * back to a fixed prompt when there is no message.
     */
    public class TipClickListener implements View.OnClickListener {

        public final TagMessageSource messageProvider;

        public TipClickListener(TagMessageSource messageProvider) {
            this.messageProvider = messageProvider;
        }

        @Override
        public void onClick(View v) {
            // The message is read at click time, not at construction, so a setMsg call made after
            // the listener was attached (as the tag blocks below do) is still what gets shown.
            final String msg = messageProvider.getMsg();
            // Both null and "" count as no message and lead to the default prompt text.
            if (msg != null && !msg.isEmpty()) {
                tipView.setText(msg);
            } else {
                tipView.setText("温馨提示");
            }
        }
    }

    /**
     * Copies one service's status into a row and makes the row clickable for its tip; with a null
     * service the row keeps whatever its layout defines.
     */
    public final void bindServiceStatus(StateItemLayout view, @Nullable ServiceImp service) {
        if (service == null) {
            return;
        }
        ServiceStatus status = service.onGetStatus();
        view.setTitle(status.getName());
        // Outside China a reported state of 0 is turned into 4 before display, and this is written
        // onto the status object that onGetStatus returned.
        if (!AnalyticsConfig.isInChina() && status.getState() == 0) {
            status.setState(4);
        }
        view.setState(status.getState());
        view.setMsg(status.getTip());
        view.setContent(status.getContent());
        // The row itself is passed as the message source, so tapping it shows the tip just set
        // through setMsg.
        view.setOnClickListener(new TipClickListener(view));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be inflated first, because every findViewById below resolves against
        // it.
        setContentView(R.layout.ixtafen_console_activity_layout);

        tipView = findViewById(R.id.tvPluginTip);

        serviceLayout = findViewById(R.id.layoutService);
        switchLayout = findViewById(R.id.layoutSwitch);
        checkListLayout = findViewById(R.id.layoutCheckList);


        TextView title = findViewById(R.id.tvTitle);
        Object sdkVersion = null;
        try {
            // The SDK version is read by reflection; if the class is absent the exception is
            // swallowed and sdkVersion stays null.
            Class<?> clazz = Class.forName("com.ixtafen.lib.sdk.BuildConfig");
            Field[] fields = clazz.getFields();
            for (Field field : fields) {
                // Only a final public field named VERSION_NAME is used, and the loop stops at the
                // first one read successfully.
                if (Modifier.isFinal(field.getModifiers()) && field.getName().equals("VERSION_NAME")) {
                    try {
                        sdkVersion = field.get(null);
                        break;
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (ClassNotFoundException ignored) {}
        // With no version found, %s formats null as "null", so the title reads 控制台(null).
        title.setText(String.format(Locale.getDefault(), "控制台(%s)"
                , sdkVersion));

        // These registrations run before the token check, so they take place even when the
        // activity then finishes.
        IxtafenConsole.registerPlugin("SDK版本", R.drawable.ixtafen_console_ic_plugin_def, SdkVersionActivity.class);
        IxtafenConsole.registerPlugin("查看Key", R.drawable.ixtafen_console_ic_plugin_def, BaseInfoActivity.class);
        IxtafenConsole.registerPlugin("在线配置", R.drawable.ixtafen_console_ic_plugin_def, IIxtafenConfigActivity.class);
        IxtafenConsole.registerPlugin("AB测试", R.drawable.ixtafen_console_ic_plugin_def, IABTestActivity.class);

        // Entry gate: a missing intent, a missing data URI, or a missing or empty token query
        // parameter each ends the activity before any of the screen content is filled.
        Intent data = getIntent();
        if (data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                String token = uri.getQueryParameter("token");
                if (token == null || token.isEmpty()) {
                    finish();
                    return;
                } else {
                    String MD5 = "";
                    try {
                        if (!token.isEmpty()) {
                            // The token's UTF-8 bytes are hashed with MD5 and turned into a
                            // 32-character lowercase hex string, two characters per byte.
                            MessageDigest md5Digest = MessageDigest.getInstance("MD5");
                            md5Digest.update(token.getBytes(StandardCharsets.UTF_8));
                            byte[] md5Bytes = md5Digest.digest();
                            StringBuilder hexValue = new StringBuilder();
                            for (byte md5Byte : md5Bytes) {
                                // Java bytes are signed, so adding 256 maps negative values into
                                // 0..255; for example byte -1 becomes 255 and prints as "ff".
                                int val = md5Byte;
                                if (val < 0) {
                                    val += 256;
                                }
                                // Values below 16 give a single hex digit, so a leading "0" keeps
                                // each byte two characters wide; byte 10 becomes "0a" instead of
                                // "a".
                                if (val < 16) {
                                    hexValue.append("0");
                                }
                                hexValue.append(Integer.toHexString(val));
                            }
                            MD5 = hexValue.toString();
                        }
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                    // If MD5 is unavailable MD5 stays "" and can never match, so the activity
                    // finishes. The comparison ignores case because toHexString writes lowercase
                    // digits.
                    if (!"CEB53FF9A506AFB4B7C8011F7B1F6579".equalsIgnoreCase(MD5)) {
                        finish();
                        return;
                    }
                }
            } else {
                finish();
                return;
            }
        } else {
            finish();
            return;
        }

        TextView tvAppName = findViewById(R.id.tvAppName);
        String appName;
        // Any failure, such as a labelRes of 0 when the label is not a string resource, is caught
        // and leaves appName null, which then displays as 应用名:null.
        synchronized (IIxtafenConsoleActivity.class) {
            appName = null;
            try {
                int labelRes = getPackageManager().getPackageInfo(getPackageName(), 0).applicationInfo.labelRes;
                appName = getResources().getString(labelRes);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        tvAppName.setText(String.format(Locale.getDefault(), "应用名:%s", appName));

        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            if (packageInfo != null) {
                // getLongVersionCode exists from API 28; older releases fall back to the int
                // versionCode field. A NameNotFoundException leaves the version text untouched.
                if (Build.VERSION.SDK_INT >= 28) {
                    String version = String.format(Locale.getDefault(), "版本号:%s(%d)",
                            packageInfo.versionName, packageInfo.getLongVersionCode());
                    ((TextView) findViewById(R.id.tvAppVersion)).setText(version);
                } else {
                    String version = String.format(Locale.getDefault(), "版本号:%s(%d)",
                            packageInfo.versionName, packageInfo.versionCode);
                    ((TextView) findViewById(R.id.tvAppVersion)).setText(version);
                }

            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.tvAppPkg)).setText(String.format("包名:%s", getPackageName()));
        TextView tvAppChannel = findViewById(R.id.tvAppChannel);
        String channel = sdkConfig.getChannel();
        // An empty or null channel is shown as an error in the failure colour instead of a value.
        if (channel == null || channel.isEmpty()) {
            tvAppChannel.setTextColor(getResources().getColor(R.color.ixtafen_console_bg_ind_fail));
            tvAppChannel.setText("渠道不能为空");
        } else {
            tvAppChannel.setText(String.format("渠道:%s", channel));
        }

        // This heading uses sdkConfig.isInChina(), while several tag blocks below call the static
        // AnalyticsConfig.isInChina() instead.
        if (sdkConfig.isInChina()) {
            ((TextView) findViewById(R.id.tvPluginCheck)).setText("服务列表 (国内)");
        } else {
            ((TextView) findViewById(R.id.tvPluginCheck)).setText("服务列表 (海外)");
        }

        // Only these five fixed keys are bound, each to a row already present in the layout; a key
        // that is absent leaves its row as the layout defines it.
        Map<String, ServiceImp> serviceMap = IxtafenConsole.getAllSystemService();
        if (serviceMap.containsKey("analysis")) {
            bindServiceStatus(findViewById(R.id.stateLayoutAnalysis), serviceMap.get("analysis"));
        }
        if (serviceMap.containsKey("ad")) {
            bindServiceStatus(findViewById(R.id.stateLayoutAd), serviceMap.get("ad"));
        }
        if (serviceMap.containsKey("config")) {
            bindServiceStatus(findViewById(R.id.stateLayoutConfig), serviceMap.get("config"));
        }
        if (serviceMap.containsKey("event")) {
            bindServiceStatus(findViewById(R.id.stateLayoutEvent), serviceMap.get("event"));
        }
        if (serviceMap.containsKey("billing")) {
            bindServiceStatus(findViewById(R.id.stateLayoutBilling), serviceMap.get("billing"));
        }
        // Custom services have no prebuilt row, so each one gets a new StateItemLayout appended to
        // serviceLayout; null entries are skipped.
        List<ServiceImp> customServiceList = IxtafenConsole.getAllCustomService();
        for (ServiceImp service : customServiceList) {
            if (service == null) {
                continue;
            }
            StateItemLayout view = new StateItemLayout(this);
            bindServiceStatus(view, service);
            serviceLayout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }


        // Each tag block below attaches the tip listener first and then picks a state from 1 to 4,
        // plus an optional message, from library availability, plugin config flags and region.
        StateTagLayout umeng = findViewById(R.id.stateTagUmeng);
        umeng.setOnClickListener(new TipClickListener(umeng));
        // Availability decides state 1; otherwise the umeng config flag separates state 2 (flag
        // on, library missing) from state 3 (flag off).
        if (SdkAvailability.isUmengAnalyticsEnabled()) {
            umeng.setState(1);
        } else {
            if (sdkConfig.getPluginConfig().umeng) {
                umeng.setState(2);
                umeng.setMsg("已开启友盟分析，但未接入友盟分析库");
            } else {
                umeng.setState(3);
            }
        }

        StateTagLayout umengConfig = findViewById(R.id.stateTagUmengConfig);
        umengConfig.setOnClickListener(new TipClickListener(umengConfig));
        // With the library present the tag is 1 and carries no message; without it the tag is 3
        // with a fixed message.
        if (SdkAvailability.isUmengConfigEnabled()) umengConfig.setState(1);
        else {
            umengConfig.setState(3);
            umengConfig.setMsg("海外不需接入umeng-config，有Firebase-config即可");
        }

        StateTagLayout firebase = findViewById(R.id.stateTagFirebase);
        firebase.setOnClickListener(new TipClickListener(firebase));
        if (SdkAvailability.isFirebaseAnalyticsEnabled()) firebase.setState(1);
        else {
            if (sdkConfig.getPluginConfig().firebase) {
                firebase.setState(2);
                firebase.setMsg("已开启Firebase分析，但未接入Firebase分析库");
            } else {
                firebase.setState(3);
            }
        }

        StateTagLayout firebaseConfig = findViewById(R.id.stateTagFirebaseConfig);
        firebaseConfig.setOnClickListener(new TipClickListener(firebaseConfig));
        // Only when the config mode is exactly "firebase" does a missing remote-config library
        // count as state 2; under any other mode, including null, it is state 3.
        if (Objects.equals(sdkConfig.getConfigMode(), "firebase")) {
            if (SdkAvailability.isFirebaseRemoteConfigEnabled()) firebaseConfig.setState(1);
            else {
                firebaseConfig.setMsg("已开启Firebase在线配置，但未接入Firebase在线配置库");
                firebaseConfig.setState(2);
            }
        } else {
            if (SdkAvailability.isFirebaseRemoteConfigEnabled()) firebaseConfig.setState(1);
            else {
                firebaseConfig.setState(3);
            }
        }

        StateTagLayout firebaseCrashlytics = findViewById(R.id.stateTagFirebaseCrashlytics);
        firebaseCrashlytics.setOnClickListener(new TipClickListener(firebaseCrashlytics));
        // In China a present Crashlytics class gives state 2 and an absent one state 3, both with
        // the same message; overseas its presence alone gives state 1.
        if (AnalyticsConfig.isInChina()) {
            if (ClassPresenceCache.isClassAvailable("com.google.firebase.crashlytics.FirebaseCrashlytics")) {
                firebaseCrashlytics.setMsg("国内应用不需要接入Firebase崩溃统计");
                firebaseCrashlytics.setState(2);
            } else {
                firebaseCrashlytics.setMsg("国内应用不需要接入Firebase崩溃统计");
                firebaseCrashlytics.setState(3);
            }
        } else {
            if (ClassPresenceCache.isClassAvailable("com.google.firebase.crashlytics.FirebaseCrashlytics")) {
                firebaseCrashlytics.setState(1);
            } else {
                // Objects.equals treats a null channel as not "huawei", so it takes the state 2
                // branch.
                if (!Objects.equals(AnalyticsConfig.getChannel(), "huawei")) {
                    firebaseCrashlytics.setMsg("海外应用必须接入Firebase崩溃统计");
                    firebaseCrashlytics.setState(2);
                } else {
                    firebaseCrashlytics.setMsg("华为应用不一定需要接入Firebase崩溃统计");
                    firebaseCrashlytics.setState(3);
                }
            }
        }

        StateTagLayout adjust = findViewById(R.id.stateTagAdjust);
        adjust.setOnClickListener(new TipClickListener(adjust));
        if (SdkAvailability.isAdjustEnabled()) adjust.setState(1);
        else {
            if (sdkConfig.getPluginConfig().adjust) {
                adjust.setMsg("已开启Adjust，但未接入Adjust库");
                adjust.setState(2);
            } else {
                adjust.setState(3);
            }
        }

        StateTagLayout adjustOaid = findViewById(R.id.stateTagAdjustOaid);
        adjustOaid.setOnClickListener(new TipClickListener(adjustOaid));
        // When enabled in China, either of the two MSA class names is enough for state 1. Overseas
        // an enabled library gets state 4 and a missing one state 3.
        if (SdkAvailability.isAdjustOaidEnabled()) {
            if (sdkConfig.isInChina()) {
                boolean hasMsa = ClassPresenceCache.isClassAvailable("com.bun.miitmdid.core.MainMdidSdk")
                        || ClassPresenceCache.isClassAvailable("com.bun.miitmdid.core.MdidSdk");
                if (hasMsa) {
                    adjustOaid.setState(1);
                } else {
                    adjustOaid.setState(2);
                    adjustOaid.setMsg("未接入MSA");
                }
            } else {
                adjustOaid.setState(4);
                adjustOaid.setMsg("海外不需接入adjust-oaid");
            }
        } else {
            if (sdkConfig.isInChina()) {
                adjustOaid.setState(2);
                adjustOaid.setMsg("国内必须接入adjust-oaid");
            } else {
                adjustOaid.setState(3);
                adjustOaid.setMsg("海外不需接入adjust-oaid");
            }
        }

        StateTagLayout adjustImei = findViewById(R.id.stateTagAdjustImei);
        adjustImei.setOnClickListener(new TipClickListener(adjustImei));
        // The same region split as the OAID tag, but an enabled library in China gives state 1
        // without checking for any further class.
        if (SdkAvailability.isAdjustImeiEnabled()) {
            if (sdkConfig.isInChina()) {
                adjustImei.setState(1);
            } else {
                adjustImei.setState(4);
                adjustImei.setMsg("海外不需接入adjust-imei");
            }
        } else {
            if (sdkConfig.isInChina()) {
                adjustImei.setState(2);
                adjustImei.setMsg("国内必须接入adjust-imei");
            } else {
                adjustImei.setState(3);
                adjustImei.setMsg("海外不需接入adjust-imei");
            }
        }

        StateTagLayout yFanEvent = findViewById(R.id.stateTagYFanEvent);
        yFanEvent.setOnClickListener(new TipClickListener(yFanEvent));
        // With the library present, state 1 also requires auto events to be on; with auto events
        // off it drops to state 4 with a reminder.
        if (SdkAvailability.isFineboostEnabled()) {
            if (sdkConfig.isAutoEvent()) {
                yFanEvent.setState(1);
            } else {
                yFanEvent.setState(4);
                yFanEvent.setMsg("未打开自动埋点功能，请注意检查");
            }
        } else {
            if (sdkConfig.getPluginConfig().fineboost) {
                yFanEvent.setState(2);
                yFanEvent.setMsg("已开启该功能，但未引入YFanEvent库");
            } else {
                yFanEvent.setState(3);
                yFanEvent.setMsg("YFanEvent是可选库，可以不引用");
            }
        }

        StateTagLayout billing = findViewById(R.id.stateTagBilling);
        billing.setOnClickListener(new TipClickListener(billing));
        // A missing billing library is state 2 only when billingEnabled is set; otherwise it is
        // state 4 with a note that the library is optional.
        if (SdkAvailability.isBillingEnabled()) {
            billing.setState(1);
        } else {
            if (sdkConfig.getPluginConfig().billingEnabled) {
                billing.setState(2);
                billing.setMsg("已开启该功能，但未引入Billing库");
            } else {
                billing.setState(4);
                billing.setMsg("Billing是可选库，可以不引用，以需求为准");
            }
        }

        StateTagLayout umengCrash = findViewById(R.id.stateTagUmengApm);
        umengCrash.setOnClickListener(new TipClickListener(umengCrash));
        // The region flips the rule: in China the library is expected (missing gives 2), while
        // overseas its presence gives 2 and its absence 3.
        if (AnalyticsConfig.isInChina()) {
            if (SdkAvailability.isUmengCrashEnabled()) {
                umengCrash.setState(1);
            } else {
                umengCrash.setState(2);
                umengCrash.setMsg("国内必须接入APM");
            }
        } else {
            if (SdkAvailability.isUmengCrashEnabled()) {
                umengCrash.setState(2);
                umengCrash.setMsg("海外禁止接入友盟APM");
            } else {
                umengCrash.setState(3);
            }
        }

        StateTagLayout yFanVerify = findViewById(R.id.stateTagYFanVerify);
        yFanVerify.setOnClickListener(new TipClickListener(yFanVerify));
        // With the class present: China gives 2; overseas needs purchaseVerify and auto events for
        // 1, and either one off gives 4. With it absent: the flag on gives 2, else China gives 3
        // and overseas 4.
        if (ClassPresenceCache.isClassAvailable("com.ralvodex.sdk.purchase.VerifyHelper")) {
            if (sdkConfig.isInChina()) {
                yFanVerify.setState(2);
                yFanVerify.setMsg("国内无需引入YFanVerify库");
            } else if (AnalyticsConfig.config.getPluginConfig().purchaseVerify) {
                if (sdkConfig.isAutoEvent()) {
                    yFanVerify.setState(1);
                } else {
                    yFanVerify.setState(4);
                    yFanVerify.setMsg("未打开自动埋点功能，请注意检查");
                }
            } else {
                yFanVerify.setState(4);
                yFanVerify.setMsg("已关闭内购验证(ARS)功能，请注意检查");
            }

        } else {
            if (sdkConfig.getPluginConfig().purchaseVerify) {
                yFanVerify.setState(2);
                yFanVerify.setMsg("已开启该功能，但未引入YFanVerify库");
            } else {
                if (sdkConfig.isInChina()) {
                    yFanVerify.setState(3);
                    yFanVerify.setMsg("国内无需引入YFanVerify库");
                } else {
                    yFanVerify.setState(4);
                    yFanVerify.setMsg("海外应用大多需要引入YFanVerify库，请检查");
                }
            }
        }


        StateTagLayout taichi = findViewById(R.id.stateTagTaichi);
        taichi.setOnClickListener(new TipClickListener(taichi));
        // Re-reads AnalyticsConfig.config at this point instead of using the sdkConfig field; the
        // revenue tag below uses the same local.
        SdkLocalConfig config = AnalyticsConfig.config;
        // Worked cases: flag on with SdkX present gives 2; flag on without SdkX gives 1 if
        // Firebase analytics is present, else 3 in China and 2 overseas; flag off gives 3 in
        // China, and overseas 3 with SdkX or 2 without.
        if (config.getPluginConfig().revenueEventEnabled) {
            if (SdkAvailability.isSdkXAvailable()) {
                // 接入sdkx，不允许开启
                taichi.setState(2);
                taichi.setMsg("已接入sdkx，不能开启太极埋点");
            } else {
                if (SdkAvailability.isFirebaseAnalyticsEnabled()) {
                    taichi.setState(1);
                } else {
                    if (AnalyticsConfig.isInChina()) {
                        taichi.setState(3);
                        taichi.setMsg("国内不需要开启太极埋点");
                    } else {
                        taichi.setState(2);
                        taichi.setMsg("已开启太极埋点，但未接入Firebase");
                    }
                }
            }
        } else {
            if (AnalyticsConfig.isInChina()) {
                taichi.setState(3);
            } else {
                if (SdkAvailability.isSdkXAvailable()) {
                    taichi.setState(3);
                    taichi.setMsg("已接入SdkX，不需开启太极埋点");
                } else {
                    taichi.setState(2);
                    taichi.setMsg("未接入SdkX，必须开启太极埋点");
                }
            }
        }

        StateTagLayout revenue = findViewById(R.id.stateTagLtv);
        revenue.setOnClickListener(new TipClickListener(revenue));
        // SdkX presence decides first: with the flag on it gives 2 and without SdkX 1; with the
        // flag off SdkX gives 3, and without it China gives 3 while overseas gives 2.
        if (config.getPluginConfig().adImpressionEnabled) {
            // 开启
            if (SdkAvailability.isSdkXAvailable()) {
                // 接入sdkx，不允许开启
                revenue.setState(2);
                revenue.setMsg("已接入sdkx，不能开启收益埋点");
            } else {
                revenue.setState(1);
                revenue.setMsg("未接入sdkx，可以开启收益埋点");
            }
        } else {
            // 关闭
            if (SdkAvailability.isSdkXAvailable()) {
                revenue.setState(3);
                revenue.setMsg("已接入sdkx，不需要开启收益埋点");
            } else {
                if (AnalyticsConfig.isInChina()) {
                    revenue.setState(3);
                    revenue.setMsg("国内不需要开启收益埋点");
                } else {
                    revenue.setState(2);
                    revenue.setMsg("未接入sdkx，也未开启收益埋点");
                }
            }
        }

        StateTagLayout okhttp = findViewById(R.id.stateTagOkhttp);
        okhttp.setOnClickListener(new TipClickListener(okhttp));
        // A null result is treated as OkHttp not being present and gives state 1 without any
        // version check.
        String version = ReflectionFieldReader.readStaticField("okhttp3.internal.Version", "userAgent");
        if (version != null) {
            // Strips the prefix, so "okhttp/3.12.1" becomes "3.12.1" before comparing with
            // "3.12.10" numerically, part by part.
            version = version.replaceAll("okhttp/", "");
            // ApplicationInfo.minSdkVersion exists only from API 24 (N), so the stricter check,
            // warning only when minSdk is below 21, can run only there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (compareVersion(version, "3.12.10") > 0 && getApplicationInfo().minSdkVersion < 21) {
                    okhttp.setState(4);
                    okhttp.setMsg("okhttp大于3.12.10，minVersionApi不得小于21");
                } else {
                    okhttp.setState(1);
                }
            } else {
                // Below N the minSdk value cannot be read, so every version above 3.12.10 gets the
                // warning state 4.
                if (compareVersion(version, "3.12.10") > 0) {
                    okhttp.setState(4);
                    okhttp.setMsg("注意，如果minVersionApi小于21，okhttp不能大于3.12.10");
                } else {
                    okhttp.setState(1);
                }
            }
        } else {
            okhttp.setState(1);
        }

        // The two fixed logcat switches get their callbacks here; registered switches are added
        // further down.
        SwitchLayout vLogcat = findViewById(R.id.switchLogcat);
        vLogcat.setSwitchCallback(new LogcatSwitchCallback(this));

        SwitchLayout vLibLogcat = findViewById(R.id.switchLogcatLib);
        vLibLogcat.setSwitchCallback(new LogcatLibSwitchCallback(this));

        // Each CheckImp contributes its own sorted entries, so the list on screen can hold up to
        // five rows per CheckImp, not five in total.
        List<CheckImp> checkList = IxtafenConsole.getAllCheckList();
        for (CheckImp checkImp : checkList) {
            List<CheckStatus> list = checkImp.onGetStatus();
            // Sorting a copy leaves the list returned by onGetStatus in its original order.
            List<CheckStatus> copyList = new ArrayList<>(list);
            Collections.sort(copyList, new CheckStatusComparator(this));
            // 最多显示五个
            for (int i = 0; i < 5; i++) {
                if (i < copyList.size()) {
                    CheckStatus checkStatus = copyList.get(i);
                    CheckListLayout checkView = new CheckListLayout(this);
                    checkView.setTitle(checkStatus.getName());
                    checkView.setEventName(checkStatus.getTag());
                    checkView.setState(checkStatus.getState());
                    checkListLayout.addView(checkView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
        }

        // Each registered plugin becomes a tile in the flexbox, and the plugin's activity class is
        // handed to the tile.
        FlexboxLayout pluginLayout = findViewById(R.id.pluginLayout);
        // Includes the plugins registered near the top of onCreate.
        for (PluginInfo plugin : IxtafenConsole.getAllPlugin().values()) {
            final PluginLayout layout = new PluginLayout(this);
            layout.setIcon(plugin.iconId);
            layout.setName(plugin.name);
            layout.setClass(plugin.activityClass);
            pluginLayout.addView(layout);
        }

        // Registered switches are appended after the layout's own rows, in the order getAllSwitch
        // returns them.
        List<SwitchInfo> switchList = IxtafenConsole.getAllSwitch();
        for (SwitchInfo info : switchList) {
            SwitchLayout switchView = new SwitchLayout(this);
            switchView.setName(info.name);
            switchView.setSwitchCallback(info.callback);
            switchLayout.addView(switchView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        View ivMore = findViewById(R.id.ivMore);
        // The three clickable views share ConsoleClickHandler and differ only in the int passed
        // with this activity.
        ivMore.setOnClickListener(new ConsoleClickHandler(this, 0));
        // The more button is shown only when one of the availability checks passes, and is removed
        // from layout otherwise.
        if (SdkAvailability.isApplovinUnityAdsAvailable()
                || (SdkAvailability.isUnityAdapterAvailable() && SdkAvailability.isUnityAdapterAvailable())) {
            ivMore.setVisibility(View.VISIBLE);
        } else {
            ivMore.setVisibility(View.GONE);
        }

        View moreCheck = findViewById(R.id.tvCheckListMore);
        moreCheck.setOnClickListener(new ConsoleClickHandler(this, 1));

        View ivBlack = findViewById(R.id.ivBlack);
        ivBlack.setOnClickListener(new ConsoleClickHandler(this, 2));
    }

    /**
     * Compares dotted versions part by part as integers and returns the sign of the first
     * difference: "3.12.1" against "3.12.10" gives -1 at the third part because 1 < 10, and "4.0"
     * against "3.12.10" gives 1 at the first part.
     */
    private static int compareVersion(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            // Everything from the first non-digit onward is dropped, so "10-beta" compares as 10;
            // a part missing from the shorter string becomes "".
            String p = i < x.length ? x[i].replaceAll("\\D.*", "") : "";
            String q = i < y.length ? y[i].replaceAll("\\D.*", "") : "";
            // An empty part counts as 0, so "3.12" equals "3.12.0"; a part too large for int makes
            // parseInt throw NumberFormatException, which this method does not catch.
            int c = Integer.compare(p.isEmpty() ? 0 : Integer.parseInt(p), q.isEmpty() ? 0 : Integer.parseInt(q));
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

}
