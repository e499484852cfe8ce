/*
 * Static pass-through to the IMEI and OAID readers; the enabled flag and loggedNames list are
 * public shared state that this class itself never reads.
 */
package analytics;

import com.adjust.sdk.imei.AdjustImei;
import com.adjust.sdk.oaid.AdjustOaid;

import java.util.ArrayList;
import java.util.List;

public class AdjustIds {
    public static boolean enabled = false;
    public static List<String> loggedNames = new ArrayList<>();

    public static void readImei() {
        AdjustImei.readImei();
    }

    public static void readOaid() {
        AdjustOaid.readOaid();
    }
}
