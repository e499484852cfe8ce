// Stand-in for the Smaato SDK (ad service, not rebuilt): the constructor that the first commit's callback CompositeCallback names
// beside its own modes; the stand-in has no Smaato videos.
package com.smaato.sdk.video.vast.vastplayer;

import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.util.StateMachine;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenter;

public class VastVideoPlayerPresenter {
    public VastVideoPlayerPresenter(Logger logger, VastVideoPlayerModel model, VastElementPresenter scenarioPresenter,
                                    VastElementPresenter mediaPresenter, r_2 player, StateMachine stateMachine) {
    }
}
