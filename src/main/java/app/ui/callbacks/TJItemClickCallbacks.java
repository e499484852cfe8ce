/*
 * Static helpers that forward an OnTJItemClickListener call to a shorter onItemClick overload,
 * dropping the arguments that overload does not take.
 */
package app.ui.callbacks;

import android.view.View;

import androidx.annotation.NonNull;

import com.tjbaobao.framework.listener.OnTJItemClickListener;

/**
 * OnTJItemClickListener 回调的默认实现，转发到较简单的 onItemClick 重载。
 */
public final class TJItemClickCallbacks<T> {

    /**
     * Drops position and passes only data.
     */
    public static void dispatchItemClick(OnTJItemClickListener listener, int position, @NonNull Object data){
        listener.onItemClick(data);
    }

    /**
     * Drops itemView and passes position and data.
     */
    public static void dispatchItemClickWithPosition(OnTJItemClickListener listener, int position, @NonNull Object data,@NonNull View itemView){
        listener.onItemClick(position, data);
    }

    /**
     * Long clicks are ignored.
     */
    public static void dispatchItemLongClick(OnTJItemClickListener listener, @NonNull Object data){}
}
