/*
 * Shows a full-screen, transparent dialog holding an expandable floating action menu, whose
 * buttons open import, capture or album screens and report each choice to StatisticsManager. Once
 * onActivityCreated has styled the window, it calls initView, which wires the listeners and posts
 * a toggle to expand the menu. Each exit path (a button, the back key, a backdrop tap or the menu
 * collapsing) goes through the overridden dismiss, which collapses the menu before closing. Each
 * event carries an operation and a result: "through" when the launch reports success, "block"
 * otherwise.
 */
package com.talrobex.superlock.ui.floatingactionbutton

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.talrobex.superlock.R
import com.talrobex.superlock.util.ActivityLauncher
import com.talrobex.superlock.util.album2.StatisticsManager
import com.talrobex.superlock.view.setGone

/**
 * When showCreateFolderDialog is null, the add-album button only records its event. When importApp
 * is null or returns false, the import-app click is recorded as "block".
 */
class FloatButtonDialog(
    private val showCreateFolderDialog: (() -> Unit)? = null,
    private val importApp: (() -> Boolean)? = null,
) : DialogFragment(), DialogInterface.OnKeyListener {

    /**
     * Kept from onCreateView so that initView can make taps on the backdrop close the dialog.
     */
    private var rootView: View? = null


    companion object {
        const val DIALOG_FRAGMENT = "dialogFragment"
        /**
         * Used both as the tag that initView compares to pick statistics names and as the Bundle
         * key whose false value hides the add-album and import-app buttons.
         */
        const val DIALOG_FRAGMENT_FROM_MAIN = "dialogFragmentFromMain"
        /**
         * Bundle key for the folder name passed to ActivityLauncher.openImportFile; with no
         * arguments the name is null.
         */
        const val DIALOG_DIR_NAME = "dialog_dir_name"
    }


    /**
     * 进入导入文件页的入口
     */
    fun performImportFileClick(activity: Activity) {
        // Uses a fresh array and fixed main-page statistics names, whatever tag this dialog was
        // shown with.
        goImportFilePage(activity, arrayOfNulls(2), "hider_page", "add_menu_click")
    }


    private fun goImportFilePage(
        activity: Activity,
        exs: Array<String?>,
        type: String,
        action: String
    ) {
        // Slot 0 is filled before the launch, so both outcomes report the same operation.
        exs[0] = "importfile"
        // 打开导入文件页，按是否成功记录统计结果
        if (ActivityLauncher.openImportFile(activity, arguments?.getString(DIALOG_DIR_NAME))) {
            exs[1] = "through"
            StatisticsManager.getInstance().sendWithExpands(type, action, exs, false)
        } else {
            exs[1] = "block"
            StatisticsManager.getInstance().sendWithExpands(type, action, exs, false)
        }
    }


    private fun initView() {

        // 菜单收起时关闭对话框
        requireView().findViewById<FloatingActionsMenu>(R.id.multiple_actions)
            .setOnFloatingActionsMenuUpdateListener(object :
                com.getbase.floatingactionbutton.FloatingActionsMenu.OnFloatingActionsMenuUpdateListener {
                override fun onMenuCollapsed() {
                    dismiss()
                }

                override fun onMenuExpanded() {
                }
            })


        // 视图就绪后展开菜单
        requireView().findViewById<FloatingActionsMenu>(R.id.multiple_actions).post {
            // Posting defers the toggle until the view has been laid out, so the menu expands once
            // it has a size.
            requireView().findViewById<FloatingActionsMenu>(R.id.multiple_actions).toggle()
        }


        // 从主页或相册列表打开时使用不同的统计参数
        val fromMain = TextUtils.equals(tag, DIALOG_FRAGMENT_FROM_MAIN)
        // For example, tag DIALOG_FRAGMENT_FROM_MAIN reports "hider_page"/"add_menu_click", while
        // any other tag, DIALOG_FRAGMENT included, reports "hide_album"/"albumlist_addmenu_click".
        val type = if (fromMain) "hider_page" else "hide_album"
        val action = if (fromMain) "add_menu_click" else "albumlist_addmenu_click"

        // 统计扩展字段：[操作, 结果]
        val exs = arrayOfNulls<String>(2)


        // All buttons share one exs array. Each click overwrites both slots before sending, so no
        // value from an earlier click reaches a later event.
        requireView().findViewById<FloatingActionButton>(R.id.action_import_file).setOnClickListener {
            dismiss()
            activity?.let { activity ->
                goImportFilePage(
                    activity,
                    exs,
                    type,
                    action
                )
            }
        }

        requireView().findViewById<FloatingActionButton>(R.id.action_take_photo)
            .setOnClickListener {
                dismiss()
                activity?.let {
                    exs[0] = "takephoto"
                    if (ActivityLauncher.openVideoAlbum(it)) {
                        exs[1] = "through"
                        StatisticsManager.getInstance().sendWithExpands(type, action, exs, false)
                    } else {
                        exs[1] = "block"
                        StatisticsManager.getInstance().sendWithExpands(type, action, exs, false)
                    }
                }
            }

        requireView().findViewById<FloatingActionButton>(R.id.action_take_video)
            .setOnClickListener {
                dismiss()
                activity?.let {
                    exs[0] = "takevideo"
                    if (ActivityLauncher.openImageAlbum(it)) {
                        exs[1] = "through"
                        StatisticsManager.getInstance().sendWithExpands(type, action, exs, false)
                    } else {
                        exs[1] = "block"
                        StatisticsManager.getInstance().sendWithExpands(type, action, exs, false)
                    }
                }
            }


        requireView().findViewById<FloatingActionButton>(R.id.action_add_album)
            .setOnClickListener {
                dismiss()
                exs[0] = "addalbum"
                exs[1] = "through"
                StatisticsManager.getInstance().sendWithExpands(type, action, exs, false)
                // Runs after the event is sent, so add-album is always recorded as "through", even
                // with no callback.
                showCreateFolderDialog?.invoke()
            }


        requireView().findViewById<FloatingActionButton>(R.id.action_import_app)
            .setOnClickListener {
                dismiss()
                exs[0] = "importapp"

                // Comparing with true treats a null callback the same as a false result.
                if (importApp?.invoke() == true) {
                    exs[1] = "through"
                } else {
                    exs[1] = "block"
                }
                StatisticsManager.getInstance().sendWithExpands(type, action, exs, false)
            }

        // 点击空白处关闭
        rootView?.setOnClickListener {
            dismiss()
        }
    }


    /**
     * 正在显示则关闭，否则显示
     */
    fun click(supportFragmentManager: FragmentManager, dialogFragment: String) {
        // When the dialog is null or not showing, this shows it under the given tag.
        if (dialog?.isShowing == true) {
            dismiss()
        } else {
            show(supportFragmentManager, dialogFragment)
        }
    }

    /**
     * Needs the fragment's view to exist, because requireView throws otherwise. Collapsing here
     * leaves the menu collapsed on every close path.
     */
    override fun dismiss() {
        requireView().findViewById<FloatingActionsMenu>(R.id.multiple_actions).collapse()
        super.dismiss()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {

        // Window styling and button hiding run only when the dialog has a window; initView runs in
        // either case.
        dialog?.window?.let { window ->
            super.onActivityCreated(savedInstanceState)

            // With cancelling disabled, outside touches and the back key do not close the dialog
            // by themselves. The backdrop listener and onKey close it through dismiss instead.
            dialog?.setCancelable(false)
            dialog?.setCanceledOnTouchOutside(false)
            dialog?.setOnKeyListener(this)

            // 隐藏系统标题分割线
            val dividerId = context?.resources?.getIdentifier("android:id/titleDivider", null, null)
            if (dividerId != null) {
                dialog?.findViewById<View>(dividerId)?.setBackgroundColor(Color.TRANSPARENT)
            }
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Together with the transparent background, this stretches the window over the whole
            // screen.
            window.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT
            )
            arguments?.let {
                // The default of true keeps every button visible when the key is missing; only an
                // explicit false hides them.
                if (!it.getBoolean(DIALOG_FRAGMENT_FROM_MAIN, true)) {
                    requireView().findViewById<FloatingActionButton>(R.id.action_add_album)
                        .setGone()
                    requireView().findViewById<FloatingActionButton>(R.id.action_import_app)
                        .setGone()
                }
            }
        }
        initView()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.item_float_button, container, false)
        rootView = view
        return view
    }

    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes the back key so the dialog closes through dismiss. Other keys
        // return false and keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss()
            return true
        }
        return false
    }
}
