// Stand-in for the Smaato SDK (ad service, not rebuilt): the members that the first commit's callback CompositeCallback names
// beside its own modes; the stand-in has no Smaato videos.
package com.smaato.sdk.video.vast.vastplayer;

import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.util.StateMachine;
import com.smaato.sdk.video.vast.model.VastMediaFileScenario;
import com.smaato.sdk.video.vast.model.VastScenario;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenter;

public class l_2 {
    public PresenterFactory<VastScenario> b;
    public PresenterFactory<VastMediaFileScenario> c;
    public StateMachineFactory d;

    public interface PresenterFactory<T> {
        VastElementPresenter create(Logger logger, T scenario);
    }

    public interface StateMachineFactory {
        StateMachine create(VastScenario scenario);
    }
}
