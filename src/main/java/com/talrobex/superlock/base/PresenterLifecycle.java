/*
 * Callbacks a presenter receives, mirroring its host activity's lifecycle, result and new-intent
 * events.
 */
package com.talrobex.superlock.base;

import android.content.Intent;

/**
 * 关于Presenter的封装。
 */

public interface PresenterLifecycle {

    void onNewIntent(Intent newIntent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onPause();

    void onDestroy();

    void onResume();

    void onStart();

    void onStop();

}
