/*
 * Routes a view click to one of many actions chosen by a, with b as the object acted on. Most
 * routes finish an activity, dismiss a dialog, notify an optional listener, or forward b and the
 * view to a static handler. A few carry logic: opening a tapped ad card, saving an edited A/B test
 * value, opening the edit dialog for a parameter row, toggling the selected config row and
 * flipping the privacy checkbox. Routes 5 and 6 work together. Route 6 stores a j_2 holding
 * activity, value, parameter and row index as the edit dialog's listener, and route 5 reads them
 * back on save.
 */
package com.applovin.impl.a.a

import adapter.ABParameterAdapter as ParameterAdapter
import adcard.AdCardDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import click.ClickCallback
import com.applovin.exoplayer2.a.i_2
import com.applovin.exoplayer2.dispatch.j_2
import com.applovin.mediation.nativeAds.MaxNativeAd
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.ixtafen.ad.card.adapter.CardPagerAdapter
import com.ixtafen.ad.card.info.ConfigInfo
import storage.ConfigStore
import com.ixtafen.lib.config.IxtafenABTest
import com.ixtafen.lib.config.abtest.info.ABParameterInfo
import com.ixtafen.lib.config.abtest.info.ABValueInfo
import com.ixtafen.lib.ui.config.ABTestEditDialog
import com.ixtafen.lib.ui.config.IABTestActivity
import com.ixtafen.lib.ui.config.IIxtafenConfigActivity
import com.ixtafen.lib.ui.config.IIxtafenConfigActivity.ConfigAdapter
import com.ixtafen.lib.ui.config.IIxtafenConfigActivity.ConfigAdapter.ConfigViewHolder
import com.ixtafen.lib.ui.config.ABTestAdapter as ValueAdapter
import com.ixtafen.lib.ui.console.plugins.BaseInfoActivity
import com.ixtafen.lib.ui.console.plugins.CheckListActivity
import com.ixtafen.lib.ui.console.plugins.SdkVersionActivity
import com.ixtafen.lib.ui.event.IIxtafenEventActivity
import com.ixtafen.lib.ui.event.IIxtafenEventCheckedActivity
import com.ixtafen.policy.dialog.PolicyContentDialog
import com.ixtafen.policy.dialog.PrivacyDialog
import com.ixtafen.tj.logicpic.dialog.ToolsBombDialog
import com.ixtafen.tj.logicpic.dialog.ToolsFindDialog
import com.ixtafen.tj.logicpic.dialog.ToolsTintDialog
import com.draratix.android.sdk.activity.DraraTixBaseViewController
import com.draratix.android.sdk.activity.DraraTixNoOffersActivity
import com.draratix.android.sdk.activity.DraraTixVastViewController
import com.smaato.sdk.core.mvvm.view.SmaatoSdkViewDelegate
import com.smaato.sdk.core.ui.WatermarkImageButton
import com.smaato.sdk.interstitial.view.InterstitialAdActivity
import com.smaato.sdk.nativead.view.NativeAdRendererImpl
import com.smaato.sdk.nativead.view.RendererHelper
import ui.CloseableDialog

/**
 * Shared click listener: [a] selects the action, [b] is the object it works on.
 */
