/*
 * Shows a five-star rating dialog whose stars light up as the user taps them, with close and
 * submit controls whose actions the caller supplies. initViews pairs each clickable star layout
 * with its star image by list position and tags the layout with that zero-based index. A tap
 * passes the index to updateStars, which redraws the row and switches the submit text. The chosen
 * rating is only shown, never stored.
 */
package com.talrobex.superlock.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrobex.superlock.R;

import java.util.ArrayList;

public class FiveStarDialog extends Dialog  {


    private TextView mCloseView;
    private TextView mSubmitView;
    private ArrayList<ImageView> mStarImages = new ArrayList<>();
    private ArrayList<RelativeLayout> mStarLayouts = new ArrayList<>();

    private Context mContext;

    public FiveStarDialog(final Context context) {
        super(context, R.style.Dialog);
        initViews(context);
    }

    public void setSubmitClickListener(View.OnClickListener listener){
        mSubmitView.setOnClickListener(listener);
    }

    private void initViews(final Context context) {
        setContentView(R.layout.dialog_five_star);
        mContext = context;

        mCloseView = findViewById(R.id.tv_close);
        mSubmitView = findViewById(R.id.tv_submit);

        mStarImages.add((ImageView)findViewById(R.id.iv_star_1));
        mStarImages.add((ImageView)findViewById(R.id.iv_star_2));
        mStarImages.add((ImageView)findViewById(R.id.iv_star_3));
        mStarImages.add((ImageView)findViewById(R.id.iv_star_4));
        mStarImages.add((ImageView)findViewById(R.id.iv_star_5));

        mStarLayouts.add((RelativeLayout)findViewById(R.id.rl_star_1));
        mStarLayouts.add((RelativeLayout)findViewById(R.id.rl_star_2));
        mStarLayouts.add((RelativeLayout)findViewById(R.id.rl_star_3));
        mStarLayouts.add((RelativeLayout)findViewById(R.id.rl_star_4));
        mStarLayouts.add((RelativeLayout)findViewById(R.id.rl_star_5));

        // Tags run from 0 to 4 in list order, so a layout's tag is also the index of its image in
        // mStarImages.
        int i = 0;
        for (View layout : mStarLayouts) {
            layout.setTag(i++);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag was stored as an Integer, so parsing its string form returns the
                    // same index.
                    int tag = Integer.parseInt(v.getTag().toString());
                    updateStars(tag);
                }
            });
        }
        setCanceledOnTouchOutside(false);
    }

    /**
     * Resets every star to five_star_g, then sets stars 0 through tag to five_star_y. For example,
     * tapping the third star (tag 2) fills three stars and shows five_star_feedback, while only
     * the fifth star (tag 4, size minus one) shows thanks. A tag outside the list leaves
     * everything unchanged.
     */
    private void updateStars(int tag) {
        if (tag >= mStarImages.size()) {
            return;
        }
        for (ImageView star : mStarImages) {
            star.setBackgroundResource(R.drawable.five_star_g);
        }
        for (int i = 0; i <= tag; ++i) {
            mStarImages.get(i).setBackgroundResource(R.drawable.five_star_y);
        }
        if (tag == mStarImages.size() - 1){
            mSubmitView.setText(R.string.thanks);
        }else {
            mSubmitView.setText(R.string.five_star_feedback);
        }
    }

    public void setCloseClickListener(View.OnClickListener listener){
        mCloseView.setOnClickListener(listener);
    }
}
