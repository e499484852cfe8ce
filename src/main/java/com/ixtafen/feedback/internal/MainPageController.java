/*
 * Runs the in-app feedback dialog. It wires the continue, close, submit, screenshot-card and
 * order-query clicks, and keeps the session's screenshot list in step with four image cards
 * through the sender's bitmap cache. Loaded images are cached and recorded as attachments in
 * onScreenshotLoaded, removal clicks arrive through ActionClickListener, and on submit the typed
 * text is copied into the session before the work is handed to FeedbackSender.
 */
package com.ixtafen.feedback.internal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.applovin.impl.sdk.utils.a0_2;
import com.ixtafen.android.feedback.R;
import com.ixtafen.feedback.view.FeedbackAnimView;

import feedbackui.Dialog;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public final class MainPageController implements View.OnClickListener {

    public final Dialog dialog;
    public final FeedbackPageManager pageManager;
    public final FeedbackMainPage.ScreenshotCard[] screenshotCards;
    public final FeedbackMainPage.CustomSubmitLayout inAppScrollView;
    public final FeedbackSender model;

    /**
     * Set once the user chooses continue; nothing in this class resets it.
     */
    public boolean continued = false;

    // 初始化主页控制器
    public MainPageController(@NonNull Dialog dialog, @NonNull FeedbackPageManager pageManager) {
        this.dialog = dialog;
        this.pageManager = pageManager;
        model = pageManager.model;
        findView(R.id.feedback_continue).setOnClickListener(this);
        findView(R.id.feedback_close).setOnClickListener(this);
        findView(R.id.feedback_submit).setOnClickListener(this);
        // These four cards only receive pick clicks; refreshScreenshots and onScreenshotLoaded
        // work on the card array of inAppScrollView instead.
        screenshotCards = new FeedbackMainPage.ScreenshotCard[]{
                new FeedbackMainPage.ScreenshotCard(findView(R.id.feedback_shot_card_1)),
                new FeedbackMainPage.ScreenshotCard(findView(R.id.feedback_shot_card_2)),
                new FeedbackMainPage.ScreenshotCard(findView(R.id.feedback_shot_card_3)),
                new FeedbackMainPage.ScreenshotCard(findView(R.id.feedback_shot_card_4))};
        inAppScrollView = new FeedbackMainPage.CustomSubmitLayout(findView(R.id.feedback_in_app), false, true);
        for (FeedbackMainPage.ScreenshotCard card : screenshotCards) {
            card.root.setOnClickListener(this);
        }
        TextView queryOrderView = findView(R.id.feedback_query_order);
        // setFlags replaces every paint flag with underline alone, so anti-aliasing has to be
        // switched back on afterwards.
        queryOrderView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        queryOrderView.getPaint().setAntiAlias(true);
        queryOrderView.setOnClickListener(this);
        queryOrderView = findView(R.id.feedback_query_order_2);
        queryOrderView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        queryOrderView.getPaint().setAntiAlias(true);
        queryOrderView.setOnClickListener(this);
    }

    // 使用ID查找对应的View
    @NonNull
    @SuppressWarnings("unchecked")
    public final <T extends View> T findView(@IdRes int id) {
        // Throws rather than returning null; because the cast is unchecked, a wrong view type
        // fails with a ClassCastException where the result is assigned.
        View view = dialog.findViewById(id);
        if (view == null) {
            throw new IllegalArgumentException("ID does not reference a View inside this Dialog");
        }
        return (T) view;
    }

    // 选择截图
    public final void pickScreenshot(FeedbackMainPage.ScreenshotCard screenshotCard,
                                     int attachmentIndex) {
        final Context context = inAppScrollView.root.getContext();
        pageManager.fragment.pickImage(
                new ScreenshotLoader(this, context, screenshotCard, attachmentIndex, 0),
                new a0_2(context, 2));
    }

    // 刷新截图列表
    public final void refreshScreenshots() {
        final List<FeedbackSession.Attachment> screenshots = model.data.screenshots;
        // Cards map to attachments by position. With two attachments, cards 0 and 1 show images
        // with a remove listener, card 2 shows the add button, and card 3 is hidden with its
        // button listener cleared.
        int index = -1;
        for (FeedbackMainPage.ScreenshotCard card : inAppScrollView.screenshotCards) {
            index += 1;
            Bitmap bitmap;
            final int size = screenshots.size();
            if (size > index) {
                final String key = screenshots.get(index).key;
                bitmap = model.bitmapCache.get(key);
                // On a cache miss the bitmap is read through ImageUtils and cached only if it is
                // non-null; an IOException is printed and the card gets a null bitmap.
                if (bitmap == null) {
                    try {
                        bitmap = ImageUtils.loadBitmap(inAppScrollView.root.getContext(), key);
                        if (bitmap != null) {
                            model.bitmapCache.put(key, bitmap);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Mode 1 makes the click call removeScreenshot on this controller with the
                // attachment's key.
                card.setImage(bitmap, new ActionClickListener(this, key, 1));
            } else if (size == index) {
                card.showAddButton();
            } else {
                card.root.setVisibility(View.INVISIBLE);
                card.button.setOnClickListener(null);
            }
        }
    }

    // 截图加载完成的回调
    public final void onScreenshotLoaded(FeedbackMainPage.ScreenshotCard card,
                                         Bitmap bitmap, String key, int index, File file) {
        // Any bitmap already cached for the key is dropped before the new one is stored.
        model.bitmapCache.remove(key);
        model.bitmapCache.put(key, bitmap);
        final FeedbackMainPage.ScreenshotCard nextCard;
        // Slots run from 0 to 3, so the last card has no next card to pass on.
        if (index < 3) {
            nextCard = inAppScrollView.screenshotCards[index + 1];
        } else {
            nextCard = null;
        }
        // The card update is posted through the sender's executor rather than done inline.
        model.executor.post(new com.applovin.impl.a.a.e_2(this, card, bitmap, key, nextCard, 5));
        // A file supplied by the caller is marked for deletion when the JVM exits; without one,
        // the file is looked up from the key through ImageUtils.
        if (file != null) {
            file.deleteOnExit();
        } else {
            file = ImageUtils.getImageFile(card.imageView.getContext(), key, false);
        }

        final FeedbackSession.Attachment attachment =
                new FeedbackSession.Attachment(key, file);
        // Keys are not checked for duplicates, so loading the same key twice adds two attachments.
        model.data.screenshots.add(attachment);
    }

    // 删除截图
    public final void removeScreenshot(String key) {
        final List<FeedbackSession.Attachment> screenshots =
                model.data.screenshots;
        // Only the first attachment with a matching key is removed, and the cards are refreshed
        // even when nothing matched.
        for (final Iterator<FeedbackSession.Attachment> iterator = screenshots.iterator();
             iterator.hasNext(); ) {
            final FeedbackSession.Attachment attachment = iterator.next();
            if (attachment.key.equals(key)) {
                iterator.remove();
                break;
            }
        }
        refreshScreenshots();
    }

    // 点击事件
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.feedback_continue) {
            // Continuing hides the host page and turns this dialog into the in-app form: the hint
            // is hidden, the form is shown, the title changes and the cards are filled from the
            // session.
            pageManager.startPending = false;
            continued = true;
            pageManager.host.dismiss();
            findView(R.id.feedback_in_app_hint).setVisibility(View.GONE);
            findView(R.id.feedback_in_app).setVisibility(View.VISIBLE);
            ((TextView) findView(R.id.feedback_title)).setText(R.string.feedback_in_app);
            refreshScreenshots();
        } else if (id == R.id.feedback_close) {
            // Closing this dialog brings the host page back rather than ending the flow.
            dialog.dismiss();
            pageManager.host.show();
        } else if (id == R.id.feedback_submit) {
            // isValid runs before the empty check, so it is evaluated even when the
            // description is empty. An empty description shows a toast; a missing agreement
            // returns silently.
            final String description = inAppScrollView.descriptionInput.getText().toString();
            boolean agree = inAppScrollView.isValid();
            if (description.isEmpty()) {
                Toast.makeText(inAppScrollView.root.getContext()
                        , R.string.feedback_description_empty
                        , Toast.LENGTH_SHORT).show();
                return;
            }
            if (!agree) {
                return;
            }

            // The contact may be empty; both it and the description are written into the sender's
            // session data before submit is called.
            final String contact = inAppScrollView.contactInput.getText().toString();
            final FeedbackSession data = model.data;
            data.contact = contact;
            data.description = description;

            final Button submitButton = inAppScrollView.root.findViewById(R.id.feedback_submit);
            final FeedbackAnimView animView =
                    inAppScrollView.root.findViewById(R.id.feedback_finish_anim);
            // The final flag is true here, while the finish page's submit passes false.
            model.submit(submitButton, animView,
                    new androidx.constraintlayout.helper.widget.a_2(dialog, 25), true);
        } else if (id == R.id.feedback_shot_card_1) {
            // Card ids 1 to 4 map to slots 0 to 3.
            pickScreenshot(screenshotCards[0], 0);
        } else if (id == R.id.feedback_shot_card_2) {
            pickScreenshot(screenshotCards[1], 1);
        } else if (id == R.id.feedback_shot_card_3) {
            pickScreenshot(screenshotCards[2], 2);
        } else if (id == R.id.feedback_shot_card_4) {
            pickScreenshot(screenshotCards[3], 3);
        } else if (id == R.id.feedback_query_order
                || id == R.id.feedback_query_order_2) {
            // Both order links open the same help page in whichever app handles the view intent.
            final Uri uri = Uri.parse("https://support.google.com/googleplay/answer/2850369");
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            v.getContext().startActivity(intent);
        }
    }
}
