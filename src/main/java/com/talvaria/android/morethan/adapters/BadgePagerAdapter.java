/*
 * Supplies a ViewPager with one badge image per page. For each position, it resolves a large badge
 * icon and a large badge background through BadgeResources, passing the inverse of the dark flag.
 * It inflates the snippet_badge_slider layout, puts both drawables on its image view and adds the
 * page to the pager. The page count always equals the length of the badge resource array.
 * destroyItem removes the same view object that instantiateItem returned.
 */
package com.talvaria.android.morethan.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talvaria.android.morethan.R;
import com.talvaria.android.morethan.badges.BadgeResources;

public class BadgePagerAdapter extends PagerAdapter {

    Context context;
    private LayoutInflater inflater;
    //Android sdk version
    int sdkVersion = Build.VERSION.SDK_INT;

    int[] imageResources;
    /**
     * Passed to BadgeResources negated, so true here requests the light variant, with !dark equal
     * to false.
     */
    boolean dark;

    public BadgePagerAdapter(Context context, int[] imageResources, boolean dark){
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imageResources = imageResources;
        this.dark = dark;
        this.context = context;
    }

    /**
     * setBackground exists only from Jelly Bean onward, so older versions fall back to
     * setBackgroundDrawable. The lint NewApi warning is suppressed because the version check
     * guards the newer call.
     */
    @SuppressLint("NewApi")
    private void setBackgroundCompat(ImageView view, Drawable d){
        if(sdkVersion >= Build.VERSION_CODES.JELLY_BEAN){
            view.setBackground(d);
        } else {
            view.setBackgroundDrawable(d);
        }
    }

    /**
     * position indexes imageResources directly, so it must lie in the range 0 to getCount()-1. The
     * returned view doubles as the page key.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        //Create badge drawable
        Drawable badge = context.getResources().getDrawable(BadgeResources.getLargeBadgeIcon(context, imageResources[position], !dark));

        //create background drawable
        Drawable background = context.getResources().getDrawable(BadgeResources.getLargeBadgeBackground(context, !dark));

        //Create view of image resource
        View view = inflater.inflate(R.layout.snippet_badge_slider, null);

        //Bind the image view
        ImageView imageView = (ImageView) view.findViewById(R.id.snippet_badge_slider_image);

        //Set up image view
        setBackgroundCompat(imageView, background);

        // CENTER draws the badge at its own size, without scaling, on top of the background.
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setImageDrawable(badge);

        ((ViewPager) container).addView(view);

        // Returning the view itself is what lets isViewFromObject match pages by identity.
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches by reference, because each key is the page view itself.
        return view == object;
    }

    @Override
    public int getCount() {
        return imageResources.length;
    }
}
