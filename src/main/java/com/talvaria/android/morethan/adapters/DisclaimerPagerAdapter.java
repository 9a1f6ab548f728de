/*
 * Shows three local HTML pages, the disclaimer, the terms and the privacy text, as swipeable
 * ViewPager pages. Each instantiateItem builds a new WebView, loads the asset URL for that
 * position and adds the view. destroyItem removes that view.
 */
package com.talvaria.android.morethan.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

public class DisclaimerPagerAdapter extends PagerAdapter {

    private Context context;

    /**
     * Fixed at 3 rather than derived from pageUrls, so the two must be kept equal. A larger count
     * would index past the array.
     */
    private static int pageCount = 3;

    String[] pageUrls = new String[] {
            "file:///android_asset/html/disclaimer.htm",
            "file:///android_asset/html/terms_startup.htm",
            "file:///android_asset/html/privacy_startup.htm"};

    public DisclaimerPagerAdapter(Context context){

        this.context = context;

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        WebView view = new WebView(context);
        view.loadUrl(pageUrls[position]);

        container.addView(view, 0);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((WebView) object);

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

}
