/*
 * Once inflation ends, the page wraps its children in plain holder objects and builds a
 * FeedbackPageController. On the first attachment it binds that controller to the shared page
 * manager, the manager's model and locales, and the reason taken from its page arguments. The
 * controller then becomes the click listener of the four listed buttons and of every screenshot
 * slot, and it gets one scene button for each scene. The same arguments pick the opening step and
 * fill step 2 from the session.
 */
package com.ixtafen.feedback.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.ixtafen.android.feedback.R;

/**
 * The main page of a reason: step 1 chooses a scene and its subtype (SelectLayout), step 2 takes
 * the description, a contact and up to four screenshots (CustomSubmitLayout). Its controller is a
 * FeedbackPageController; the reason comes from the page manager's arguments for this layout.
 */
public class FeedbackMainPage extends LinearLayout implements ItemView<FeedbackMainPage> {
    public static final int LAYOUT_ID = R.layout.feedback_page_main;

    public Indicator indicator;
    public SelectLayout selectLayout;
    public CustomSubmitLayout customSubmitLayout;
    public FeedbackPageController controller;

    public FeedbackMainPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The holders look up their views once, here, so each id must be in this page's layout; a
        // missing id leaves a null view in the holder.
        indicator = new Indicator(findViewById(R.id.feedback_indicator));
        selectLayout = new SelectLayout(findViewById(R.id.feedback_select));
        // This page requires neither a contact nor the agreement box, so isValid always returns
        // true for it.
        customSubmitLayout = new CustomSubmitLayout(findViewById(R.id.feedback_submit_layout), false, false);
        controller = new FeedbackPageController(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A flow that is already set marks the page as bound. A detach and reattach therefore
        // don't add listeners and scene buttons a second time or reset the step.
        if (controller.feedbackFlow != null) {
            return;
        }
        FeedbackPageManager manager = FeedbackState.SingletonHolder.INSTANCE.getPage();
        // The arguments are an array: the reason, whether to open at step 2, and the sent flag. A
        // null array or a null Boolean throws when it is read below.
        Object[] args = (Object[]) manager.pageArgs.get(LAYOUT_ID);
        controller.feedbackFlow = manager;
        controller.sender = manager.model;
        controller.descriptionKeys = manager.locales;
        controller.reason = (FeedbackReason) args[0];
        for (int id : new int[]{R.id.feedback_scene_button, R.id.feedback_subtype_button, R.id.feedback_submit, R.id.feedback_prev}) {
            findViewById(id).setOnClickListener(controller);
        }
        for (ScreenshotCard card : customSubmitLayout.screenshotCards) {
            card.root.setOnClickListener(controller);
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Scene buttons follow the reason's scene order; SceneButton is an inner class, so each
        // one belongs to this controller.
        for (FeedbackReason.Scene scene : controller.reason.scenes) {
            controller.sceneButtons.add(controller.new SceneButton(scene, inflater));
        }
        FeedbackSession session = manager.model.data;
        if ((Boolean) args[1]) {
            // straight to step 2: a reason to write about, or a stored draft (which keeps its key)
            if (session.description == null) {
                session.draftKey = controller.reason.reasonId;
            }
            session.sent = (Boolean) args[2];
            customSubmitLayout.descriptionInput.setText(session.description);
            customSubmitLayout.contactInput.setText(session.contact);
            indicator.setCurrentState(2);
            selectLayout.root.setVisibility(GONE);
            customSubmitLayout.root.setVisibility(VISIBLE);
        } else {
            // Step 1 changes only the indicator; which layout shows is left as the layout file
            // sets it.
            indicator.setCurrentState(1);
        }
        // Runs in both branches, after any draft text has been put in the inputs.
        controller.refreshScreenshots();
    }

    public Indicator getIndicator() {
        return indicator;
    }

    public SelectLayout getSelectLayout() {
        return selectLayout;
    }

    public CustomSubmitLayout getCustomSubmitLayout() {
        return customSubmitLayout;
    }

    @NonNull
    @Override
    public FeedbackMainPage createView() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return LAYOUT_ID;
    }

