/*
 * Serves two unrelated callback roles. As a billing result listener it starts a product query
 * chain. As a consumer it finishes building video player objects from an Either result. Its five
 * Object fields are untyped slots whose meaning depends on the role and on mode, and each method
 * casts them back. In accept, each branch ends by passing one Either to the stored callback, with
 * success on the left and an Exception on the right.
 */
package com.ixtafen.lib.billing;

import com.ixtafen.lib.billing.core.info.BillingEasyResult;
import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.util.Either;
import com.smaato.sdk.core.util.StateMachine;
import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.model.MediaFile;
import com.smaato.sdk.video.vast.model.VastMediaFileScenario;
import com.smaato.sdk.video.vast.model.VastScenario;
import com.smaato.sdk.video.vast.tracking.VastErrorTracker;
import com.smaato.sdk.video.vast.tracking.macro.PlayerState;
import com.smaato.sdk.video.vast.vastplayer.SkipButtonVisibilityManager;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayerModel;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayerPresenter;
import com.smaato.sdk.video.vast.vastplayer.VideoPlayer;
import com.smaato.sdk.video.vast.vastplayer.VideoTimings;
import com.smaato.sdk.video.vast.vastplayer.VideoViewResizeManager;
import com.smaato.sdk.video.vast.vastplayer.exception.MalformedVideoPlayerException;
import com.smaato.sdk.video.vast.vastplayer.exception.UnsupportedVideoPlayerException;
import com.smaato.sdk.video.vast.vastplayer.l_2;
import com.smaato.sdk.video.vast.vastplayer.r_2;
import com.smaato.sdk.video.vast.vastplayer.s;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenter;

import java.util.List;
import java.util.Objects;

public final class CompositeCallback implements BillingManager.ResultListener, NonNullConsumer {
  /**
   * Selects the accept branch: 1 builds a presenter and any other value builds a player wrapper.
   * onResult ignores it.
   */
  public final int mode;
  public final Object owner;
  public final Object payload;
  public final Object extra;
  public final Object next;
  public final Object last;

  public CompositeCallback(Object owner, Object payload, Object extra, Object next, Object last, int mode) {
    this.mode = mode;
    this.owner = owner;
    this.payload = payload;
    this.extra = extra;
    this.next = next;
    this.last = last;
  }

  @Override
  public void onResult(BillingEasyResult result) {
      BillingManager billing = (BillingManager)owner;
      List inAppIds = (List)payload;
      List productIds = (List)extra;
      List skus = (List)next;
      BillingManager.ProductQueryCallback listener = (BillingManager.ProductQueryCallback)last;
      Objects.requireNonNull(billing);
      List list;
      // Queries non-consumable in-app products first. SubsQueryCallback in mode 1 then queries
      // subscriptions with skus and passes the same productIds list along, so the listener is
      // reached only through the subscription step.
      billing.queryProducts("inapp-non-consumable", inAppIds, list=productIds, result, new SubsQueryCallback(billing, skus, list, listener, 1));
  }
  @Override
  public void accept(Object o) {
    switch(mode){
    case  1 : {
      l_2 factory = (l_2)owner;
      Logger logger = (Logger)payload;
      VastScenario scenario = (VastScenario)extra;
      VastVideoPlayerModel model = (VastVideoPlayerModel)next;
      NonNullConsumer callback = (NonNullConsumer)last;
      Either either = (Either)o;
      Objects.requireNonNull(factory);
      // A non-null right side means the earlier step failed, so the error is passed on unchanged
      // and nothing is built.
      Exception error = (Exception)either.right();
      if (error != null) {
        callback.accept(Either.right(error));
      }
      else {
        // On success the left side must hold the player wrapper, and a null there throws rather
        // than producing a presenter.
        r_2 videoPlayer =  com.smaato.sdk.core.util.Objects.requireNonNull((r_2)either.left());
        VastElementPresenter presenter = factory.c
          .create(logger, scenario.vastMediaFileScenario);
        VastElementPresenter scenarioPresenter = factory.b
          .create(logger, scenario);
        StateMachine stateMachine =    factory.d.create(scenario);
        callback.accept(Either.left(
          new VastVideoPlayerPresenter(logger, model, scenarioPresenter, presenter, videoPlayer,
            stateMachine)));
      }
    break;
    }
    default : {
      s settings = (s)owner;
      VastMediaFileScenario mediaScenario = (VastMediaFileScenario)payload;
      VastErrorTracker errorTracker = (VastErrorTracker)extra;
      NonNullConsumer callback = (NonNullConsumer)next;
      VideoTimings timings = (VideoTimings)last;
      Either either = (Either)o;
      Objects.requireNonNull(settings);
      MediaFile mediaFile = mediaScenario.mediaFile;
      Exception error = (Exception)either.right();
      if (error == null) {
        VideoPlayer player = com.smaato.sdk.core.util.Objects.requireNonNull((VideoPlayer)either.left());
        // Rejects a player whose duration differs from the scenario's by more than 3000 in the
        // units getDuration uses. For example, 33000 against 30000 passes and 33001 fails; a
        // failure tracks code 202 before it is forwarded.
        if (Math.abs(player.getDuration() - mediaScenario.duration) > 3000L) {
          errorTracker.track((new PlayerState.Builder()).setErrorCode(202).build());
          callback.accept(Either.right(new Exception("Video player expecting different duration")));
        } else {
          VideoViewResizeManager resizeManager = VideoViewResizeManager.create(mediaFile);
          SkipButtonVisibilityManager skipManager = SkipButtonVisibilityManager.create(timings);
          // Volume is 0 when settings.c is true and 1 otherwise, set before the player is wrapped
          // and handed on.
          player.setVolume(settings.c ? 0.0f : 1.0f);
          callback.accept(Either.left(new r_2(player, resizeManager, skipManager, settings.b)));
        }
      }
      else {
        // Rethrowing lets the catch clauses sort the error by type: the two player exceptions
        // track code 405 and anything else tracks 400. Either way the original error is forwarded
        // afterwards.
        try {
          throw error;
        } catch (UnsupportedVideoPlayerException
          | MalformedVideoPlayerException exception) {
          errorTracker.track((new PlayerState.Builder()).setErrorCode(405).build());
        } catch (Exception exception) {
          errorTracker.track((new PlayerState.Builder()).setErrorCode(400).build());
        }
        callback.accept(Either.right(error));
      }
    }
    }
  }
}
