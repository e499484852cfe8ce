/*
 * Drives a two-step feedback page: a select layout whose scene and subtype check buttons pick a
 * reason, and a submit layout with a description, a contact field and four screenshot cards.
 * Button clicks write the chosen id and terminal flag into the sender's session, then route to the
 * submit page, to feedbackFlow's finish page, or to FeedbackDialog. loadScreenshot hands a card to
 * the fragment's image picker, onScreenshotLoaded records a loaded image, and refreshScreenshots
 * redraws all cards from the session's attachment list. SwitchAnimator cross-animates the heights
 * of the two button containers. sender, feedbackFlow and descriptionKeys must be set before
 * buttons are built or clicked.
 */
package com.ixtafen.feedback.internal;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.applovin.impl.sdk.utils.a0_2;
import com.ixtafen.android.feedback.R;
import com.ixtafen.feedback.view.CheckedButton;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FeedbackPageController implements View.OnClickListener {
  /**
   * Iterated to keep a single scene selected and to find the checked one; SceneButton's
   * constructor does not add itself here.
   */
  public final List<SceneButton> sceneButtons = new ArrayList<>();
  public final FeedbackMainPage page;
  /**
   * Running height animation, or null once its own end or cancel callback has run.
   */
  public SwitchAnimator animator;
  public FeedbackSender sender;
  /**
   * Description keys in priority order, used by findFirstDescription to pick each button label.
   */
  public List<String> descriptionKeys;
  public FeedbackPageManager feedbackFlow;
  public FeedbackReason reason;

  public FeedbackPageController(FeedbackMainPage page) {
    this.page = page;
  }

  /**
   * Moves the indicator to state 2 and animates both layouts for 200 ms; the feedback_prev branch
   * of onClick performs the opposite pairing with state 1.
   */
  public final void showSubmitPage() {
    page.getIndicator().setCurrentState(2);
    SlideAnimations.slide(page.getSelectLayout().root, (short) 3, 200, null);
    SlideAnimations.slide(page.getCustomSubmitLayout().root, (short) 1, 200, null);
  }

  /**
   * The card and its index travel with the ScreenshotLoader handed to the fragment's image picker.
   */
  public final void loadScreenshot(FeedbackMainPage.ScreenshotCard card, int index) {
    Context context = page.getContext();
    feedbackFlow.fragment
      .pickImage(new ScreenshotLoader(this, context, card, index, 1),
        new a0_2(context, 3));
  }

  /**
   * Redraws every card from the screenshot list: a card whose index has an attachment shows its
   * bitmap, the card whose index equals the list size shows the add button, and later cards are
   * hidden with their click listener removed. E.g. with two attachments, cards 0 and 1 show
   * images, card 2 offers adding and card 3 is hidden.
   */
  public final void refreshScreenshots() {
    List<FeedbackSession.Attachment> files = sender.data.screenshots;
    int index = -1;
    for (FeedbackMainPage.ScreenshotCard card : page.getCustomSubmitLayout().screenshotCards) {
      index++;
      final int size = files.size();
      if (size > index) {
        final String key = files.get(index).key;
        // Cache first, then decode from the image file and cache the result; if the file is
        // missing or reading fails, the card gets a null bitmap.
        Bitmap bitmap = sender.bitmapCache.get(key);
        if (bitmap == null) {
          try {
            bitmap = ImageUtils.loadBitmap(page.getContext(), key);
            if (bitmap != null) {
              sender.bitmapCache.put(key, bitmap);
            }
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
        card.setImage(bitmap, new ActionClickListener(this, key, 0));
      } else if (size == index) {
        card.showAddButton();
      } else {
        card.root.setVisibility(View.INVISIBLE);
        card.button.setOnClickListener(null);
      }
    }
  }

  /**
   * Replaces any cached bitmap for the key, posts the card update together with the next card,
   * then appends the attachment to the session list.
   */
  public final void onScreenshotLoaded(FeedbackMainPage.ScreenshotCard card, Bitmap bitmap, String key, final int index, File file) {
    sender.bitmapCache.remove(key);
    sender.bitmapCache.put(key, bitmap);
    // Next card, if any; index 3 is the last of the four cards, so it gets null, while index 1
    // yields card 2.
    FeedbackMainPage.ScreenshotCard addCard =
        index < 3
            ? page.getCustomSubmitLayout().screenshotCards[index + 1]
            : null;
    sender.executor.post(new com.applovin.impl.a.a.e_2(this, card, bitmap, key, addCard, 6));
    // A provided file is scheduled for deletion at VM exit; without one, the attachment points at
    // the cache file for the key, resolved in read mode so no directory is created.
    if (file != null) {
      file.deleteOnExit();
    } else {
      file = ImageUtils.getImageFile(card.imageView.getContext(), key, false);
    }
    sender.data.screenshots.add(new FeedbackSession.Attachment(key, file));
  }

  /**
   * Drops the first attachment with the key and redraws, so later screenshots shift one card left;
   * e.g. removing the first of three leaves cards 0 and 1 filled and card 2 showing add.
   */
  public final void removeScreenshot(String key) {
    for (final Iterator<FeedbackSession.Attachment> i = sender.data.screenshots.iterator();
         i.hasNext(); ) {
      if (i.next().key.equals(key)) {
        i.remove();
        break;
      }
    }
    refreshScreenshots();
  }

  public void toggleSubtypes(boolean toSubtypes) {
    // Cancel runs before the field is reassigned, because the old animator's cancel callback sets
    // the field to null and collapses its hiding view.
    if (animator != null) {
      animator.cancel();
    }
    FeedbackMainPage.SelectLayout layout = page.getSelectLayout();
    animator = this.new SwitchAnimator(toSubtypes);
    animator.start();
    // The separator is only ever revealed here; the first switch makes it visible and nothing here
    // hides it again.
    if (layout.separator.getVisibility() == View.INVISIBLE) {
      layout.separator.setVisibility(View.VISIBLE);
    }
    // true expands the scene container and shows subtypeHint; false expands the subtype container
    // and shows sceneHint.
    if (toSubtypes) {
      layout.sceneHint.setVisibility(View.INVISIBLE);
      layout.subtypeHint.setVisibility(View.VISIBLE);
    } else {
      layout.sceneHint.setVisibility(View.VISIBLE);
      layout.subtypeHint.setVisibility(View.INVISIBLE);
    }
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();
    if (id == R.id.feedback_scene_button) {
      // Only expands the scene container once it is GONE, which the animator's end or cancel
      // callback sets on the collapsed view.
      if (page.getSelectLayout().sceneContainer.getVisibility() == View.GONE) {
        toggleSubtypes(true);
      }
    } else if (id == R.id.feedback_subtype_button) {
      if (page.getSelectLayout().sceneContainer.getVisibility() == View.VISIBLE) {
        // Switches to the subtype container only when a scene is checked; SceneButton clicks leave
        // at most one checked.
        for (SceneButton button : sceneButtons) {
          if (button.button.checked) {
            toggleSubtypes(false);
          }
        }
      }
    } else if (id == R.id.feedback_submit) {
      FeedbackMainPage.CustomSubmitLayout layout = page.getCustomSubmitLayout();
      String description = layout.descriptionInput.getText().toString();
      // Validity is computed up front but only consulted when the description is non-empty;
      // non-empty text in an invalid form does nothing here.
      boolean valid = layout.isValid();
      if (description.isEmpty()) {
        Toast.makeText(
                page.getContext(), R.string.feedback_description_empty, Toast.LENGTH_SHORT)
            .show();
      } else if (valid) {
        String contact = layout.contactInput.getText().toString();
        // An empty contact is stored as null.
        sender.data.contact = contact.isEmpty() ? null : contact;
        sender.data.description = description;
        feedbackFlow.showFinishPage();
      }
    } else if (id == R.id.feedback_prev) {
      page.getIndicator().setCurrentState(1);
      SlideAnimations.slide(page.getCustomSubmitLayout().root, (short) 2, 200);
      SlideAnimations.slide(page.getSelectLayout().root, (short) 1, 200);
    } else if (id == R.id.feedback_shot_card_1) {
      loadScreenshot(page.getCustomSubmitLayout().screenshotCards[0], 0);
    } else if (id == R.id.feedback_shot_card_2) {
      loadScreenshot(page.getCustomSubmitLayout().screenshotCards[1], 1);
    } else if (id == R.id.feedback_shot_card_3) {
      loadScreenshot(page.getCustomSubmitLayout().screenshotCards[2], 2);
    } else if (id == R.id.feedback_shot_card_4) {
      loadScreenshot(page.getCustomSubmitLayout().screenshotCards[3], 3);
    }
  }

  /**
   * Check button for one scene in the scene container; clicks behave like a radio group across
   * sceneButtons.
   */
  public final class SceneButton implements View.OnClickListener {
    public final FeedbackPageController controller = FeedbackPageController.this;
    public final FeedbackReason.Scene scene;
    public final CheckedButton button;
    public final LayoutInflater inflater;

    public SceneButton(FeedbackReason.Scene scene, LayoutInflater inflater) {
      this.scene = scene;
      this.inflater = inflater;
      // Inflated with the container as parent but not attached, so the container's layout params
      // apply, then added explicitly.
      button = (CheckedButton)
          inflater.inflate(
              R.layout.feedback_check_button, page.getSelectLayout().sceneContainer, false);
      page.getSelectLayout().sceneContainer.addView(button);
      button.setOnClickListener(this);
      // Label is the first description found for descriptionKeys, or null if none match.
      button.setText(ImageUtils.findFirstDescription(descriptionKeys, scene.descriptions));
    }

    @Override
    public void onClick(View view) {
      // State before this click, telling a first click (rebuild subtypes) from a repeat click on
      // the checked scene (switch to the subtype container).
      boolean checked0 = button.checked;
      button.setChecked(true);
      for (SceneButton other : sceneButtons) {
        if (other != this) {
          other.button.setChecked(false);
        }
      }
      FeedbackSession session = sender.data;
      session.draftKey = scene.sceneId;
      session.sent = scene.terminal;
      // A terminal scene needs no subtype, so its button is unchecked again and the submit page is
      // shown.
      if (scene.terminal) {
        button.setChecked(false);
        showSubmitPage();
      } else {
        LinearLayout holder = page.getSelectLayout().subtypeContainer;
        if (!checked0) {
          // Old subtype buttons are cleared before the new scene's subtypes add theirs to the
          // container.
          holder.removeAllViews();
          for (FeedbackReason.Subtype subtype : scene.subtypes) {
            new SubtypeButton(scene, subtype, inflater);
          }
          holder.post(new androidx.constraintlayout.helper.widget.a_2(this, 27));
        } else {
          toggleSubtypes(false);
        }
      }
    }
  }

  /**
   * Check button for one subtype in the subtype container; its click records the subtype in the
   * session and routes the flow.
   */
  public final class SubtypeButton implements View.OnClickListener {
    public final FeedbackReason.Subtype subtype;
    public final FeedbackReason.Scene scene;

    public SubtypeButton(
        FeedbackReason.Scene scene,
        FeedbackReason.Subtype subtype,
        LayoutInflater inflater) {
      this.subtype = subtype;
      this.scene = scene;
      Button button = (CheckedButton)
          inflater.inflate(
              R.layout.feedback_check_button, page.getSelectLayout().subtypeContainer, false);
      page.getSelectLayout().subtypeContainer.addView(button);
      button.setOnClickListener(this);
      button.setText(ImageUtils.findFirstDescription(descriptionKeys, subtype.descriptions));
    }

    @Override
    public void onClick(View view) {
      // Written before routing, so the id and terminal flag are recorded on all three paths below.
      FeedbackSession session = sender.data;
      session.draftKey = subtype.subtypeId;
      session.sent = subtype.terminal;
      // A fixed subtype id hides the host and opens FeedbackDialog.
      if ("xd45kd8jfn661jqa".equals(subtype.subtypeId)) {
        feedbackFlow.host.hide();
        new feedback.FeedbackDialog(
            page.getContext(), feedbackFlow, sender.reporter)
            .show();
      } else if (subtype.terminal
          || "i75prmjxx42t7mya".equals(scene.sceneId)) {
        // Terminal subtypes, and every subtype under one fixed scene id, go to the submit page;
        // all others go to the finish page.
        showSubmitPage();
      } else {
        feedbackFlow.showFinishPage();
      }
    }
  }

  /**
   * Animates over 200 ms from 0 to 1: the showing container grows from 0 to its measured height
   * while the hiding one shrinks to 0.
   */
  public final class SwitchAnimator extends ValueAnimator
      implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {

    public final float showingHeight;
    public final View showingView;
    public final float hidingHeight;
    public final View hidingView;

    public SwitchAnimator(boolean toSubtypes) {
      FeedbackMainPage.SelectLayout layout = page.getSelectLayout();
      showingView = toSubtypes ? layout.sceneContainer : layout.subtypeContainer;
      hidingView = !toSubtypes ? layout.sceneContainer : layout.subtypeContainer;
      // Made visible first so it is drawn while it grows from height 0.
      showingView.setVisibility(View.VISIBLE);
      // Both containers are measured at the root's exact width with unbounded height to learn
      // their natural heights before any height is overridden.
      int widthSpec = View.MeasureSpec.makeMeasureSpec(layout.root.getWidth(), View.MeasureSpec.EXACTLY);
      int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
      showingView.measure(widthSpec, heightSpec);
      showingHeight = showingView.getMeasuredHeight();
      hidingView.measure(widthSpec, heightSpec);
      hidingHeight = hidingView.getMeasuredHeight();
      addUpdateListener(this);
      addListener(this);
      setDuration(200);
      setFloatValues(0, 1);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
      // Clears the controller's reference and collapses the hidden view, restoring WRAP_CONTENT so
      // its next measurement gives its natural height.
      animator = null;
      hidingView.setVisibility(View.GONE);
      ViewGroup.LayoutParams params = hidingView.getLayoutParams();
      params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
      hidingView.setLayoutParams(params);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
      animator = null;
      hidingView.setVisibility(View.GONE);
      ViewGroup.LayoutParams params = hidingView.getLayoutParams();
      params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
      hidingView.setLayoutParams(params);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {}

    @Override
    public void onAnimationStart(Animator animation) {}

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
      float value = (Float) animation.getAnimatedValue();
      ViewGroup.LayoutParams params = showingView.getLayoutParams();
      // E.g. showing 200 px, hiding 300 px, value 0.25: showing becomes 50 px and hiding 225 px.
      params.height = (int) (value * showingHeight);
      showingView.setLayoutParams(params);
      params = hidingView.getLayoutParams();
      params.height = (int) ((1 - value) * hidingHeight);
      hidingView.setLayoutParams(params);
    }
  }
}
