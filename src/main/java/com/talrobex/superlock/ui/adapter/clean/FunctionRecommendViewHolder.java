/*
 * Binds one function-recommendation row. The icon, title, description and action text come from
 * the wrapped model. A tap anywhere on the row is passed to the click listener along with the
 * wrapper and the position. A null wrapper or null item leaves the row unchanged.
 */
package com.talrobex.superlock.ui.adapter.clean;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrobex.superlock.R;
import com.talrobex.superlock.work.interfaces.ItemClickListener;
import com.talrobex.superlock.work.model.clean.CleanResultWrapper;
import com.talrobex.superlock.work.model.clean.FunctionRecommendItemModel;

/**
 * 功能推荐
 */
public class FunctionRecommendViewHolder extends BaseCleanResultAdapter.BaseCleanResultItemViewHolder<FunctionRecommendItemModel> {
    ImageView mIvAppIcon;
    TextView mTvTitle, mTvDesc, mTvAction;

    public FunctionRecommendViewHolder(View itemView, int resultType) {
        super(itemView, resultType);
        mIvAppIcon = itemView.findViewById(R.id.iv_app_icon);
        mTvTitle = itemView.findViewById(R.id.tv_title);
        mTvDesc = itemView.findViewById(R.id.tv_desc);
        mTvAction = itemView.findViewById(R.id.tv_action);
    }


    @Override
    public void onBindData(final CleanResultWrapper<FunctionRecommendItemModel> model, final int position) {
        if (model == null) {
            return;
        }
        FunctionRecommendItemModel dataModel = model.item;
        if (dataModel == null) {
            return;
        }
        // The icon resource is set as the view's background, not as its image.
        mIvAppIcon.setBackgroundResource(dataModel.iconRes);
        mTvTitle.setText(dataModel.title);
        mTvDesc.setText(dataModel.description);
        mTvAction.setText(dataModel.actionText);
        itemView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener field is read at tap time, so the one set by the adapter's
                        // latest bind is used, and with none set the tap does nothing. The
                        // position passed on is the one captured at bind time.
                        ItemClickListener clickListener = listener;
                        if (clickListener != null) {
                            clickListener.onResultViewClick(view, model, position);
                        }
                    }
                }
        );
    }
}