    @Override
    public void refresh() {
    }

    /** The two steps' marks; the current one is drawn selected. */
    public static class Indicator {
        public final ViewGroup root;

        public Indicator(ViewGroup root) {
            this.root = root;
        }

        /**
         * Selects only the child at index step - 1. Step 2 selects the second mark and clears the
         * first; a step of 0 or one past the child count leaves every mark cleared.
         */
        public void setCurrentState(int step) {
            for (int i = 0; i < root.getChildCount(); i++) {
                root.getChildAt(i).setSelected(i == step - 1);
            }
        }
    }

    public static class SelectLayout {
        public final View root;
        public final ViewGroup sceneContainer;
        public final LinearLayout subtypeContainer;
        public final View separator;
        public final View sceneHint;
        public final View subtypeHint;

        public SelectLayout(View root) {
            this.root = root;
            sceneContainer = root.findViewById(R.id.feedback_scene_container);
            subtypeContainer = root.findViewById(R.id.feedback_subtype_container);
            separator = root.findViewById(R.id.feedback_separator);
            sceneHint = root.findViewById(R.id.feedback_scene_hint);
            subtypeHint = root.findViewById(R.id.feedback_subtype_hint);
        }
    }

    /**
     * Description, contact and the four screenshot slots; a form may ask for a contact and for
     * the agreement box to be ticked before it is sent.
     */
    public static class CustomSubmitLayout {
        public final View root;
        public final ScreenshotCard[] screenshotCards;
        public final EditText descriptionInput;
        public final EditText contactInput;
        public final boolean contactRequired;
        public final boolean agreementRequired;

        public CustomSubmitLayout(View root, boolean contactRequired, boolean agreementRequired) {
            this.root = root;
            this.contactRequired = contactRequired;
            this.agreementRequired = agreementRequired;
            // Always four slots, and the array order follows the card ids 1 to 4.
            screenshotCards = new ScreenshotCard[]{
                    new ScreenshotCard(root.findViewById(R.id.feedback_shot_card_1)),
                    new ScreenshotCard(root.findViewById(R.id.feedback_shot_card_2)),
                    new ScreenshotCard(root.findViewById(R.id.feedback_shot_card_3)),
                    new ScreenshotCard(root.findViewById(R.id.feedback_shot_card_4))};
            descriptionInput = root.findViewById(R.id.feedback_description);
            contactInput = root.findViewById(R.id.feedback_contact);
        }

        /**
         * With a contact required, one made only of spaces trims to empty and fails. With the
         * agreement required, the box must be ticked. When neither is required, the form is always
         * valid.
         */
        public boolean isValid() {
            if (contactRequired && contactInput.getText().toString().trim().isEmpty()) {
                return false;
            }
            // The box is looked up only when it is required, so a form without it never reads it.
            return !agreementRequired || ((CheckBox) root.findViewById(R.id.feedback_agreement)).isChecked();
        }
    }

    /**
     * One screenshot slot: its picture with a remove button, or the empty slot to add one.
     */
    public static class ScreenshotCard {
        public final View root;
        public final ImageView imageView;
        public final View button;

        public ScreenshotCard(View root) {
            this.root = root;
            imageView = root.findViewById(R.id.feedback_shot_image);
            button = root.findViewById(R.id.feedback_shot_remove);
        }

        /**
         * Shows the picture and binds the remove button to removeListener; the slot stays visible.
         */
        public void setImage(Bitmap bitmap, View.OnClickListener removeListener) {
            root.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(bitmap);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(removeListener);
        }

        /**
         * INVISIBLE keeps the button's space in the slot, and clearing its listener stops a stale
         * remove from firing.
         */
        public void showAddButton() {
            root.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(null);
            button.setVisibility(View.INVISIBLE);
            button.setOnClickListener(null);
        }
    }
}
