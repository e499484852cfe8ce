package com.tjbaobao.framework.listener;

import android.content.DialogInterface;
import android.view.View;

/**
 * Stand-in for the maker's framework com.tjbaobao.framework (served by no registry): what a TJDialog reports.
 * resultType is the id of the view whose click closed the dialog, 0 otherwise.
 */
public interface OnTJDialogListener {
    default void onDismiss(DialogInterface dialog, int resultType) {
    }

    default void onBtContinueClick(View view) {
    }

    default void onBtCloseClick(View view) {
    }

    default void onBtCancelClick(View view) {
    }
}
