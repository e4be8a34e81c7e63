/*
 * Static helpers that size and fill a MsgView badge through its RelativeLayout layout params. They
 * do nothing for a null view.
 */
package com.talrobex.superlock.ui.widget.tab.util;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.talrobex.superlock.ui.widget.tablayout.widget.MsgView;

/**
 * 角标显示辅助
 */
public class MsgViewHelper {

    /**
     * 设置显示区域大小
     */
    public static void setLayoutSize(MsgView tipView, int sizeInPx) {
        if (tipView == null) {
            return;
        }
        // The cast requires the badge to sit in a RelativeLayout, since other layout params throw
        // ClassCastException.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tipView.getLayoutParams();
        lp.width = sizeInPx;
        lp.height = sizeInPx;
        tipView.setLayoutParams(lp);
    }

    /**
     * 设置显示文字
     */
    public static void setBadgeCount(MsgView tipView, int count) {
        if (tipView == null) {
            return;
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tipView.getLayoutParams();
        DisplayMetrics dm = tipView.getResources().getDisplayMetrics();
        // The badge is made visible for every count, the dot case included.
        tipView.setVisibility(View.VISIBLE);
        // 小圆点
        if (count <= 0) {
            // A count of zero or below gives a 5 dp dot with no stroke or text, for example 15 px
            // wide and high at density 3.
            tipView.setStrokeWidth(0);
            tipView.setText("");
            int w = (int) (5 * dm.density);
            lp.width = w;
            lp.height = w;
            tipView.setLayoutParams(lp);
            return;
        }
        // 高度固定为 18dp
        lp.height = (int) (18 * dm.density);
        // A count of 1 to 9 gives an 18 dp square for one digit. A count of 10 to 99 wraps its
        // content (-2 is WRAP_CONTENT) with 6 dp side padding. A count of 100 or more shows the
        // fixed text 99+, so 250 shows 99+.
        if (count > 0 && count < 10) {
            lp.width = (int) (18 * dm.density);
            tipView.setText(count + "");
        } else if (count > 9 && count < 100) {
            lp.width = -2;
            tipView.setPadding((int) (6 * dm.density), 0, (int) (6 * dm.density), 0);
            tipView.setText(count + "");
        } else {
            lp.width = -2;
            tipView.setPadding((int) (6 * dm.density), 0, (int) (6 * dm.density), 0);
            tipView.setText("99+");
        }
        tipView.setLayoutParams(lp);


    }
}
