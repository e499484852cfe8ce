/*
 * Shows each MusicEnum track with an on or off image and an optional lock icon. The adapter starts
 * with a null list, so items must be supplied later through the base adapter. Each bind reads the
 * music switch, the selected music id and the VIP flag from AppConfigUtil, so setting changes
 * appear only after rows are rebound.
 */
package com.ixtafen.tj.logicpic.adapter

import android.view.View

import androidx.appcompat.widget.AppCompatImageView

import com.ixtafen.tj.logicpic.R.id
import com.ixtafen.tj.logicpic.model.enums.MusicEnum
import com.ixtafen.tj.logicpic.utils.AppConfigUtil
import com.logic.nono.pixel.R
import com.tjbaobao.framework.base.BaseRecyclerAdapter
import com.tjbaobao.framework.ui.BaseRecyclerView.BaseViewHolder

class MusicAdapter : BaseRecyclerAdapter(null) {

    override fun onGetLayout(viewType: Int): Int = R.layout.music_item_layout

    override fun onGetHolder(itemView: View, viewType: Int): BaseViewHolder {
        return Holder(itemView)
    }


    override fun onBindViewHolder(holder1: BaseViewHolder, item: Any, position: Int) {
        val holder = holder1 as Holder
        val musicEnum = item as MusicEnum
        // The "on" image appears only when music is switched on and this entry's musicResId equals
        // the stored SETTING_MUSIC_ID. Otherwise the "off" image is shown.
        val isMusicOpen = AppConfigUtil.SETTING_MUSIC_SWITCH.value<Boolean>()
        if (isMusicOpen) {
            if (musicEnum.musicResId == AppConfigUtil.SETTING_MUSIC_ID.value()) {
                holder.musicImage.setImageResource(musicEnum.imgResIdOn)
            } else {
                holder.musicImage.setImageResource(musicEnum.imgResIdOff)
            }
        } else {
            holder.musicImage.setImageResource(musicEnum.imgResIdOff)
        }

        val isVip = AppConfigUtil.IS_VIP.value<Boolean>()
        // VIP users and bought tracks have no lock. Otherwise lockType 0 hides the lock, and 1 and
        // 2 both show the video icon. Any other value leaves the lock view's visibility and image
        // as the previous binding set them.
        if (isVip || musicEnum.isBuy) {
            holder.lockImage.visibility = View.INVISIBLE
        } else {
            when (musicEnum.lockType) {
                0 -> {
                    holder.lockImage.visibility = View.INVISIBLE
                }
                1 -> {
                    holder.lockImage.visibility = View.VISIBLE
                    holder.lockImage.setImageResource(R.drawable.ic_list_video)
                }
                2 -> {
                    holder.lockImage.visibility = View.VISIBLE
                    holder.lockImage.setImageResource(R.drawable.ic_list_video)
                }
                else -> {}
            }
        }
    }


    /**
     * Both lookups are typed non-null and used without safe calls, so music_item_layout must
     * contain ivImage and ivLock.
     */
    inner class Holder(itemView: View) : BaseViewHolder(itemView) {
        override fun onInitView(itemVIew: View) {
        }

        val musicImage: AppCompatImageView = itemView.findViewById(id.ivImage)
        val lockImage: AppCompatImageView = itemView.findViewById(id.ivLock)
    }

}
