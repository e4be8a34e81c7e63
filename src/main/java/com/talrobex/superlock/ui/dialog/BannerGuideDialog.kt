/*
 * Shows a full-screen, dimmed dialog that pages through a list of image resources with previous
 * and next arrows plus confirm, cancel and close controls. The constructor inflates the layout,
 * sizes the window and wires the click listeners. Callers then chain setCallbacks, setButtonText
 * and setImages; setImages builds one ImageView per resource, installs the pager adapter and syncs
 * the arrows to the current page. curPos holds the selected page and is what the arrow clicks step
 * from, while dismiss drops both callbacks.
 */
package com.talrobex.superlock.ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.talrobex.superlock.R
import com.talrobex.superlock.ui.widget.rtlviewpager.RtlViewPager
import com.talrobex.superlock.view.setInvisible
import com.talrobex.superlock.view.setVisible

class BannerGuideDialog(context: Context) : Dialog(context) {

    private var imageResIds = listOf<Int>()
    /**
     * Pre-built page views; the index in this list is the pager position that shows it.
     */
    private var imageViews = arrayListOf<ImageView>()
    private var tvCancel: AppCompatTextView? = null
    private var tvConfirm: AppCompatTextView? = null
    private var onConfirm: (() -> Unit)? = null
    private var onCancel: (() -> Unit)? = null
    private var imageContainer: RtlViewPager? = null
    /**
     * Starts at 0 and is updated only from onPageSelected, so the arrow handlers step relative to
     * the last settled page.
     */
    private var curPos = 0
    private var ivNext: AppCompatImageView? = null
    private var ivPrev: AppCompatImageView? = null
    private var ivClose: AppCompatImageView? = null

    init {
        setContentView(R.layout.dialog_browser_banner_guide)
        configDialog(context)
        initView()
    }

    override fun dismiss() {
        // Dropping the lambdas here releases whatever they capture once the dialog closes.
        this.onCancel = null
        this.onConfirm = null
        super.dismiss()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Mirror the arrow icons once for right-to-left layouts
        if (ivPrev?.layoutDirection == View.LAYOUT_DIRECTION_RTL && ivPrev?.rotation == 0f) {
            ivPrev?.rotation = 180f
            ivNext?.rotation = 180f
        }
    }

    private fun initView() {
        ivPrev = findViewById(R.id.iv_banner_guide_prev)
        ivNext = findViewById(R.id.iv_banner_guide_next)
        ivClose = findViewById(R.id.iv_close)
        imageContainer = findViewById(R.id.vp_browser_guide_images)
        tvCancel = findViewById(R.id.button_cancel)
        tvConfirm = findViewById(R.id.button_confirm)
        // Runs the caller's callback first and then dismisses, which also clears both callbacks.
        tvCancel?.setOnClickListener {
            onCancel?.let { it() }
            this.dismiss()
        }
        tvConfirm?.setOnClickListener {
            onConfirm?.let { it() }
            this.dismiss()
        }
        // Close skips both callbacks; only a dismiss listener passed to setCallbacks still fires.
        ivClose?.setOnClickListener { this.dismiss() }
        ivPrev?.setOnClickListener {
            // With three images, Prev on page 0 checks -1 >= 0 and does nothing, and Next on page
            // 2 checks 3 < 3 and also does nothing.
            if (curPos - 1 >= 0) {
                imageContainer?.currentItem = curPos - 1
            }
        }
        ivNext?.setOnClickListener {
            if (curPos + 1 < imageResIds.size) {
                imageContainer?.currentItem = curPos + 1
            }
        }
    }

    fun setCallbacks(
        onConfirm: () -> Unit,
        onCancel: () -> Unit,
        onDismiss: DialogInterface.OnDismissListener? = null
    ): BannerGuideDialog {
        this.onCancel = onCancel
        this.onConfirm = onConfirm
        // Passing the default null removes any dismiss listener set before.
        setOnDismissListener(onDismiss)
        return this
    }

    /**
     * Expects the views from initView to exist, which the constructor guarantees, and starts on
     * curPos, which is 0 unless a page was already selected.
     */
    fun setImages(resIds: List<Int>): BannerGuideDialog {
        imageResIds = resIds
        fillImage(context)
        configViewpager()
        imageContainer?.currentItem = curPos
        changePrevNextBtnVisibility(curPos)
        return this
    }

    private fun fillImage(context: Context) {
        // Views are created in list order so pager position n shows resIds[n]; each keeps
        // wrap-content size.
        for (resId in imageResIds) {
            val imageView = AppCompatImageView(context)
            imageView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            imageView.setImageResource(resId)
            imageViews.add(imageView)
        }
    }

    fun setButtonText(confirm: CharSequence, cancel: CharSequence): BannerGuideDialog {
        tvConfirm?.text = confirm
        tvCancel?.text = cancel
        return this
    }

    private fun configDialog(context: Context) {
        setCanceledOnTouchOutside(false)
        setCancelable(true)
        window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val param = window.attributes
            // Stretches the window to the full display size so the transparent background and dim
            // cover the whole screen.
            param.width = context.resources.displayMetrics.widthPixels
            param.height = context.resources.displayMetrics.heightPixels
            window.attributes = param

            window.setDimAmount(0.85f)
        }
    }

    private fun configViewpager() {
        imageContainer?.adapter = object : PagerAdapter() {
            // Pages are not recreated; the same pre-built view is attached on instantiate and
            // detached on destroy, and isViewFromObject matches by identity.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                container.addView(imageViews[position])
                return imageViews[position]
            }

            override fun getCount(): Int = imageResIds.size

            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                return view == `object`
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(imageViews[position])
            }
        }
        imageContainer?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // The arrow visibility is updated from the new position before curPos is stored.
            override fun onPageSelected(position: Int) {
                changePrevNextBtnVisibility(position)
                curPos = position
            }

        })
    }

    /**
     * With three images, position 0 hides Prev and shows Next, position 1 shows both, and position
     * 2 shows Prev and hides Next.
     */
    private fun changePrevNextBtnVisibility(position: Int) {
        if (position == 0) {
            ivPrev?.setInvisible()
        } else {
            ivPrev?.setVisible()
        }
        if (position == imageResIds.lastIndex) {
            ivNext?.setInvisible()
        } else {
            ivNext?.setVisible()
        }
    }
}
