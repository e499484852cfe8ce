package com.tjbaobao.framework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.tjbaobao.framework.R;
import com.tjbaobao.framework.listener.OnTJDialogListener;

/**
 * Stand-in for the maker's framework com.tjbaobao.framework (served by no registry): a dialog on a layout and a
 * theme. The layout may hold fw_dialog_win_title and the buttons fw_dialog_win_bt_close / _bt_continue /
 * _bt_cancel; their clicks, and those on the ids of onInitClick(), go to onClick, which tells the
 * OnTJDialogListener (close, cancel, else continue). The close button always closes the dialog; the continue and
 * cancel buttons close it unless setBtClickClose(false).
 */
public class TJDialog extends Dialog implements View.OnClickListener {
    public final Handler baseHandler = new Handler(Looper.getMainLooper());
    protected final View baseView;
    private OnTJDialogListener onTJDialogListener;
    private DialogInterface.OnDismissListener dismissListener;
    private boolean btClickClose = true;
    private int windowAnimExitId;
    private int resultType;
    private boolean exiting;

    public TJDialog(Context context, int layoutId, int themeId) {
        super(context, themeId);
        baseView = LayoutInflater.from(getContext()).inflate(layoutId, null);
        setContentView(baseView);
        super.setOnDismissListener(dialog -> handleDismiss(this, dialog));
    }

    public static void handleDismiss(TJDialog tjDialog, DialogInterface dialog) {
        tjDialog.exiting = false;
        if (tjDialog.onTJDialogListener != null) {
            tjDialog.onTJDialogListener.onDismiss(dialog, tjDialog.resultType);
        }
        if (tjDialog.dismissListener != null) {
            tjDialog.dismissListener.onDismiss(dialog);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onInitView(baseView);
        int[] ids = onInitClick();
        for (int id : new int[]{R.id.fw_dialog_win_bt_close, R.id.fw_dialog_win_bt_continue, R.id.fw_dialog_win_bt_cancel}) {
            listen(id);
        }
        if (ids != null) {
            for (int id : ids) {
                listen(id);
            }
        }
    }

    private void listen(int id) {
        View view = findViewById(id);
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    public void onInitView(View baseView) {
    }

    public int[] onInitClick() {
        return null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        resultType = id;
        boolean isButton = id == R.id.fw_dialog_win_bt_close || id == R.id.fw_dialog_win_bt_continue || id == R.id.fw_dialog_win_bt_cancel;
        if (onTJDialogListener != null) {
            if (id == R.id.fw_dialog_win_bt_close) {
                onTJDialogListener.onBtCloseClick(v);
            } else if (id == R.id.fw_dialog_win_bt_cancel) {
                onTJDialogListener.onBtCancelClick(v);
            } else {
                onTJDialogListener.onBtContinueClick(v);
            }
        }
        if (id == R.id.fw_dialog_win_bt_close || isButton && btClickClose) {
            dismiss();
        }
    }

    @Override
    public void show() {
        resultType = 0;
        super.show();
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getContext().getString(titleId));
    }

    @Override
    public void setTitle(CharSequence title) {
        TextView titleView = findViewById(R.id.fw_dialog_win_title);
        if (titleView != null) {
            titleView.setText(title);
        } else {
            super.setTitle(title);
        }
    }

    public void setBtClickClose(boolean btClickClose) {
        this.btClickClose = btClickClose;
    }

    /**
     * The layout plays this animation when the dialog closes; the window goes when it has run.
     */
    public void setWindowAnimExitId(int animId) {
        windowAnimExitId = animId;
    }

    public void setOnTJDialogListener(OnTJDialogListener listener) {
        onTJDialogListener = listener;
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

    @Override
    public void dismiss() {
        if (windowAnimExitId == 0 || !isShowing()) {
            super.dismiss();
        } else if (!exiting) {
            exiting = true;
            Animation animation = AnimationUtils.loadAnimation(getContext(), windowAnimExitId);
            baseView.startAnimation(animation);
            baseHandler.postDelayed(super::dismiss, animation.getDuration());
        }
    }

    /**
     * Closes the dialog at once and drops what it still has posted; for the owner's onDestroy.
     */
    public void destroy() {
        baseHandler.removeCallbacksAndMessages(null);
        if (isShowing()) {
            super.dismiss();
        }
    }
}
