package com.ixtafen.feedback.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A choice button of the feedback pages that stays checked (drawn selected) once chosen.
 */
public class CheckedButton extends AppCompatButton {
    public boolean checked;

    public CheckedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        setSelected(checked);
    }
}
