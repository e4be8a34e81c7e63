/*
 * Hosts the password-retrieval flow. It starts with InputEmailFragment in R.id.container and keeps
 * the caller's fromLockOtherApp flag for its fragments. Back navigation follows the fragment back
 * stack: with entries, a confirmation dialog decides whether to pop one; with none, the activity
 * finishes.
 */
package com.talrobex.superlock.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talrobex.superlock.R;
import com.talrobex.superlock.base.BaseActivity;
import com.talrobex.superlock.base.BasePresenter;
import com.talrobex.superlock.ui.dialog.CommonPromptDialog;
import com.talrobex.superlock.ui.fragment.InputEmailFragment;
import com.talrobex.superlock.util.album2.StatisticsManager;

public class RetrievePwdActivity extends BaseActivity {

    /**
     * Intent extra holding the caller's fromLockOtherApp flag; read in initView.
     */
    public static final String KEY_LOCK_FROM_OTHER_APP = "key_lock_from_other_app";

    private boolean mFromLockOtherApp;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets any context, including non-activity ones, start this screen.
     */
    public static void start(Context context, boolean fromLockOtherApp) {
        Intent intent = new Intent(context, RetrievePwdActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_LOCK_FROM_OTHER_APP, fromLockOtherApp);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_retrieve_pwd;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        mFromLockOtherApp = getIntent().getBooleanExtra(KEY_LOCK_FROM_OTHER_APP, false);
        initToolbar();
        initFragment();
    }

    /**
     * Read by the hosted fragments; false when the extra was absent.
     */
    public boolean isFromLockOtherApp() {
        return mFromLockOtherApp;
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The first fragment is added without addToBackStack, so the back-stack count stays 0
        // until later fragments push entries.
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        beginTransaction.add(R.id.container, new InputEmailFragment());
        beginTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // With entries on the back stack, back asks for confirmation; with none, it finishes
        // directly.
        if (supportFragmentManager.getBackStackEntryCount() > 0) {
            showExitPrompt();
        } else {
            finish();
        }
    }

    /**
     * Confirm pops one back-stack entry, returning to the fragment beneath it; cancel leaves the
     * stack unchanged. Showing, confirming and closing are each logged.
     */
    private void showExitPrompt() {
        new CommonPromptDialog.Builder(this)
                .setTitle(getString(R.string.verify_code_exit_prompt_title))
                .setMessage(getString(R.string.verify_code_exit_prompt_msg))
                .setConfirmButton(
                        getString(R.string.verify_code_exit_yes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                FragmentManager supportFragmentManager = getSupportFragmentManager();
                                if (supportFragmentManager.getBackStackEntryCount() > 0) {
                                    supportFragmentManager.popBackStack();
                                }

                                StatisticsManager.getInstance().sendNormal("dlg_action", "retrieve_pwd_ok", false);
                            }
                        })
                .setCancelButton(getString(R.string.verify_code_exit_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                StatisticsManager.getInstance().sendNormal("dlg_action", "retrieve_pwd_close", false);
                            }
                        }).create().show();
        StatisticsManager.getInstance().sendNormal("dlg_action", "retrieve_pwd_show", false);
    }
}
