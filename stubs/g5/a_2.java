// Stand-in for the Smaato SDK (ad service, not rebuilt): the member (a Smaato internal) that the first
// commit's main-thread task TaskRunnable names beside its own modes.
package g5;

import com.smaato.sdk.core.util.fi.Consumer;

public class a_2 {
    public static Consumer<Object> s;
}
