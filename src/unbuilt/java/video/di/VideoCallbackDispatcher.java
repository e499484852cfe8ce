/*
 * Consumer whose behavior is fixed by a kind number, with one preset instance per kind in the
 * CONSUMER_ constants at the bottom. Each kind casts the incoming value to the type its branch
 * expects, which is a DiRegistry, a ParseError, a Runnable or a player EventListener. It then
 * either forwards the value to a static method or calls one listener callback. The value passed
 * must match the kind, or the cast throws ClassCastException. Kinds without a case, including 29,
 * fall to the default branch and call onResumed.
 */
package video.di;

import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.framework.VideoModuleInterface;
import com.smaato.sdk.video.vast.parser.AdParser;
import com.smaato.sdk.video.vast.parser.CompanionParser;
import com.smaato.sdk.video.vast.parser.MediaFileParser;
import com.smaato.sdk.video.vast.parser.ParseError;
import com.smaato.sdk.video.vast.tracking.macro.DiMacros;
import com.smaato.sdk.video.vast.vastplayer.DiPlayerLayer;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayer;

/**
 * 为播放器提供相关回调对象
 */
public final class VideoCallbackDispatcher implements Consumer {

    /**
     * Read on every accept; because it is final, an instance never changes branch.
     */
    public final int kind;

    /**
     * Any int is accepted; a value outside 0 to 28 is not rejected and lands in the default
     * branch.
     */
    public VideoCallbackDispatcher(final int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Object object) {
        // There is no fall-through: each case returns right after its single statement.
        switch (this.kind) {
            // Default covers every kind not listed below, so CONSUMER_29 and any negative or
            // larger kind resume the listener.
            default: {
                ((VastVideoPlayer.EventListener)object).onResumed();
                return;
            }
            // Kinds 0 to 4 hand the registry to static methods of VideoModuleInterface, one method
            // per kind.
            case 0: {
                // The registry is forwarded unchanged; nothing is read from it here.
                VideoModuleInterface.y((DiRegistry)object);
                return;
            }
            case 1: {
                VideoModuleInterface.H((DiRegistry)object);
                return;
            }
            case 2: {
                VideoModuleInterface.O((DiRegistry)object);
                return;
            }
            case 3: {
                VideoModuleInterface.U((DiRegistry)object);
                return;
            }
            case 4: {
                VideoModuleInterface.q((DiRegistry)object);
                return;
            }
            // Kinds 5 and 7 to 9 hand a ParseError to a static method of a parser class.
            case 5: {
                AdParser.b((ParseError)object);
                return;
            }
            case 6: {
                object = (ParseError)object;
                return;
            }
            case 7: {
                CompanionParser.h((ParseError)object);
                return;
            }
            case 8: {
                MediaFileParser.d((ParseError)object);
                return;
            }
            case 9: {
                MediaFileParser.b((ParseError)object);
                return;
            }
            // Kinds 10 and 11 pass the registry to DiMacros, and kinds 13 to 18 pass it to
            // DiPlayerLayer.
            case 10: {
                DiMacros.c((DiRegistry)object);
                return;
            }
            case 11: {
                DiMacros.o((DiRegistry)object);
                return;
            }
            // Kind 12 runs the given Runnable directly on the calling thread.
            case 12: {
                ((Runnable)object).run();
                return;
            }
            case 13: {
                // Each DiPlayerLayer kind likewise only forwards the registry, so its effect comes
                // from the called method.
                DiPlayerLayer.w((DiRegistry)object);
                return;
            }
            case 14: {
                DiPlayerLayer.y((DiRegistry)object);
                return;
            }
            case 15: {
                DiPlayerLayer.s((DiRegistry)object);
                return;
            }
            case 16: {
                DiPlayerLayer.g((DiRegistry)object);
                return;
            }
            case 17: {
                DiPlayerLayer.l((DiRegistry)object);
                return;
            }
            case 18: {
                DiPlayerLayer.e((DiRegistry)object);
                return;
            }
            // Kinds 19 to 28 each call one EventListener callback on the listener passed in.
            case 19: {
                ((VastVideoPlayer.EventListener)object).onCompanionShown();
                return;
            }
            case 20: {
                ((VastVideoPlayer.EventListener)object).onAdError();
                return;
            }
            // Kinds 20 to 22 report an error, a close and a skip to the listener.
            case 21: {
                ((VastVideoPlayer.EventListener)object).onClose();
                return;
            }
            case 22: {
                ((VastVideoPlayer.EventListener)object).onSkipped();
                return;
            }
            // Kinds 23, 24 and 25 all map to onAdClick, so any of the three reports the same
            // click.
            case 23: {
                ((VastVideoPlayer.EventListener)object).onAdClick();//上报点击事件
                return;
            }
            case 24: {
                ((VastVideoPlayer.EventListener)object).onAdClick();//上报点击事件
                return;
            }
            case 25: {
                ((VastVideoPlayer.EventListener)object).onAdClick();//上报点击事件
                return;
            }
            // Kinds 26 and 28 deliver mute and unmute as separate callbacks.
            case 26: {
                ((VastVideoPlayer.EventListener)object).onMute();
                return;
            }
            case 27: {
                ((VastVideoPlayer.EventListener)object).onPaused();
                return;
            }
            case 28: {
                ((VastVideoPlayer.EventListener)object).onUnmute();
                return;
            }
        }
    }

