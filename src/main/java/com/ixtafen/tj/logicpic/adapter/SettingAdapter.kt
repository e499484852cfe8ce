/*
 * Turns SettingInfo rows into four layouts by numeric view type: 3 is a nested list, 2 a title
 * with a switch, 1 a plain title item and 0 a separator line. Binding branches on
 * getItemViewType(position) from the base adapter, so the layout and the binding always agree for
 * a position. One Holder serves every layout. For the list layout it sets a horizontal nested
 * list, whose adapter arrives through onInitAdapter.
 */
package com.ixtafen.tj.logicpic.adapter

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.ixtafen.tj.logicpic.R.id
import com.ixtafen.tj.logicpic.model.enums.SettingEnum
import com.ixtafen.tj.logicpic.model.list.SettingInfo
import com.ixtafen.tj.logicpic.ui.SwitchView
import com.logic.nono.pixel.R
import com.tjbaobao.framework.base.BaseRecyclerAdapter
import com.tjbaobao.framework.ui.BaseRecyclerView
import com.tjbaobao.framework.ui.BaseRecyclerView.BaseViewHolder

class SettingAdapter(list: List<SettingInfo>) : BaseRecyclerAdapter(list) {

    /**
     * Unknown view types fall back to the line layout.
     */
    override fun onGetLayout(viewType: Int): Int {
        return when (viewType) {
            3 -> R.layout.setting_activity_item_list_layout
            2 -> R.layout.setting_activity_item_title_switch_layout
            1 -> R.layout.setting_activity_item_title_item_layout
            0 -> R.layout.setting_activity_item_line_layout
            else -> R.layout.setting_activity_item_line_layout
        }
    }

    override fun onGetHolder(itemView: View, viewType: Int): BaseViewHolder {
        return Holder(itemView)
    }

    override fun onBindViewHolder(holder1: BaseViewHolder, item: Any, position: Int) {
        val holder = holder1 as Holder
        val info = item as SettingInfo
        // Types 3 and 0 bind nothing here, so their layouts show only static content, plus any
        // nested adapter.
        when (getItemViewType(position)) {
            3 -> {
            }
            2 -> {
                holder.iconImage.setImageResource(info.iconResId)
                holder.titleText.setText(info.titleResId)
                // The switch state comes from info.isSelect. Music, Sound and Vibration each get a
                // fixed color, and any other settingEnum keeps whatever color the recycled switch
                // already had.
                holder.switchView.setChecked(info.isSelect)
                when (info.settingEnum) {
                    SettingEnum.Music -> {
                        holder.switchView.setColor(-14336)
                    }
                    SettingEnum.Sound -> {
                        holder.switchView.setColor(-16711742)
                    }
                    SettingEnum.Vibration -> {
                        holder.switchView.setColor(-47032)
                    }
                    else -> {}
                }

            }
            1 -> {
                holder.iconImage.setImageResource(info.iconResId)
                holder.titleText.setText(info.titleResId)
            }
            0 -> {
            }
            else -> {}
        }
    }


    inner class Holder(itemView: View) : BaseViewHolder(itemView) {

        override fun onInitView(view: View) {}

        /**
         * Hands an adapter to the nested list when the layout has one. Layouts without
         * recyclerView ignore it through the safe call.
         */
        override fun onInitAdapter(adapter: RecyclerView.Adapter<*>) {
            recyclerView?.setAdapter(adapter)
        }

        val iconImage: AppCompatImageView = itemView.findViewById(R.id.ivIcon)
        val titleText: TextView = itemView.findViewById(R.id.tvTitle)
        val recyclerView = itemView.findViewById<BaseRecyclerView<*, *>>(id.recyclerView)
        val switchView = itemView.findViewById<SwitchView>(id.switchView)
        val moreImage = itemView.findViewById<AppCompatImageView>(id.ivMore)

        init {
            // Sets the nested list to horizontal once, when the holder is created, not on each
            // bind.
            recyclerView?.toListView(RecyclerView.HORIZONTAL, false)
        }
    }

}
