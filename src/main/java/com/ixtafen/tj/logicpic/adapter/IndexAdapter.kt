/*
 * Fills a list of IndexInfo entries, either title rows or level cells, into the framework's
 * BaseRecyclerAdapter. onGetLayout picks a layout from the view type, onGetHolder wraps every
 * inflated view in Holder, and onBindViewHolder fills that holder from the item. Holder looks up
 * every child view as nullable, so one class serves both layouts, and binding skips the views a
 * layout lacks. The public fields listTheme, placeholderResId, placeholderAlpha and usePlaceholder
 * are read only when a holder is created or bound, so a change reaches only rows that are created
 * or rebound afterwards.
 */
package com.ixtafen.tj.logicpic.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat

import com.ixtafen.lib.log.IxtafenLog
import com.ixtafen.tj.logicpic.activity.GameActivity
import com.ixtafen.tj.logicpic.model.enums.ListThemeEnum
import com.ixtafen.tj.logicpic.model.list.IndexInfo
import com.ixtafen.tj.logicpic.ui.FrameAnimationView
import com.ixtafen.tj.logicpic.ui.PasterLayout
import com.ixtafen.tj.logicpic.ui.RoundImageView
import com.ixtafen.tj.logicpic.utils.AppConfigUtil
import com.ixtafen.tj.logicpic.utils.AppConstantUtil
import com.ixtafen.tj.logicpic.utils.GameRateUtil
import com.logic.nono.pixel.R
import com.tjbaobao.framework.base.BaseRecyclerAdapter
import com.tjbaobao.framework.ui.BaseRecyclerView.BaseViewHolder
import com.tjbaobao.framework.utils.FontManager
import com.tjbaobao.framework.utils.ImageDownloader
import com.tjbaobao.framework.utils.Tools

import java.util.Locale

import kotlin.math.max

class IndexAdapter(list: List<*>) : BaseRecyclerAdapter(list) {
    /**
     * Shared downloader that loads the pictures of finished levels and of ad entries into adImage.
     */
    val imageLoader = ImageDownloader.getInstance()
    /**
     * Read only in Holder's init block, so holders created before a change keep the old theme.
     */
    var listTheme = ListThemeEnum.BLUE

    /**
     * When usePlaceholder is true, every level cell's lockView shows placeholderResId at
     * placeholderAlpha. The lock and position visibility logic for unfinished levels is then
     * skipped.
     */
    var placeholderResId = R.drawable.unlock_000
    var placeholderAlpha = 1f
    var usePlaceholder = false


    /**
     * Only title rows get their own layout. TYPE_ITEM_RIGHT, TYPE_ITEM_LEFT and any unknown type
     * all inflate the same left layout.
     */
    override fun onGetLayout(viewType: Int): Int {
        return when (viewType) {
            IndexInfo.TYPE_TITLE -> R.layout.index_activity_item_title_layout
            IndexInfo.TYPE_ITEM_RIGHT -> R.layout.index_activity_item_left_layout
            IndexInfo.TYPE_ITEM_LEFT -> R.layout.index_activity_item_left_layout
            else -> R.layout.index_activity_item_left_layout
        }
    }

    override fun onGetHolder(itemView: View, viewType: Int): BaseViewHolder {
        return Holder(itemView)
    }


