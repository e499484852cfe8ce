/*
 * One click listener per console button, told apart by the code it was built with. The code
 * chooses the action when the button is tapped, and any code other than 0 or 1 closes the console
 * activity.
 */
package consoleui;

import android.content.Intent;
import android.view.View;

import com.applovin.sdk.AppLovinSdk;
import com.ixtafen.lib.ui.console.IIxtafenConsoleActivity;
import com.ixtafen.lib.ui.console.plugins.CheckListActivity;

/** The console's buttons: 0 opens the MAX mediation debugger, 1 the whole check list, 2 closes the console. */
public class ConsoleClickHandler implements View.OnClickListener {
    public final IIxtafenConsoleActivity activity;
    public final int code;

    public ConsoleClickHandler(IIxtafenConsoleActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void onClick(View view) {
        switch (code) {
            case 0:
                AppLovinSdk.getInstance(activity).showMediationDebugger();
                break;
            case 1:
                activity.startActivity(new Intent(activity, CheckListActivity.class));
                break;
            // Every other code, negatives included, lands here and finishes the activity.
            default:
                activity.finish();
        }
    }
}
