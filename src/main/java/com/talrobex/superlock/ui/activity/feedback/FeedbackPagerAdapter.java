/*
 * Splits the app list into GridViews of MAX_ROW_NUM cells, one page per four apps. changeData
 * copies the list, rebuilds every grid and notifies the ViewPager. instantiateItem and destroyItem
 * only attach and detach the prebuilt grids.
 */
package com.talrobex.superlock.ui.activity.feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;

import com.talrobex.superlock.R;

import java.util.ArrayList;
import java.util.List;

public class FeedbackPagerAdapter extends PagerAdapter {

    public static final int MAX_PAGE_NUM = 4;
    public static final int MAX_ROW_NUM = 4;

    private List<GridView> mGridList = new ArrayList<>();
    private Context mContext;
    private ArrayList<FeedbackAppInfo> mAppInfoList = new ArrayList<>();
    private AdapterView.OnItemClickListener mItemClickListener;

    public FeedbackPagerAdapter(Context context) {
        mContext = context;
    }

    /**
     * The page count is the ceiling of size over four: nine apps give 3 pages (4, 4, 1), eight
     * give 2, and none give 0.
     */
    private void initData() {
        int size = mAppInfoList.size() % MAX_ROW_NUM == 0 ?
                mAppInfoList.size() / MAX_ROW_NUM : mAppInfoList.size() / MAX_ROW_NUM + 1;
        mGridList.clear();
        GridView gridView;
        for (int i = 0; i < size; i++) {
            gridView = (GridView) LayoutInflater.from(mContext).inflate(R.layout.feedback_grid_view, null);
            AppGridAdapter adapter = new AppGridAdapter(mAppInfoList, i);
            gridView.setNumColumns(MAX_ROW_NUM);
            // The listener is read when the grids are built, so it must be set before changeData
            // to reach them.
            gridView.setOnItemClickListener(mItemClickListener);
            gridView.setAdapter(adapter);
            mGridList.add(gridView);

        }

    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager drop and re-add all pages after notifyDataSetChanged.
        // This is needed because initData replaces every GridView.
        return POSITION_NONE;
    }

    public void changeData(List<FeedbackAppInfo> infoList) {
        mAppInfoList.clear();
        mAppInfoList.addAll(infoList);
        initData();
        notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The page object returned by instantiateItem is the GridView itself, so a view matches by
        // identity.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup parent, int position, Object obj) {
        parent.removeView((View) obj);
    }

    @Override
    public int getCount() {
        return mGridList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup parent, int position) {
        parent.addView(mGridList.get(position));
        return mGridList.get(position);
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        mItemClickListener = listener;
    }
}
