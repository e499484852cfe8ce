/*
 * Gives each OnTJDialogListener callback a static body that does nothing, taking the listener as
 * its first argument; onLongClick alone returns a value.
 */
package app.ui.callbacks;

import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.NonNull;

import com.tjbaobao.framework.listener.OnTJDialogListener;

/**
 * OnTJDialogListener 回调的默认空实现。
 */
public final class TJDialogCallbacks {

    public static void onLeftClick(OnTJDialogListener listener, @NonNull View v){}

    public static void onRightClick(OnTJDialogListener listener, @NonNull View v){}

    public static void onCenterClick(OnTJDialogListener listener, @NonNull View v){}

    public static void onPositiveClick(OnTJDialogListener listener, DialogInterface dialog, int which){}

    public static void onNegativeClick(OnTJDialogListener listener, DialogInterface dialog, int which){}

    /**
     * Returns 0 without reading the listener or the view.
     */
    public static int onLongClick(OnTJDialogListener listener, @NonNull View v){
        return 0;
    }
}
