/*
 * Bottom sheet dialog that lists the apps from FeedbackEmailHelper in a paged grid with a dot
 * indicator, and passes the tapped app to a FeedbackItemListener. The constructor does all the
 * setup once, window first and then pager. The app list therefore reflects the moment the dialog
 * was built, and later shows reuse it.
 */
package com.talrobex.superlock.ui.activity.feedback;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.talrobex.superlock.R;
import com.talrobex.superlock.ui.activity.feedback.anim.DotSelectAnimation;
import com.talrobex.superlock.ui.widget.PageIndicator;
import com.talrobex.superlock.util.inject.ViewId;
import com.talrobex.superlock.util.inject.ViewInjector;

public class FeedbackDialog extends Dialog {

    @ViewId(R.id.indicator)
    PageIndicator indicator;

    @ViewId(R.id.view_pager)
    ViewPager viewPager;

    private FeedbackPagerAdapter adapter;

    private FeedbackItemListener itemClickListener;

    public FeedbackDialog(@NonNull Context context) {
        super(context, R.style.Dialog);
        initWindow();
    }

    /**
     * The click listener must be set on the adapter before changeData, because changeData builds
     * the page GridViews and each takes whatever listener is set at that moment.
     */
    private void initPager() {
        if (adapter == null) {
            adapter = new FeedbackPagerAdapter(getContext());
            adapter.setItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // parent is the tapped page's GridView, so getItem resolves the position
                    // within that page's slice, not within the whole list.
                    FeedbackAppInfo item = (FeedbackAppInfo) parent.getAdapter().getItem(position);
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(item);
                    }

                }
            });
        }
        viewPager.setAdapter(adapter);
        indicator.setIsSnap(true).setSelectAnimClass(DotSelectAnimation.class).setViewPager(viewPager);
        adapter.changeData(FeedbackEmailHelper.getInstance().getMailApps());
        // Refreshed after the data change so the dot count matches the new page count.
        indicator.refreshCount();
    }

    public void setItemListener(FeedbackItemListener listener) {
        if (itemClickListener != null) {
            itemClickListener = null;
        }
        itemClickListener = listener;
    }

    private void initWindow() {
        // requestFeature must run before setContentView; Android throws once content has been
        // added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_feedback);
        ViewInjector.inject(this);

        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Full width, content height and bottom gravity keep the dialog at the bottom edge. The
        // transparent window background lets the layout's own background show.
        attributes.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        getWindow().setAttributes(attributes);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        initPager();
    }


    public interface FeedbackItemListener {
        void onItemClick(FeedbackAppInfo info);
    }
}
