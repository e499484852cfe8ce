/*
 * Dialog with the ABTest_Dialog style that shows a card with an EditText and a confirm button.
 * show() plays a scale-in animation on the card. The listener field is left for the caller to set.
 */
package com.ixtafen.lib.ui.config;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.animation.OvershootInterpolator;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

public class ABTestEditDialog extends Dialog {

    public final CardView card;
    public final EditText editText;
    public EditDialogListener listener;

    public ABTestEditDialog(@NonNull Context context) {
        super(context, R.style.ABTest_Dialog);
        setContentView(LayoutInflater.from(context).inflate(R.layout.abtest_edit_dialog_layout, null));
        card = findViewById(R.id.cardView);

        editText = findViewById(R.id.etData);
        findViewById(R.id.btConfirm).setOnClickListener(new com.applovin.impl.a.a.b_2(this, 5));
    }

    @Override
    public void show() {
        super.show();
        // The card starts at 80% scale and animates to full size. The overshoot interpolator makes
        // it grow slightly past full size before it settles.
        card.setScaleX(0.8f);
        card.setScaleY(0.8f);
        card.animate().scaleX(1f).scaleY(1f).setInterpolator(new OvershootInterpolator());
    }

    public interface EditDialogListener {
    }
}
