package consoleui;

import com.ixtafen.lib.console.imp.SwitchImp;
import com.ixtafen.lib.log.IxtafenLog;
import com.ixtafen.lib.ui.console.IIxtafenConsoleActivity;

/** The console switch of the SDK's logcat output (IxtafenLog's info lines). */
public class LogcatSwitchCallback implements SwitchImp {
    public LogcatSwitchCallback(IIxtafenConsoleActivity activity) {
    }

    @Override
    public boolean isOpen() {
        return IxtafenLog.logEnabled;
    }

    @Override
    public void onSwitch(boolean open) {
        IxtafenLog.logEnabled = open;
    }
}
