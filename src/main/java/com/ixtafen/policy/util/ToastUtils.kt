/*
 * Shows centered toasts whose view is the ew_policy_toast layout, inflated as a TextView and
 * filled from a string resource. The two methods differ only in duration.
 */
package com.ixtafen.policy.util

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.StringRes

import com.ixtafen.policy.R

object ToastUtils {

    fun showShortToast(context: Context, @StringRes stringId: Int) {
        // Inflated with no parent because a toast view has none, which the SuppressLint covers;
        // the layout root must be a TextView or the cast throws ClassCastException.
        @SuppressLint("InflateParams") val toastView = LayoutInflater.from(context)
            .inflate(R.layout.ew_policy_toast, null) as TextView
        toastView.setText(stringId)

        Toast(context).apply {
            // Zero x and y offsets keep the toast exactly at the screen center.
            setGravity(Gravity.CENTER, 0, 0)
            duration = Toast.LENGTH_SHORT
            view = toastView
            show()
        }
    }

    fun showLongToast(context: Context, @StringRes stringId: Int) {
        @SuppressLint("InflateParams") val toastView = LayoutInflater.from(context)
            .inflate(R.layout.ew_policy_toast, null) as TextView
        toastView.setText(stringId)
        Toast(context).apply {
            setGravity(Gravity.CENTER, 0, 0)
            duration = Toast.LENGTH_LONG
            view = toastView
            show()
        }
    }


}
