/*
 * Loads a class by name without throwing, and shows a long toast using the SDK's own text layout.
 * The toast and its inflated view are created once from AnalyticsConfig.context and reused, so
 * each later call only swaps the text.
 */
package sdk.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import config.AnalyticsConfig;

import com.ixtafen.lib.core.R;

public class SdkUtils {

    public static TextView toastView;
    public static Toast toast;

    /**
     * Any exception from Class.forName yields null.
     */
    @Nullable
    public static <T> Class<T> loadClass(String name) {
        try {
            return (Class<T>) Class.forName(name);
        } catch (Exception ignore) {
            return null;
        }
    }

    public static void showToast(String str) {
        Context context = AnalyticsConfig.context;
        if (context == null) return;

        if (toastView == null) {
            toastView = (TextView) LayoutInflater.from(context).inflate(R.layout.ixtafen_sdk_toast_layout, null, false);
        }

        if (toast == null) {
            toast = new Toast(context);
        }

        toastView.setText(str);
        toast.setView(toastView);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

}