class b_2(@JvmField val b: Any?, @JvmField val a: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (a) {
            0 -> com.applovin.impl.a.a.a_2.e(b as com.applovin.impl.a.a.a_2, view)
            1 -> com.applovin.impl.a.a.b.a.c_2.a(b as com.applovin.impl.a.a.b.a.c_2, view)
            2 -> MaxNativeAdView.b(b as MaxNativeAd, view)
            3 -> {
                val viewHolder = b as CardPagerAdapter.ViewHolder
                val adapterPosition = viewHolder.adapterPosition
                val cardAdapter = viewHolder.adapter
                cardAdapter.run {
                    // adapterPosition is -1 when the holder is not bound, so any out-of-range
                    // position leaves onClick without acting.
                    if (adapterPosition < 0 || adapterPosition >= adInfos.size) return
                    // The adapter's callback is an i_2 used here only as a holder: b, c and d are
                    // the dialog, context and config.
                    val cardCallback = callback as i_2
                    val adInfo = adInfos[adapterPosition]
                    val cardDialog = cardCallback.b as AdCardDialog
                    val context = cardCallback.c as Context
                    val config = cardCallback.d as ConfigInfo
                    cardDialog.listener?.onAdClick(adInfo)
                    try {
                        // A null or empty link falls back to the package's Play Store page, e.g.
                        // pkg "a.b" gives .../details?id=a.b. Only URLs not ending in "apk" are
                        // opened, with an ACTION_VIEW intent.
                        val url = if (!adInfo.link.isNullOrEmpty()) adInfo.link else "https://play.google.com/store/apps/details?id=${adInfo.pkg}"
                        if (url.endsWith("apk")) {
                            adInfo.title
                        } else {
                            context.startActivity(Intent(Intent.ACTION_VIEW).apply {
                                setData(Uri.parse(url))
                            })
                        }
                        // The weight is set to 0 and saved through the config whether or not an
                        // activity was started; then the dialog reloads its list.
                        adInfo.weight = 0
                        config.setWeight(adInfo)
                        cardDialog.update(context)
                        // The list may change size in update, so the old position is checked again
                        // before that row is redrawn and the pager re-transformed.
                        if (adapterPosition < cardDialog.adList.size) {
                            cardDialog.adapter.notifyItemChanged(adapterPosition)
                            cardDialog.pager.requestTransform()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            4 -> (b as AdCardDialog).run {
                // The static showing flag is cleared before the dialog is dismissed.
                AdCardDialog.showing = false
                dismiss()
            }
            5 -> {
                val dialog = b as ABTestEditDialog
                val listener = dialog.listener
                if (listener != null) {
                    val newValue: String? = dialog.editText.text.toString()
                    // The listener is the j_2 set up by route 6: b is the activity, c the value, d
                    // the parameter and a the row index.
                    val callback = listener as j_2
                    val activity = callback.b as IABTestActivity
                    val valueInfo = callback.c as ABValueInfo
                    val parameterInfo = callback.d as ABParameterInfo
                    val index = callback.a
                    activity.run {
                        val valueName = valueInfo.name
                        val parameterKey = parameterInfo.key
                        // A stored value that is missing or invalid is replaced by a new
                        // ABValueInfo under the same name, so the edit lands in a fresh entry.
                        var info = IxtafenABTest.getValueInfo(valueName)
                        if (info == null || !info.isValid) {
                            info = ABValueInfo(valueName, "")
                            info.parameterMap[parameterKey] = newValue ?: "*#null#*"
                        } else {
                            info.parameterMap[parameterKey] = newValue ?: "*#null#*"
                        }
                        // The same entry goes into the admin map and the A/B map. Each map is
                        // saved as JSON under its own key, and only then is the value applied.
                        IxtafenABTest.adminValueMap[info.name] = info
                        ConfigStore.save("ab_test_admin_history", IxtafenABTest.gson.toJson(IxtafenABTest.adminValueMap))
                        IxtafenABTest.abValueMap[info.name] = info
                        ConfigStore.save("ab_test_ab_history_v3", IxtafenABTest.gson.toJson(IxtafenABTest.abValueMap))
                        IxtafenABTest.applyValue(info)
                        // Only the edited row in the activity's list is changed and redrawn.
                        values[index].parameterMap[parameterInfo.key] = newValue
                        adapter.notifyItemChanged(index)
                    }
                }
                // The dialog is dismissed in every case, even when no listener was set.
                dialog.dismiss()
            }
            6 -> {
                val viewHolder = b as ParameterAdapter.ViewHolder
                // Two adapters are nested. This holder's position picks the parameter. The
                // listener's b is the holder of the outer value row, whose position picks the
                // value. If either position is out of range, the click ends with nothing opened.
                val outerClass = viewHolder.outer
                if (outerClass.listener != null) {
                    val index = viewHolder.adapterPosition
                    if (index < 0 || index >= outerClass.items.size) return
                    val callback = outerClass.listener
                    val info = outerClass.items[index] as ABParameterInfo
                    val viewHolder2 = callback.b as ValueAdapter.ABTestViewHolder
                    val outerClass2 = viewHolder2.outer
                    if (outerClass2.listener != null) {
                        val index2 = viewHolder2.adapterPosition
                        if (index2 < 0 || index2 >= outerClass2.items.size) return
                        val valueInfo = outerClass2.items[index2]
                        // The activity is reached through the value adapter's listener, an
                        // androidx.activity.result.a_2 whose b field holds it.
                        val activity = (outerClass2.listener as androidx.activity.result.a_2).b as IABTestActivity
                        // Locking on the activity keeps the lazily created edit dialog to a single
                        // instance, which later clicks reuse.
                        synchronized(activity) {
                            activity.run {
                                if (editDialog == null) editDialog = ABTestEditDialog(activity)
                                editDialog!!.run {
                                    // A new listener replaces the old one each time, so a save in
                                    // route 5 targets this value, parameter and row.
                                    listener = j_2(activity, valueInfo, info, index2)
                                    val text = info.value
                                    show()
                                    editText.setText(text)
                                }
                            }
                        }
                    }
                }
            }
            7 -> (b as IABTestActivity).finish()
            8 -> (b as IIxtafenConfigActivity).finish()
            9 -> {
                val viewHolder = b as ConfigViewHolder
                val layoutPosition = viewHolder.adapterPosition
                // selectedPosition is static, shared by every ConfigAdapter. Tapping the selected
                // row clears it to -1 and redraws it. Tapping another row redraws the old row,
                // then the new one, e.g. selected 2, tap 5: notify 2, set 5, notify 5.
                if (layoutPosition == ConfigAdapter.selectedPosition) {
                    ConfigAdapter.selectedPosition = -1
                    viewHolder.outer.notifyItemChanged(layoutPosition)
                } else {
                    viewHolder.outer.notifyItemChanged(ConfigAdapter.selectedPosition)
                    ConfigAdapter.selectedPosition = layoutPosition
                    viewHolder.outer.notifyItemChanged(ConfigAdapter.selectedPosition)
                }
            }
            10 -> (b as CloseableDialog).dismiss()
            11 -> (b as BaseInfoActivity).finish()
            12 -> (b as CheckListActivity).finish()
            13 -> (b as SdkVersionActivity).finish()
            14 -> (b as IIxtafenEventActivity).finish()
            15 -> (b as IIxtafenEventCheckedActivity).finish()
            16 -> (b as PolicyContentDialog).dismiss()
            17 -> {
                val dialog = b as PrivacyDialog
                // Each click flips the selection, and dialog.checkBoxChecked mirrors it.
                view.isSelected = !view.isSelected
                dialog.checkBoxChecked = view.isSelected
                // Once checked, pending messages with what 0 are removed and a running blink
                // animation is cancelled; unchecking does not restart either.
                if (dialog.checkBoxChecked) {
                    dialog.handler?.removeMessages(0)
                    dialog.blinkAnimator.let { if (null != it && it.isRunning) dialog.blinkAnimator?.cancel() }
                }
            }
            // A null listener makes these three clicks do nothing.
            18 -> (b as ToolsBombDialog).listener?.onResult()
            19 -> (b as ToolsFindDialog).listener?.onResult()
            20 -> (b as ToolsTintDialog).listener?.onResult()
            // The remaining routes hand b and the view to static handlers; the default route needs
            // b to be a Runnable.
            21 -> DraraTixNoOffersActivity.a(b as DraraTixNoOffersActivity, view)
            22 -> DraraTixVastViewController.a(b as DraraTixVastViewController, view)
            23 -> com.draratix.android.sdk.activity.c0_2.a(b as DraraTixBaseViewController, view)
            24 -> com.draratix.android.sdk.graphics.d_2.a(b as ClickCallback, view)
            25 -> SmaatoSdkViewDelegate.b(b as SmaatoSdkViewDelegate, view)
            26 -> WatermarkImageButton.a(b as WatermarkImageButton, view)
            27 -> InterstitialAdActivity.b(b as InterstitialAdActivity, view)
            28 -> NativeAdRendererImpl.a(b as NativeAdRendererImpl, view)
            else -> RendererHelper.b(b as Runnable, view)
        }
    }
}
