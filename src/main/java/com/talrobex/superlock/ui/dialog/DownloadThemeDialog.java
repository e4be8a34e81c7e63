/*
 * Shows a theme's cover thumbnail with a close control and a download button. The caller sets the
 * theme and then calls initView, which inflates the layout, starts the image load and looks up the
 * download button. setDownloadClickListener works only after initView, because the button
 * reference is assigned there.
 */
package com.talrobex.superlock.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.talrobex.superlock.R;
import com.talrobex.superlock.ui.widget.glide.GlideRoundTransform;
import com.talrobex.superlock.work.model.ThemeModel;

public class DownloadThemeDialog extends Dialog implements View.OnClickListener {


    private ThemeModel mTheme;
    private View mDownloadButton;

    public DownloadThemeDialog(@NonNull Context context) {
        this(context, R.style.Dialog);
    }

    public void setDownloadClickListener(View.OnClickListener listener){
        mDownloadButton.setOnClickListener(listener);
    }

    public DownloadThemeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

    }

    /**
     * The theme is read only here, so setTheme must come first; with no theme the thumbnail keeps
     * what the layout shows. Glide falls back to ic_theme_default when the load fails and applies
     * CenterCrop before GlideRoundTransform.
     */
    public void initView() {
        setContentView(R.layout.dialog_download_theme);

        findViewById(R.id.iv_close).setOnClickListener(this);
        ImageView mThemeThumb = findViewById(R.id.iv_theme_thumb);
        if (null != mTheme){
            Glide.with(getContext())
                    .load(mTheme.coverThumbUrl)
                    .error(R.drawable.ic_theme_default)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .transform(new CenterCrop(getContext()), new GlideRoundTransform(getContext(), 8))
                    .into(mThemeThumb);
        }
        setCanceledOnTouchOutside(false);
        mDownloadButton = findViewById(R.id.btn_download);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_close){
            dismiss();
        }
    }

    public void setTheme(ThemeModel theme){
        mTheme = theme;
    }
}
