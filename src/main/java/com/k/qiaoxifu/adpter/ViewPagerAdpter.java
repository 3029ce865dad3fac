/*
 * Carousel adapter in which each page is one view from the given list. Paging adds that view to
 * the pager and removes it again.
 */
package com.k.qiaoxifu.adpter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pages of the ad carousel, one given view each.
 */
public class ViewPagerAdpter extends PagerAdapter {

	private ArrayList<View> mViews;

	public ViewPagerAdpter(ArrayList<View> views, Context c) {
		mViews = views;
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so a page matches only its own
		// view.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The same view object is added on every visit, so one view can't serve two pages at once.
		container.addView(mViews.get(position));
		return mViews.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
