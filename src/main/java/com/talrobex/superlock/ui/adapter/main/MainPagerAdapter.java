/*
 * Pages through a fixed list of prebuilt views, one title per page. Each page's view also serves
 * as its key object.
 */
package com.talrobex.superlock.ui.adapter.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class MainPagerAdapter extends PagerAdapter {
  private ArrayList<View> mPageList;
  private Context mContext;
  private String[] mTitles;

  public MainPagerAdapter(Context context, ArrayList<View> pageList, String[] titles) {
    mContext = context;
    mPageList = pageList;
    mTitles = titles;
  }

  @Override
  public int getCount() {
    return mPageList.size();
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    // The keys are the views themselves, so an identity comparison matches a page to its view.
    return view == object;

  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    container.addView(mPageList.get(position));
    return mPageList.get(position);

  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    // Only detaches the view. It stays in mPageList and is added again the next time the page is
    // instantiated.
    container.removeView((View) object);
  }

  @Override
  public CharSequence getPageTitle(int position) {
    // mTitles needs at least getCount entries, or this throws ArrayIndexOutOfBoundsException.
    return mTitles[position];
  }
}
