/*
 * Binds one HideFile into a grid cell: it sizes a square thumbnail, loads it with Glide, shows a
 * duration badge for videos and toggles the item in a selection list shared with the caller. bind
 * runs initView first, then the subclass hooks setSelectStatus and setOnClickEvent. The duration
 * comes from ImageExtraCache when present; otherwise it comes from MediaExtraRetriever, and the
 * result is written back to that cache. onClickItem changes selectItemInoList in place and then
 * reports each finished toggle through clickItemListener.
 */
package com.talrobex.superlock.adaptermvp.operationimage

import android.annotation.SuppressLint
import android.text.TextUtils
import android.text.format.DateUtils
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.talrobex.hide.file.HideFile
import com.talrobex.hide.media.isImage
import com.talrobex.hide.media.isVideo
import com.talrobex.superlock.R
import com.talrobex.superlock.baseadapter.ItemPresenter
import com.talrobex.superlock.ui.activity.purchase.FreeTrialActivity
import com.talrobex.framework.utils.DensityUtils
import com.talrobex.superlock.util.MediaExtraRetriever
import com.talrobex.superlock.util.ImageExtraCache
import com.talrobex.superlock.util.album.OperationImageUtils
import com.talrobex.superlock.view.OperationImageView
import com.talrobex.superlock.view.setGone
import com.talrobex.superlock.view.setInvisible
import com.talrobex.superlock.view.setVisible

open class OperationImageBasePresenter(
  view: OperationImageView,
  private val selectItemInoList: MutableList<HideFile>,
  private val clickItemListener: ((isLongClick: Boolean, itemInfo: HideFile) -> Unit)
) :
  ItemPresenter<OperationImageView, HideFile>(view) {

  override fun bind(itemInfo: HideFile) {
    initView(itemInfo)
    setSelectStatus(itemInfo)
    setOnClickEvent(itemInfo)
  }

  /**
   * Both hooks are empty here, so subclasses decide how clicks reach onClickItem and how the
   * selected state is drawn.
   */
  open fun setOnClickEvent(itemInfo: HideFile) {}

  open fun setSelectStatus(itemInfo: HideFile) {}

  @SuppressLint("CheckResult")
  fun initView(hideFile: HideFile) {
    // Four squares fit in the screen width minus 15dp of padding on each side and three 7dp gaps.
    // For example, at 1080px wide and 3x density: (1080 - 90 - 63) / 4 = 231px after integer
    // division.
    val width = DensityUtils.getScreenWidth(view.context) - DensityUtils.dp2px(view.context, 15f) * 2
    val size = (width - 3 * DensityUtils.dp2px(view.context, 7f)) / 4

    view.findViewById<ImageView>(R.id.imageView).layoutParams.height = size
    view.findViewById<ImageView>(R.id.imageView).layoutParams.width = size
    // The spinner is shown at the start of each bind and is hidden only when a resource arrives.
    view.findViewById<ProgressBar>(R.id.pbLoading).setVisible()
    val listener = object : RequestListener<String, GlideDrawable> {
      override fun onException(
        e: Exception?,
        model: String?,
        target: Target<GlideDrawable>?,
        isFirstResource: Boolean
      ): Boolean {
        // Returning false leaves failure handling to Glide, and the spinner stays visible.
        return false
      }

      override fun onResourceReady(
        resource: GlideDrawable?,
        model: String?,
        target: Target<GlideDrawable>?,
        isFromMemoryCache: Boolean,
        isFirstResource: Boolean
      ): Boolean {
        view.findViewById<ProgressBar>(R.id.pbLoading).setGone()
        // Returning false lets Glide still put the drawable into the ImageView.
        return false
      }
    }
    if (hideFile.isImage()) {
      // Images cache the source file on disk and hide the duration group. Other files use Glide's
      // default strategy and leave the group as an earlier bind left it until the extra arrives.
      Glide.with(view.context).load(hideFile.realFilePath).diskCacheStrategy(DiskCacheStrategy.SOURCE)
        .listener(listener).into(view.findViewById<ImageView>(R.id.imageView))
      view.findViewById<ConstraintLayout>(R.id.layoutGroup).setInvisible()
    } else {
      Glide.with(view.context).load(hideFile.realFilePath).listener(listener)
        .into(view.findViewById<ImageView>(R.id.imageView))
    }
    // 设置标识用于判断视频时长是否是当前文件
    view.findViewById<ConstraintLayout>(R.id.layoutGroup).tag = hideFile.realFilePath

    // 如果缓存中没有则获取时长并更新UI
    ImageExtraCache.getExtra(hideFile.realFilePath)?.let {
      // A cached extra is applied at once and the retriever is not asked.
      bindWhenGetExtra(hideFile, it)
    } ?:
    // 获取缓存异步方式
    MediaExtraRetriever.retrieveExtra(hideFile).observe(view.context as LifecycleOwner, Observer {
      it?.let { mediaExtra ->
        if (!TextUtils.equals(mediaExtra.path, view.findViewById<ConstraintLayout>(R.id.layoutGroup).tag as String)) {
          return@Observer
        }
        ImageExtraCache.putExtra(hideFile.realFilePath, mediaExtra)
        bindWhenGetExtra(hideFile, mediaExtra)
      }
    })
  }

  private fun bindWhenGetExtra(
    hideFile: HideFile,
    extra: MediaExtraRetriever.MediaExtra
  ) {
    // Only videos show the badge.
    if (hideFile.isVideo()) {
      view.findViewById<ConstraintLayout>(R.id.layoutGroup).setVisible()
      // The duration is divided by 1000 and passed as seconds, so 125000 gives 125, which is shown
      // as 02:05.
      val duration = DateUtils.formatElapsedTime(extra.duration / 1000)
      view.findViewById<TextView>(R.id.textDuration).text = duration
    }
  }

  /**
   * The free-trial check runs only when isHide is false and the click is not a long click.
   */
  fun onClickItem(itemInfo: HideFile, isLongClick: Boolean, isHide: Boolean = true) {
    // Deselecting never goes through the trial check.
    if (selectItemInoList.contains(itemInfo)) {
      selectItemInoList.remove(itemInfo)
      view.findViewById<ImageView>(R.id.imageViewSelect).setInvisible()
    } else {
      // The count passed is all images and videos plus the current selection. When start returns
      // true, the item stays unselected and the listener is not called.
      if (!isHide && !isLongClick && FreeTrialActivity.start(
          false,
          OperationImageUtils.getTotalImageVideoCount() + selectItemInoList.size
        )
      ) {
        return
      }
      selectItemInoList.add(itemInfo)
      view.findViewById<ImageView>(R.id.imageViewSelect).setVisible()
    }
    // This runs after either an add or a remove, with the list already updated.
    clickItemListener.invoke(isLongClick, itemInfo)
  }

  companion object {
    val TAG = OperationImageBasePresenter::class.java.simpleName
  }
}
