/*
 * ViewPager adapter that shows one page per drawable id in the given array; each page is inflated
 * from help_pager_item and its image is set to that drawable.
 */
package com.brabelor.navratri;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class HelpPagerAdapter extends PagerAdapter {

	Context context;
	LayoutInflater inflate;
	int[] arrAllHelpImages;
	
	public HelpPagerAdapter(Context mContext,int[] imageArray)
	{
		arrAllHelpImages = imageArray;
		context = mContext;
		inflate = LayoutInflater.from(mContext);
	}
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView((View)object);
		
	}

	@Override
	public int getCount() {
		return arrAllHelpImages.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View nPageView = inflate.inflate(R.layout.help_pager_item, container, false);
		
		final ImageView imgvwHelpImage = (ImageView) nPageView.findViewById(R.id.ximgvwHelpScreenImage);
		// position runs from 0 to getCount()-1, so it always stays inside the array bounds.
		imgvwHelpImage.setImageResource(arrAllHelpImages[position]);
		
		// The inflated view is also the key object returned, and isViewFromObject matches it by
		// identity.
		container.addView(nPageView, 0);
		
		return nPageView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
