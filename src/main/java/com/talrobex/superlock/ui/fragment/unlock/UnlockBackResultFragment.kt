/*
 * Shows a result screen after an unlock, with a description naming the unlocked app and a list of
 * recommended items from a clean-result manager. initView builds the adapter from
 * loadUnlockBackResultData and registers the fragment with AdManager. When an ad loads, onLoaded
 * sets a flag and asks the adapter to redraw. Tapping a function recommendation sends a statistics
 * event and starts the intent that item builds. onDestroyView removes the listener added during
 * view creation.
 */
package com.talrobex.superlock.ui.fragment.unlock

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.talrobex.framework.utils.AppLabelUtils
import com.talrobex.framework.utils.log.Logger
import com.talrobex.superlock.R
import com.talrobex.superlock.ads.AdManager
import com.talrobex.superlock.cleaner.work.model.result.ResultActionMap
import com.talrobex.superlock.ui.activity.clean.ClearResultActivity
import com.talrobex.superlock.ui.adapter.clean.CommonClearResultAdapter
import com.talrobex.superlock.ui.widget.clean.CleanResultView
import com.talrobex.superlock.util.album2.StatisticsManager
import com.talrobex.superlock.work.entry.EntryFrom
import com.talrobex.superlock.work.interfaces.ItemClickListener
import com.talrobex.superlock.work.manager.clean.CleanResultManagerFactory
import com.talrobex.superlock.work.model.clean.BaseCleanResultItemModel
import com.talrobex.superlock.work.model.clean.CleanResultHeaderModel
import com.talrobex.superlock.work.model.clean.CleanResultWrapper
import com.talrobex.superlock.work.model.clean.FunctionRecommendItemModel

class UnlockBackResultFragment : Fragment(), ItemClickListener, AdManager.AdLoadedListener {
    private var isNativeAdLoadSuccess = false
    var root: View? = null
    var recommendRecycler: CleanResultView? = null
    private var mAdapter: CommonClearResultAdapter? = null
    var lockDesc: TextView? = null

    private fun initView( ) {
        lockDesc = root?.findViewById<TextView>(R.id.title_back_big_card)
        // An absent key gives an empty name, so the description keeps its layout text.
        val pkgName = arguments?.getString("EXTRA_KEY_PKG_NAME", "")
        if (!pkgName.isNullOrEmpty()) {
            lockDesc?.text = Html.fromHtml(
                getString(R.string.unlock_result_desc, AppLabelUtils.getAppLabel(pkgName))
            )
        }
        recommendRecycler = root?.findViewById<CleanResultView>(R.id.recycler_back_result)
        // The same value 13 is passed to the manager factory below and set as the header model
        // type in onResultViewClick.
        mAdapter = CommonClearResultAdapter(
            loadUnlockBackResultData(),
            activity,
            this,
            13
        )
        recommendRecycler?.adapter = mAdapter
        // This registration is undone in onDestroyView, so ad callbacks arrive only while the view
        // exists.
        AdManager.getInstance().addLoadedListener(this)
    }

    private fun loadUnlockBackResultData( ): MutableList<CleanResultWrapper<out BaseCleanResultItemModel>> {
        // With no activity, or one that is finishing, the adapter gets an empty list and shows no
        // items.
        if (activity == null || activity!!.isFinishing) {
            return ArrayList()
        }
        val cleanManager = CleanResultManagerFactory.create(
            13,
            activity
        )
        val dataList: MutableList<CleanResultWrapper<out BaseCleanResultItemModel>> =
            cleanManager.loadItems(false)
        return dataList
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated with no parent, so layout parameters on its root element are not
        // applied.
        root = layoutInflater.inflate(R.layout.fragment_back_result, null)
        initView()
        return root
    }

    override fun onResultViewClick(
        view: View?,
        model: CleanResultWrapper<*>?,
        position: Int
    ) {
        if (model == null) {
            return
        }
        if (activity == null || activity!!.isFinishing) {
            return
        }
        val item = model.item
        // Only function recommendations respond to a tap; other item types are ignored.
        if (item is FunctionRecommendItemModel) {
            val headerModel = CleanResultHeaderModel()
            headerModel.type = 13
            val intent = item.createIntent(
                activity, item.type,
                ClearResultActivity.getFunctionSource(headerModel)
            )
            StatisticsManager.getInstance().sendWithExtra(
                "result_page",
                ResultActionMap.actions[item.type],
                EntryFrom.stripFromPrefix("from_locker_page"),
                false
            )
            startActivity(intent)
        }
    }

    private fun refreshNativeAd() {
        // The refresh runs only when the activity is focused and an ad has loaded. Otherwise it
        // does nothing, and a later onLoaded call can trigger it again.
        if (activity == null || activity!!.isFinishing || !activity!!.hasWindowFocus() || !isNativeAdLoadSuccess) {
            return
        }
        // An adapter that already reports an ad on screen is left alone, so repeated onLoaded
        // calls do not redraw the whole list.
        if (mAdapter == null || mAdapter!!.isAdShowing) {
            return
        }
        // If the list is in the middle of a layout pass, the change notice is posted to run after
        // that pass rather than during it.
        if (recommendRecycler != null && recommendRecycler!!.isComputingLayout) {
            recommendRecycler!!.post { mAdapter!!.notifyDataSetChanged() }
        } else if (recommendRecycler != null) {
            mAdapter!!.notifyDataSetChanged()
        }
        Logger.log("AdMgr", "refreshNativeAd")
    }

    override fun onResultItemClick(model: CleanResultWrapper<*>?, packageName: String?) {

    }

    override fun onLoaded(scene: String?) {
        // The flag is set before the refresh so that the check in refreshNativeAd passes. Nothing
        // resets it.
        isNativeAdLoadSuccess = true
        refreshNativeAd()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        AdManager.getInstance().removeLoadedListener(this)
    }
}