    /**
     * The number in each name equals the kind, so CONSUMER_n reaches case n, or the default for
     * 29.
     */
    public final static VideoCallbackDispatcher CONSUMER_0 = new VideoCallbackDispatcher(0);
    public final static VideoCallbackDispatcher CONSUMER_1 = new VideoCallbackDispatcher(1);
    public final static VideoCallbackDispatcher CONSUMER_2 = new VideoCallbackDispatcher(2);
    public final static VideoCallbackDispatcher CONSUMER_3 = new VideoCallbackDispatcher(3);
    public final static VideoCallbackDispatcher CONSUMER_4 = new VideoCallbackDispatcher(4);
    public final static VideoCallbackDispatcher CONSUMER_5 = new VideoCallbackDispatcher(5);
    public final static VideoCallbackDispatcher CONSUMER_6 = new VideoCallbackDispatcher(6);
    public final static VideoCallbackDispatcher CONSUMER_7 = new VideoCallbackDispatcher(7);
    public final static VideoCallbackDispatcher CONSUMER_8 = new VideoCallbackDispatcher(8);
    public final static VideoCallbackDispatcher CONSUMER_9 = new VideoCallbackDispatcher(9);
    public final static VideoCallbackDispatcher CONSUMER_10 = new VideoCallbackDispatcher(10);
    public final static VideoCallbackDispatcher CONSUMER_11 = new VideoCallbackDispatcher(11);
    public final static VideoCallbackDispatcher CONSUMER_12 = new VideoCallbackDispatcher(12);
    public final static VideoCallbackDispatcher CONSUMER_13 = new VideoCallbackDispatcher(13);
    public final static VideoCallbackDispatcher CONSUMER_14 = new VideoCallbackDispatcher(14);
    public final static VideoCallbackDispatcher CONSUMER_15 = new VideoCallbackDispatcher(15);
    public final static VideoCallbackDispatcher CONSUMER_16 = new VideoCallbackDispatcher(16);
    public final static VideoCallbackDispatcher CONSUMER_17 = new VideoCallbackDispatcher(17);
    public final static VideoCallbackDispatcher CONSUMER_18 = new VideoCallbackDispatcher(18);
    public final static VideoCallbackDispatcher CONSUMER_19 = new VideoCallbackDispatcher(19);
    public final static VideoCallbackDispatcher CONSUMER_20 = new VideoCallbackDispatcher(20);
    public final static VideoCallbackDispatcher CONSUMER_21 = new VideoCallbackDispatcher(21);
    public final static VideoCallbackDispatcher CONSUMER_22 = new VideoCallbackDispatcher(22);
    public final static VideoCallbackDispatcher CONSUMER_23 = new VideoCallbackDispatcher(23);
    public final static VideoCallbackDispatcher CONSUMER_24 = new VideoCallbackDispatcher(24);
    public final static VideoCallbackDispatcher CONSUMER_25 = new VideoCallbackDispatcher(25);
    public final static VideoCallbackDispatcher CONSUMER_26 = new VideoCallbackDispatcher(26);
    public final static VideoCallbackDispatcher CONSUMER_27 = new VideoCallbackDispatcher(27);
    public final static VideoCallbackDispatcher CONSUMER_28 = new VideoCallbackDispatcher(28);
    /**
     * There is no case 29, so this instance calls onResumed as the default does.
     */
    public final static VideoCallbackDispatcher CONSUMER_29 = new VideoCallbackDispatcher(29);
}
