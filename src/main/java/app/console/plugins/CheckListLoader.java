/*
 * Fills the activity's q list with every check's statuses, then posts a second instance to the UI
 * thread to call notifyDataSetChanged on the activity's r. One class serves both steps: selector 0
 * does the loading and any other value does the refresh. The loading instance therefore has to run
 * first, because it is what queues the refresh.
 */
package app.console.plugins;

import com.ixtafen.lib.console.IxtafenConsole;
import com.ixtafen.lib.console.imp.CheckImp;
import com.ixtafen.lib.console.info.CheckStatus;
import com.ixtafen.lib.ui.console.plugins.CheckListActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class CheckListLoader implements Runnable {
    @Override // java.lang.Runnable
    public final void run() {
        // Selector 0 is the load step; every other value is the refresh step.
        switch (this.selector) {
            case 0:
                CheckListActivity checkListActivity = this.activity;
                int i = CheckListActivity.s;
                // Fails with NullPointerException before any status is read if no activity was
                // given.
                Objects.requireNonNull(checkListActivity);
                Iterator it = IxtafenConsole.getAllCheckList().iterator();
                while (it.hasNext()) {
                    List<CheckStatus> onGetStatus = ((CheckImp) it.next()).onGetStatus();
                    // The sort acts on this copy, so the check's returned list keeps its order.
                    // Statuses are sorted within each check, not across checks, so q holds one run
                    // per check in getAllCheckList order.
                    ArrayList arrayList = new ArrayList(onGetStatus);
                    Collections.sort(arrayList, new CheckStatusComparator(checkListActivity));
                    checkListActivity.q.addAll(arrayList);
                }
                // The refresh is handed to the UI thread only after all checks have been appended.
                checkListActivity.runOnUiThread(new CheckListLoader(checkListActivity, 1));
                return;
            default:
                this.activity.r.notifyDataSetChanged();
                return;
        }
    }
    public final int selector;
    public final CheckListActivity activity;
    public CheckListLoader(CheckListActivity checkListActivity, int ordinal) {
        this.selector = ordinal;
        this.activity = checkListActivity;
    }
}
