/*
 * Binds one album grid cell for an ItemInfo: it loads the picture with Glide into a square
 * thumbnail sized for four columns, shows a duration overlay for videos and tracks selection in a
 * list shared with the caller. bind runs bindImage first and then the onBindStart and onBindEnd
 * hooks, which are empty here and open to subclasses; toggleSelect changes the shared list and
 * then notifies clickItemListener.
 */
package com.talrobex.superlock.album

import android.text.format.DateUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.talrobex.superlock.R
import com.talrobex.superlock.baseadapter.ItemPresenter
import com.talrobex.framework.utils.DensityUtils
import com.talrobex.superlock.util.album.ItemInfo
import com.talrobex.superlock.view.OperationImageView
import com.talrobex.superlock.view.setGone
import com.talrobex.superlock.view.setInvisible
import com.talrobex.superlock.view.setVisible

open class ImageItemHolder(view: OperationImageView, private val selectItemInoList: MutableList<ItemInfo>,
                           private val clickItemListener: (Boolean) -> Unit) :
    ItemPresenter<OperationImageView, ItemInfo>(view) {

    fun bindImage(itemInfo: ItemInfo) {
        view.context.run {
            val imageView = view.findViewById<ImageView>(R.id.imageView)
            Glide.with(this).load(itemInfo.path).into(imageView)
            val screenWidth = DensityUtils.getScreenWidth(this)
            // four columns, 15dp side margins and 7dp gaps between items
            val size = (screenWidth - DensityUtils.dp2px(this, 15f) * 2 -
                    DensityUtils.dp2px(this, 7f) * 3) / 4
            // Width and height both get the same size, so the cell is square; if 15dp is 45px and
            // 7dp is 21px on a 1080px screen, size is (1080 - 90 - 63) / 4 = 231px, truncated by
            // integer division.
            imageView.layoutParams.height = size
            imageView.layoutParams.width = size
            if (itemInfo.isVideo()) {
                view.findViewById<ConstraintLayout>(R.id.layoutGroup).setVisible()
                // formatElapsedTime takes seconds and duration is in milliseconds; 95000 shows as
                // 01:35.
                view.findViewById<TextView>(R.id.textDuration).text =
                    DateUtils.formatElapsedTime(itemInfo.duration / 1000)
            } else {
                // Gone, not invisible, so the overlay takes no space, and a view that showed a
                // video earlier has no stale duration when bound again to an image.
                view.findViewById<ConstraintLayout>(R.id.layoutGroup).setGone()
            }
        }
    }

    open fun onBindStart(itemInfo: ItemInfo) {
    }

    open fun onBindEnd(itemInfo: ItemInfo) {
    }

    /**
     * The hooks run after the image, size and overlay are already set on the view.
     */
    override fun bind(itemInfo: ItemInfo) {
        bindImage(itemInfo)
        onBindStart(itemInfo)
        onBindEnd(itemInfo)
    }

    /**
     * Whether the list already holds itemInfo decides between removing it and adding it, not
     * selected; selected is only passed on to clickItemListener.
     */
    fun toggleSelect(itemInfo: ItemInfo, selected: Boolean) {
        if (selectItemInoList.contains(itemInfo)) {
            selectItemInoList.remove(itemInfo)
            view.findViewById<ImageView>(R.id.imageViewSelect).setInvisible()
        } else {
            selectItemInoList.add(itemInfo)
            view.findViewById<ImageView>(R.id.imageViewSelect).setVisible()
        }
        clickItemListener(selected)
    }
}
