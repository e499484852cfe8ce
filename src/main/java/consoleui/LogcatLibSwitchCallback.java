package consoleui;

import com.ixtafen.lib.console.imp.SwitchImp;
import com.ixtafen.lib.log.IxtafenLog;
import com.ixtafen.lib.ui.console.IIxtafenConsoleActivity;

/** The console switch of the SDK parts' own logcat lines (IxtafenLog's lib lines). */
public class LogcatLibSwitchCallback implements SwitchImp {
    public LogcatLibSwitchCallback(IIxtafenConsoleActivity activity) {
    }

    @Override
    public boolean isOpen() {
        return IxtafenLog.libLogEnabled;
    }

    @Override
    public void onSwitch(boolean open) {
        IxtafenLog.libLogEnabled = open;
    }
}
