/*
 * Hosts the password creation screen. It reads the password type, the operation type and an origin
 * flag from the launching intent, paints the background, wires the prompt and switch views, then
 * places a number-pad or pattern fragment in the container. The fragment reports progress through
 * LockStatusCallback, and the activity rewrites the prompt for the new-entry and confirm stages.
 * The switch view either swaps the password type or, on the confirm step, restarts entry, and
 * hands each case to a subclass hook. Both start methods build the intent from the create class
 * registered in the lock config.
 */
package com.talrobex.superlock.lib.core.ui.activity;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talrobex.superlock.lib.R;
import com.talrobex.superlock.lib.core.ui.fragment.BaseLockFragment;
import com.talrobex.superlock.lib.core.ui.fragment.LockNumberFragment;
import com.talrobex.superlock.lib.core.ui.fragment.LockPatternFragment;
import com.talrobex.superlock.lib.password.AppLockManager;
import com.talrobex.superlock.lib.password.callback.LockStatusCallback;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class BaseLockCreateActivity extends BaseLockActivity implements LockStatusCallback, View.OnClickListener {

    /**
     * These extra keys are shared by the start methods and initBundle, so the names must match on
     * both sides.
     */
    public static final String KEY_LOCK_PWD_TYPE = "key_lock_pwd_type";
    public static final String KEY_OPERATION_TYPE = "key_operation_type";
    public static final String KEY_LOCK_OHTER_APP = "key_lock_other_app";


    /**
     * 首次创建锁
     */
    public static final int OPERATION_FIRST_CREATE_FOR_FIRST_USE = 1;

    public static final int OPERATION_FIRST_CREATE_FOR_PWD_TYPE = 2;

    /**
     * 手动修改密码
     */
    public static final int OPERATION_CHANGE_PWD = 3;

    /**
     * 密码丢失,需要进入重置密码
     */
    public static final int OPERATION_RESET_PWD = 4;

    /**
     * This annotation has source retention and no members, so it constrains nothing at compile or
     * run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface OperationType {

    }

    protected TextView mTvPromptMsg;

    /**
     * Holds the current entry fragment. initLockFragment rebuilds it on each call for types 1 and
     * 2.
     */
    private BaseLockFragment mFragment;

    /**
     * 2 selects the number pad and 1 the pattern; -1 means the extra was absent.
     */
    protected int mLockType;

    protected int mOperationType;

    protected boolean mFromLockOtherApp;

    protected TextView mTvSwitchLockType;


    protected boolean mFirstCreatePwdSucceed;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: setBackground needs root_container from this layout, initView reads
        // mOperationType set by initBundle, and initLockFragment needs mLockType.
        setContentView(R.layout.activity_lock_create);

        setBackground();

        initBundle();

        initView();

        initLockFragment();

    }

    public abstract void backToCreateView();


    private void initBundle() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        // A missing extra reads as -1, and initLockFragment then attaches no fragment.
        mLockType = intent.getIntExtra(KEY_LOCK_PWD_TYPE, -1);

        mOperationType = intent.getIntExtra(KEY_OPERATION_TYPE, -1);

        mFromLockOtherApp = intent.getBooleanExtra(KEY_LOCK_OHTER_APP, false);

    }


    /**
     * Also called to start entry over, so each call creates a fresh fragment rather than reusing
     * the old one.
     */
    private void initLockFragment() {
        // 判断当前用的密码类型
        if (mLockType == -1) {
            return;
        }

        switch (mLockType) {
            case 2:
                mFragment = new LockNumberFragment();
                break;
            case 1:
                mFragment = new LockPatternFragment();
                break;
        }

        // On the first call, a type other than 1 or 2 leaves mFragment null and nothing is
        // attached.
        if (mFragment == null) {
            return;
        }

        mFragment.setup(1, supportSkin());

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Uses replace when a fragment already occupies the container, so repeated calls swap
        // fragments instead of stacking them.
        if(null != fragmentManager.findFragmentById(R.id.container)) {
            transaction.replace(R.id.container, mFragment);
        } else {
            transaction.add(R.id.container, mFragment);
        }
        // commitAllowingStateLoss lets the swap proceed even after state was saved, but the change
        // is not kept if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }


    private void initView() {
        mTvPromptMsg = findViewById(R.id.tv_prompt_msg);
        mTvSwitchLockType = findViewById(R.id.tv_switch_lock_type);
        mTvSwitchLockType.setOnClickListener(this);

        // 修改或者韦密码的时候不显示切换密码类型
        if (mOperationType == OPERATION_FIRST_CREATE_FOR_FIRST_USE || mOperationType == OPERATION_RESET_PWD){

        } else {
            mTvSwitchLockType.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the create screen without waiting for a result. The reqCode overload instead expects a
     * result and sets no origin flag, so the new screen reads false for it.
     */
    public static void start(Activity activity, int pwdType, int operationType, boolean fromLockOtherApp) {
        Intent intent = new Intent(activity, AppLockManager.getInstance().getConfig().activityClasses.createActivityClass);
        intent.putExtra(KEY_LOCK_PWD_TYPE, pwdType);
        intent.putExtra(KEY_OPERATION_TYPE, operationType);
        intent.putExtra(KEY_LOCK_OHTER_APP, fromLockOtherApp);
        activity.startActivity(intent);
    }

    public static void start(Activity activity, int pwdType, int operationType, int reqCode) {
        Intent intent = new Intent(activity, AppLockManager.getInstance().getConfig().activityClasses.createActivityClass);
        intent.putExtra(KEY_LOCK_PWD_TYPE, pwdType);
        intent.putExtra(KEY_OPERATION_TYPE, operationType);
        activity.startActivityForResult(intent, reqCode);
    }

    @Override
    public void onCreateStatusChange(int status) {
        updatePromptMsg(status);
    }

    /**
     * Status 1 is the first entry stage and 2 is the confirmation stage; other statuses leave both
     * texts unchanged. On confirmation the switch gets a reset label, because onClick treats step
     * 2 as a restart.
     */
    private void updatePromptMsg(int status) {
        switch (status) {
            case 1:
                // 初始化进来和切换密码类型都是新输入一个密码
                if (mLockType == 2) {
                    mTvPromptMsg.setText(getString(R.string.enter_a_new_number_pwd));
                    updateSwitchButtonText(getString(R.string.switch_pattern_password));
                } else if (mLockType == 1) {
                    mTvPromptMsg.setText(getString(R.string.draw_a_new_unlock_pattern));
                    updateSwitchButtonText(getString(R.string.switch_number_password));
                }
                break;
            case 2:
                // 重新输入一个密码
                if (mLockType == 2) {
                    mTvPromptMsg.setText(getString(R.string.enter_number_again_to_confirm));
                    updateSwitchButtonText(getString(R.string.reset_number_password));
                } else if (mLockType == 1) {
                    mTvPromptMsg.setText(getString(R.string.draw_the_pattern_again_to_confirm));
                    updateSwitchButtonText(getString(R.string.reset_pattern_password));
                }
                break;

        }
    }

    /**
     * When the switch is hidden it also gets no text, matching the visibility rule in initView.
     */
    private void updateSwitchButtonText(String text) {
        // 首次创建或重置密码时才显示
        if (mOperationType == OPERATION_FIRST_CREATE_FOR_FIRST_USE ||mOperationType == OPERATION_RESET_PWD){
            mTvSwitchLockType.setText(text);
        }
    }

    /**
     * At step 2, back discards the first entry by rebuilding the fragment and lets the subclass
     * restore its view. At any other step it closes the screen.
     */
    @Override
    public void onBackPressed() {
        if(mFragment.getStep() == 2) {
            initLockFragment();
            backToCreateView();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_switch_lock_type) {
            // At step 2 the switch acts as a reset: same type, new fragment. Otherwise it flips
            // the type, so 2 becomes 1 and a LockPatternFragment replaces the number pad.
            // switchPatternClick runs even when the type is neither value and was not flipped.
            if(mFragment.getStep() == 2) {
                initLockFragment();
                resetPatternClick();
            } else {
                switch (mLockType) {
                    case 2:
                        mLockType = 1;
                        initLockFragment();
                        break;
                    case 1:
                        // 切换到数字锁
                        mLockType = 2;
                        initLockFragment();
                        break;
                }
                switchPatternClick();
            }

        }
    }

    public abstract void switchPatternClick();

    public abstract void resetPatternClick();

    @Override
    public void onInputPwdStart() {
        // Only pattern entry shows the hint to lift the finger when done.
        if (mLockType == 1) {
            mTvPromptMsg.setText(getString(R.string.release_finger_when_done));
        }
    }

    @Override
    public void onFailure(int action, int code, String msg) {
        // Actions 1 and 2 both show the fragment's message, and other actions are ignored.
        switch (action) {
            case 1:
                mTvPromptMsg.setText(msg);
                break;
            case 2:
                mTvPromptMsg.setText(msg);
                break;
        }
    }

}
