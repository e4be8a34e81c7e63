/*
 * Shows a recommendation card for one of two features and sends the user into SplashActivity to
 * try it. The feature is chosen by an int argument holding a FuncType ordinal. onCreateView
 * inflates the layout and calls initView, which reads that argument, binds the views, wires two
 * click handlers and then fills the texts and icon through configUI. The commit button starts
 * SplashActivity, logs an event and, half a second later, asks a KeepForegroundActivity host to
 * move back or finish. The "no more" prompt toggles its selected state and stores the inverse as
 * that feature's enable flag in LocalSettings, while onStart records when the card was shown.
 */
package com.talrobex.superlock.ui.fragment.unlock

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import com.talrobex.framework.utils.ThreadUtils
import com.talrobex.superlock.R
import com.talrobex.superlock.model.unlock.RecommendFunc.FuncType
import com.talrobex.superlock.ui.activity.KeepForegroundActivity
import com.talrobex.superlock.ui.activity.SplashActivity
import com.talrobex.superlock.util.album2.StatisticsManager
import com.talrobex.superlock.work.config.LocalSettings

class UnlockBackFunRecommendFragment : Fragment() {
    /**
     * Both constants are FuncType ordinals, so curFunc maps back to an enum entry through
     * FuncType.values() on click. A value other than these two gets the app-hider texts and icon
     * but an empty event name.
     */
    val PRIVATE_FILE = FuncType.PRIVACY_FILE.ordinal
    val PRIVATE_APP = FuncType.PRIVACY_APP.ordinal
    private var curFunc = PRIVATE_FILE
    var root: View? = null
    var title: TextView? = null
    var icon: ImageView? = null
    var funcName: TextView? = null
    var funcDesc: TextView? = null
    var commitBtn: Button? = null
    var noMorePrompt: TextView? = null

    companion object {
        const val KEY_FUNCTION = "KEY_FUNCTION"
    }

    private fun configUI() {
        funcName?.text = loadFuncName()
        commitBtn?.text = getBtnText()
        funcDesc?.text = loadFuncDesc()
        icon?.setImageResource(getIconId())
    }

    private fun getBtnText(): String {
        return if (curFunc == PRIVATE_FILE) getString(R.string.back_big_card_file_btn_text)
        else getString(R.string.back_big_card_app_hider_btn_text)
    }

    @DrawableRes
    private fun getIconId(): Int {
        return if (curFunc == PRIVATE_FILE) R.drawable.back_func_recommend_private_album
        else R.drawable.back_func_recommend_app_hider
    }

    private fun initView() {
        // Bundle.getInt yields 0 for a missing key, so the PRIVATE_FILE fallback only applies when
        // the fragment has no arguments at all.
        curFunc = arguments?.getInt(KEY_FUNCTION) ?: PRIVATE_FILE
        title = root?.findViewById(R.id.title_back_big_card)
        icon = root?.findViewById(R.id.icon_back_big_card)
        funcName = root?.findViewById(R.id.func_name_back_big_card)
        funcDesc = root?.findViewById(R.id.func_desc_back_big_card)
        commitBtn = root?.findViewById(R.id.btn_commit)
        noMorePrompt = root?.findViewById(R.id.tv_no_more_prompt)

        commitBtn?.setOnClickListener {
            val appearIntent = Intent(activity, SplashActivity::class.java)
            appearIntent.putExtra("key_target_tab", 1)
            // The enum name is sent rather than the ordinal, for example PRIVACY_FILE when curFunc
            // equals PRIVACY_FILE.ordinal.
            appearIntent.putExtra("key_func_recommend_type", FuncType.values()[curFunc].name)
            startActivity(appearIntent)

            val event = when (curFunc) {
                PRIVATE_FILE -> "locker_recommend_privacy_click"
                PRIVATE_APP -> "locker_recommend_vapp_click"
                else -> ""
            }
            StatisticsManager.getInstance().sendNormal("locker_page", event, false)

            // The as? cast makes this a no-op when the host is any other activity.
            ThreadUtils.postDelayed({ (activity as? KeepForegroundActivity)?.moveToBackOrFinish() }, 500L)
        }

        noMorePrompt?.setOnClickListener {
            // Selected means "don't show again", so the stored enable flag is its inverse, and a
            // second tap turns the flag back on. The event below is logged only when turning the
            // card off.
            it.isSelected = !it.isSelected
            setPromptEnable(!it.isSelected)

            if (it.isSelected) {
                val event = when (curFunc) {
                    PRIVATE_FILE -> "locker_recommend_privacy_no_more_click"
                    PRIVATE_APP -> "locker_recommend_vapp_no_more_click"
                    else -> ""
                }
                StatisticsManager.getInstance().sendNormal("locker_page", event, false)
            }
        }

        configUI()
    }

    /**
     * Any other curFunc value writes no setting.
     */
    private fun setPromptEnable(enable: Boolean) {
        when (curFunc) {
            PRIVATE_FILE -> {
                LocalSettings.setUnlockBackFuncFileEnable(enable)
            }

            PRIVATE_APP -> {
                LocalSettings.setUnlockBackFuncHiderEnable(enable)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is inflated with a null parent, so its layout params are not taken from
        // container.
        root = layoutInflater.inflate(R.layout.fragment_back_func_recommend, null)
        initView()
        return root
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start, including each return from the background, so the stored time
        // tracks the latest display.
        LocalSettings.setUnlockBackFuncRecommendLastShowMills(System.currentTimeMillis())
    }

    private fun loadFuncDesc(): String {
        return if (curFunc == PRIVATE_FILE) getString(R.string.back_big_card_func_privacy_file_desc)
        else getString(R.string.back_big_card_func_desc)
    }

    private fun loadFuncName(): String {
        return if (curFunc == PRIVATE_FILE) getString(R.string.back_big_card_privacy_file)
        else getString(R.string.back_big_card_app_hider)
    }
}
