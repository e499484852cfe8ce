/*
 * Orders check statuses by state: state 2 first, then 0, then 1. Any other state compares equal to
 * everything except state 2.
 */
package app.console.plugins;

import com.ixtafen.lib.console.info.CheckStatus;
import android.app.Activity;

import java.util.Comparator;

public class CheckStatusComparator implements Comparator<CheckStatus> {
    /**
     * The activity argument is ignored.
     */
    public CheckStatusComparator(Activity checkListActivity) {
    }

    @Override
    public int compare(CheckStatus status, CheckStatus other) {
        if (status.getState() == 2 && other.getState() != 2) {
            return -1;
        }
        if (other.getState() == 2 && status.getState() != 2) {
            return 1;
        }
        if (other.getState() == 2 && status.getState() == 2) {
            return 0;
        }
        if (status.getState() == 0 && other.getState() == 1) {
            return -1;
        }
        if (status.getState() == 0 && other.getState() == 0) {
            return 0;
        }
        // Example: state 1 against state 0 falls through to return 1, so 1 sorts after 0. State 3
        // against state 0 returns 0 here.
        if (other.getState() != 0 || status.getState() != 1) {
            return 0;
        }
        return 1;
    }
}
