// Stand-in for the Smaato SDK (ad service, not rebuilt): the members that the first commit's dispatchers
// CompositeCallback and i_2 name beside their own modes; the stand-in has no Smaato videos.
package com.smaato.sdk.video.vast.model;

public class VastScenario {
    public VastMediaFileScenario vastMediaFileScenario;
}
