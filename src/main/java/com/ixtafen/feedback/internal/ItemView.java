/*
 * Contract for a list item that builds its view, names its layout resource and redraws its
 * contents.
 */
package com.ixtafen.feedback.internal;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

public interface ItemView<V extends View> {

    @NonNull
    V createView();

    @LayoutRes
    int getLayoutId();

    void refresh();

}
