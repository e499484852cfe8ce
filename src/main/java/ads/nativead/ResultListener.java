/*
 * Callback that receives an ads string and a parameter map, both non-null.
 */
package ads.nativead;

import androidx.annotation.NonNull;

import java.util.Map;

public interface ResultListener {
    void onResult(@NonNull String ads, @NonNull Map<String, Object> params);
}
