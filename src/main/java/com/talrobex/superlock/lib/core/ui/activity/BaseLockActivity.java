/*
 * Paints the lock screen background. Subclasses report whether skins apply, a fallback color, a
 * fallback drawable and a password type, and setBackground combines these with the active skin to
 * paint the view with id root_container. Call setBackground after setContentView, because it looks
 * that view up and silently does nothing when the window or the view is missing.
 */
package com.talrobex.superlock.lib.core.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.talrobex.superlock.lib.R;
import com.talrobex.superlock.lib.skin.SkinManager;
import com.talrobex.superlock.lib.skin.SkinResources;
import com.talrobex.superlock.lib.usage.PasswordChecker;

public abstract class BaseLockActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 是否支持皮肤换肤
     */
    protected abstract boolean supportSkin();

    /**
     * 默认背景色
     */
    @ColorInt
    protected abstract int defaultBgColor();

    /**
     * 默认背景图
     */
    @Nullable
    protected abstract Drawable defaultBgDrawable();

    /**
     * 密码类型
     */
    protected abstract int getPwdType();


    /**
     * Picks either the skin or the subclass defaults as the source. Within the chosen source, a
     * drawable takes precedence over a color.
     */
    protected void setBackground() {
        if(null == getWindow()) {
            return;
        }
        View rootView = findViewById(R.id.root_container);
        if(null == rootView) {
            return;
        }


        // The skin is used only when supportSkin() is true and the current skin suffix supports
        // the password type: type 2 needs number-pad support and type 1 needs pattern support. Any
        // other type falls to the defaults. For example, type 1 with a suffix that supportsPattern
        // rejects takes the default branch.
        String suffix = SkinManager.getInstance().getSuffix();
        boolean isNumberLock = getPwdType() == 2 && PasswordChecker.supportsNumberPad(suffix);
        boolean isPatternLock = getPwdType() == 1 && PasswordChecker.supportsPattern(suffix);

        // 支持皮肤且输入的是数字或者图形密码
        if (supportSkin() && (isNumberLock || isPatternLock)) {
            SkinResources skinResources = SkinManager.getInstance().getSkinResources();
            Drawable drawable = skinResources.getDrawable("lock_verify_background");
            if(null != drawable) {
                // View.setBackground exists only from API 16, so older devices take
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    rootView.setBackground(drawable);
                } else {
                    rootView.setBackgroundDrawable(drawable);
                }
            } else {
                // When the skin has no lock_verify_background drawable, the skin's color for the
                // verify background is used instead.
                rootView.setBackgroundColor(skinResources.getColor("color_lock_verify_background"));
            }
        } else {
            Drawable drawable = defaultBgDrawable();
            if(null != drawable) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    rootView.setBackground(drawable);
                } else {
                    rootView.setBackgroundDrawable(drawable);
                }
            } else {
                // When defaultBgDrawable returns null, the subclass color fills the root, and a
                // color of 0 is fully transparent.
                rootView.setBackgroundColor(defaultBgColor());
            }
        }
    }
}
