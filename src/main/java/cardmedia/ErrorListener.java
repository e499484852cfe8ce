/*
 * Shared media player error listener that reports every error as unhandled by returning false.
 */
package cardmedia;

import android.media.MediaPlayer;

/**
 * 错误监听器
 * 不处理错误
 */
public final class ErrorListener implements MediaPlayer.OnErrorListener {

    public static final ErrorListener INSTANCE = new ErrorListener();

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }
}