    /**
     * Both casts throw ClassCastException if the item is not an IndexInfo. Level cells are set in
     * a fixed order: placeholder, stars, lock icon, then picture and overlays. Holders are
     * recycled, so most branches set visibility both ways to clear state left by the previous
     * item.
     */
    override fun onBindViewHolder(holder1: BaseViewHolder, item: Any, position: Int) {
        val holder = holder1 as Holder
        val levelInfo = item as IndexInfo
        when (levelInfo.type) {
            IndexInfo.TYPE_TITLE -> {
                // Clears any horizontal offset left on a recycled view, so title rows always sit
                // at x = 0.
                holder.itemView.translationX = 0f
                holder.titleText?.apply {
                    // Puts the item's unlockNum into the localized tip, formatted with the default
                    // locale.
                    text = String.format(
                        Locale.getDefault(),
                        Tools.getResString(R.string.index_unlock_level_tip),
                        levelInfo.unlockNum
                    )
                }
            }
            else -> {

                if (usePlaceholder) {
                    holder.lockView?.apply {
                        setImageResource(placeholderResId)
                    }
                    holder.lockView?.apply {
                        alpha = placeholderAlpha
                    }
                }
                // Every level cell tilts its paster layout by 2 degrees.
                holder.pasterLayout?.degrees = 2f
                // level
                if (levelInfo.isFinish && !levelInfo.isAd) {
                    holder.completeLayout?.visibility = View.VISIBLE
                    holder.nameText?.apply {
                        text = levelInfo.name
                    }
                    // The rate takes the play time, the position, the larger grid side and level /
                    // 18 (integer division, so level 40 gives 2). A rate of 1 lights one star, 2
                    // lights two, and any other value, such as 0 or 3, lights all three.
                    when (GameRateUtil.getRate(
                        levelInfo.playTime,
                        levelInfo.position,
                        max(levelInfo.sizeCol, levelInfo.sizeRow),
                        levelInfo.level / 18
                    )
                    ) {
                        1 -> {
                            holder.star1Image?.setImageResource(R.drawable.ic_list_star_selected)
                            holder.star2Image?.setImageResource(R.drawable.ic_list_star_normal)
                            holder.star3Image?.setImageResource(R.drawable.ic_list_star_normal)
                        }
                        2 -> {
                            holder.star1Image?.setImageResource(R.drawable.ic_list_star_selected)
                            holder.star2Image?.setImageResource(R.drawable.ic_list_star_selected)
                            holder.star3Image?.setImageResource(R.drawable.ic_list_star_normal)

                        }
                        else -> {
                            holder.star1Image?.setImageResource(R.drawable.ic_list_star_selected)
                            holder.star2Image?.setImageResource(R.drawable.ic_list_star_selected)
                            holder.star3Image?.setImageResource(R.drawable.ic_list_star_selected)
                        }
                    }
                } else {
                    // INVISIBLE rather than GONE keeps the cell's size the same whether or not the
                    // level is complete.
                    holder.completeLayout?.visibility = View.INVISIBLE
                }
                // 锁
                val isFinish = levelInfo.isFinish
                // Precedence: an unfinished level that is neither bought nor playing shows its
                // unlock type first, then ad, playing and bought are tried in that order. A
                // finished ad level fails the first test on isFinish and gets the ads icon.
                if (!isFinish && !levelInfo.isBuy && !levelInfo.isPlaying) {
                    holder.lockTypeIcon?.visibility = View.VISIBLE
                    // Only lockType 1 for a non-VIP user shows the video icon. VIP users and every
                    // other lockType see the strength icon.
                    if (levelInfo.lockType == 1 && !AppConfigUtil.isVip()) {
                        // 视频解锁
                        holder.lockTypeIcon?.setImageResource(R.drawable.ic_list_video)
                    } else {
                        // 体力解锁
                        holder.lockTypeIcon?.setImageResource(R.drawable.ic_list_strength)
                    }
                } else if (levelInfo.isAd) {
                    holder.lockTypeIcon?.visibility = View.VISIBLE
                    holder.lockTypeIcon?.setImageResource(R.drawable.ic_list_ads)
                } else if (levelInfo.isPlaying) {
                    // A playing level shows the pause icon only while it is unfinished.
                    if (isFinish) {
                        holder.lockTypeIcon?.visibility = View.INVISIBLE
                    } else {
                        holder.lockTypeIcon?.visibility = View.VISIBLE
                        holder.lockTypeIcon?.setImageResource(R.drawable.ic_list_pause)
                    }
                } else if (levelInfo.isBuy) {
                    holder.lockTypeIcon?.visibility = View.VISIBLE
                    holder.lockTypeIcon?.setImageResource(R.drawable.ic_list_strength)
                } else {
                    holder.lockTypeIcon?.visibility = View.INVISIBLE
                }

                // Both loads dereference adImage with !!, so a layout without native_ad_image
                // throws a NullPointerException here.
                if (levelInfo.isFinish) {
                    if (levelInfo.isAd) {
                        IxtafenLog.i("imageUrl:" + levelInfo.adInfo.nativeAd.imageUrl)
                        imageLoader.load(
                            levelInfo.adInfo.nativeAd.imageUrl,
                            holder.adImage!!
                        )
                    } else {
                        imageLoader.load(
                            GameActivity.getImagePath(levelInfo.code),
                            holder.adImage!!
                        )
                    }
                    holder.positionLayout?.visibility = View.INVISIBLE

                    holder.lockView?.visibility = View.INVISIBLE
                } else {
                    // Clears the bitmap so a recycled view does not keep the previous item's
                    // picture.
                    holder.adImage?.setImageBitmap(null)

                    // With placeholders on, lockView keeps the placeholder image and alpha set
                    // above, and positionLayout keeps its previous visibility.
                    if (!usePlaceholder) {
                        if (levelInfo.isLock) {
                            holder.positionLayout?.visibility = View.INVISIBLE
                            holder.lockView?.apply {
                                visibility = View.VISIBLE
                                alpha = 1.0f
                            }
                        } else {
                            holder.positionLayout?.visibility = View.VISIBLE
                            holder.lockView?.visibility = View.INVISIBLE

                            holder.positionText?.apply {
                                // Pads to two digits, so position 7 shows "07".
                                text = String.format("%02d", levelInfo.position)
                            }
                            holder.sizeText?.apply {
                                // Rows come first and columns second: 10 rows by 15 columns shows
                                // "10X15".
                                text = String.format("%dX%d", levelInfo.sizeRow, levelInfo.sizeCol)
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Properties are declared before the init block, so every lookup has already run when init
     * applies fonts and the theme.
     */
    inner class Holder(itemView: View) : BaseViewHolder(itemView) {
        override fun onInitView(view: View) {
        }

        val positionText: TextView? = itemView.findViewById(R.id.tvPosition)
        val lockTypeIcon: ImageView? = itemView.findViewById(R.id.ivLockType)
        val adImage: RoundImageView? =
            itemView.findViewById(R.id.native_ad_image)
        val nameText: TextView? = itemView.findViewById(R.id.tvName)
        val pasterLayout: PasterLayout? = itemView.findViewById(R.id.pasterLayout)
        val titleText: TextView? = itemView.findViewById(R.id.tvTitle)
        val lockView: FrameAnimationView? = itemView.findViewById(R.id.ivIsLock)
        val sizeText: TextView? = itemView.findViewById(R.id.tvSize)
        val positionLayout: LinearLayoutCompat? = itemView.findViewById(R.id.llPosition)
        val completeLayout: LinearLayoutCompat? = itemView.findViewById(R.id.llComplete)

        val star1Image: ImageView? = itemView.findViewById(R.id.ivStar1)
        val star2Image: ImageView? = itemView.findViewById(R.id.ivStar2)
        val star3Image: ImageView? = itemView.findViewById(R.id.ivStar3)

        init {

            // changeFonts applies the typeface to the whole position group. changeFont applies it
            // to a single text view.
            positionLayout?.let {
                FontManager.changeFonts(it, AppConstantUtil.typeface)
            }

            nameText?.let {
                FontManager.changeFont(it, AppConstantUtil.typeface)
            }

            titleText?.let {
                FontManager.changeFont(it, AppConstantUtil.typeface)
            }
            pasterLayout?.setTheme(listTheme)
            adImage?.setTheme(listTheme)
        }
    }

}
