/*
 * Shows one native ad inside a clean-result list row. On bind, the holder asks AdManager to render
 * the ad for the scene derived from its result type, keeps whether that worked, and reports it to
 * an optional listener. The nested callback then records the show time and sets the row's bottom
 * margin and padding to 13 dp on success or to 0 on failure.
 */
package com.talrobex.superlock.ui.adapter.clean;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talrobex.framework.utils.DensityUtils;
import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.ads.AdManager;
import com.talrobex.superlock.ads.AdShowRecorder;
import com.talrobex.superlock.ui.widget.clean.CleanResultView;
import com.talrobex.superlock.work.model.clean.AdItemModel;
import com.talrobex.superlock.work.model.clean.BaseCleanResultItemModel;
import com.talrobex.superlock.work.model.clean.CleanResultWrapper;

public class ADViewHolder extends BaseCleanResultAdapter.BaseCleanResultItemViewHolder<AdItemModel> {
    /**
     * Once true, later binds skip the show request, so a successful ad is requested at most once
     * per holder; a false result lets the next bind try again.
     */
    private boolean isAdShowSuccess = false;
    private String scene;
    private final AdResultListener listener;
    
    
    public ADViewHolder(View itemView, int resultType, AdResultListener listener) {
        super(itemView, resultType);
        // The scene is fixed when the holder is built; an empty scene turns every bind into a
        // no-op.
        scene = CleanResultView.getAdNativeSceneFromResultType(resultType);
        this.listener = listener;
    }

    
    boolean isAdShowSuccess() {
        return isAdShowSuccess;
    }


    @Override
    public void onBindData(final CleanResultWrapper<AdItemModel> dataWrap, int pos) {
        if (itemView != null && itemView.getContext() != null && !isAdShowSuccess
                && !TextUtils.isEmpty(scene)) {
            // The return value of showNativeAd, not the callback, sets the success flag and what
            // the listener hears; the callback only changes layout and records the show.
            isAdShowSuccess = AdManager.getInstance().showNativeAd(itemView.getContext(), scene, itemView,
                    new ResultAdShowCallback(scene, resultType, dataWrap, itemView));
            if (listener != null) {
                listener.onAdShowResult(isAdShowSuccess);
            }
        }
    }


    private static class ResultAdShowCallback extends AdManager.NativeAdListener2 {
        String scene;
        CleanResultWrapper<AdItemModel> model;
        View view;
        private int resultType;
    
        public ResultAdShowCallback(String scene, int resultType, CleanResultWrapper<AdItemModel> dataWrap, View itemView) {
            this.scene = scene;
            this.resultType = resultType;
            model = dataWrap;
            view = itemView;
        }
    
        /**
         * Writes the margin only when it differs from the current one, then uses the same value as
         * padding on all four sides. Missing LayoutParams are replaced with full-width,
         * wrap-content params. A cast failure or other exception is printed and swallowed.
         */
        private void applyBottomMargin(int margin) {
            if (view == null) {
                return;
            }
            try {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                if (layoutParams.bottomMargin != margin) {
                    layoutParams.bottomMargin = margin;
                    view.setLayoutParams(layoutParams);
                    view.setPadding(margin, margin, margin, margin);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    
        @Override
        public void onShowFailure() {
            Logger.log("", resultType + " ad show failure");
            applyBottomMargin(0);
        }
    
        @Override
        public void onShowSuccess() {
            if (model != null) {
                BaseCleanResultItemModel itemModel = model.item;
            }
            // Recorded before the null-view check, so the show is counted even when no layout can
            // be changed.
            AdShowRecorder.recordShow(scene, System.currentTimeMillis());
            if (view == null) {
                return;
            }
            int increaseTopMargin = DensityUtils.dip2px(view.getContext(), 13.0F);
            applyBottomMargin(increaseTopMargin);
            Logger.log("", resultType + " ad show success");
        }
    }


    /**
     * Receives the result of each show attempt, true or false, once per attempt.
     */
    public interface AdResultListener{
        void onAdShowResult(boolean isSuccess);
    }
}
