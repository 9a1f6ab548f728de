/*
 * Pages through fourteen tutorial screens in a ViewPager. Three parallel arrays, the images, the
 * small images and the titles, are indexed by page position. Each page is inflated from
 * item_tutorial, given the full-size image and added to the pager. On screens below 240 dpi, the
 * page instead gets the small image and the title text is shown. The page count comes from the
 * image array, so all three arrays must keep the same length and order.
 */
package com.talvaria.android.morethan.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvaria.android.morethan.R;

public class TutorialPagerAdapter extends PagerAdapter {

	Context context;
	/**
	 * Holds the screen density in dots per inch, read once in the constructor, and compared
	 * against 240 for each page.
	 */
	float density;

	//inflater
	LayoutInflater inflater;

	//image resources
	private int[] imageIds = new int[] {
			R.drawable.tutorial_one,
			R.drawable.tutorial_two,
			R.drawable.tutorial_three,
			R.drawable.tutorial_four,
			R.drawable.tutorial_five,
			R.drawable.tutorial_six,
			R.drawable.tutorial_seven,
			R.drawable.tutorial_eight,
			R.drawable.tutorial_nine,
			R.drawable.tutorial_ten,
			R.drawable.tutorial_eleven,
			R.drawable.tutorial_twelve,
			R.drawable.tutorial_thirteen,
			R.drawable.tutorial_fourteen
	};

	//small image resources for low density screens
	private int[] smallImageIds = new int[] {
			R.drawable.tutorial_one_small,
			R.drawable.tutorial_two_small,
			R.drawable.tutorial_three_small,
			R.drawable.tutorial_four_small,
			R.drawable.tutorial_five_small,
			R.drawable.tutorial_six_small,
			R.drawable.tutorial_seven_small,
			R.drawable.tutorial_eight_small,
			R.drawable.tutorial_nine_small,
			R.drawable.tutorial_ten_small,
			R.drawable.tutorial_eleven_small,
			R.drawable.tutorial_twelve_small,
			R.drawable.tutorial_thirteen_small,
			R.drawable.tutorial_fourteen_small
	};

	//Text for title section
	private int[] titleIds = new int[] {
			R.string.fragment_tutorial_one,
			R.string.fragment_tutorial_two,
			R.string.fragment_tutorial_three,
			R.string.fragment_tutorial_four,
			R.string.fragment_tutorial_five,
			R.string.fragment_tutorial_six,
			R.string.fragment_tutorial_seven,
			R.string.fragment_tutorial_eight,
			R.string.fragment_tutorial_nine,
			R.string.fragment_tutorial_ten,
			R.string.fragment_tutorial_eleven,
			R.string.fragment_tutorial_twelve,
			R.string.fragment_tutorial_thirteen,
			R.string.fragment_tutorial_fourteen
	};

	public TutorialPagerAdapter(Context context){

		this.context = context;

		//get the screen pixel density
		density = context.getResources().getDisplayMetrics().densityDpi;

	}

	/**
	 * inflate is called with attachToRoot set to false. That gives the page the container's layout
	 * params without attaching it, so the addView below is its only attach. With true, inflate
	 * would return the container instead of the page.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		//Get the inflater
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		//Inflate the view
		View tutorialItem = inflater.inflate(R.layout.item_tutorial, container, false);

		//find the imageview
		ImageView itemImageView = (ImageView)tutorialItem.findViewById(R.id.fragment_tutorial_imageview);
		// Filled only on low-density screens; otherwise the text view keeps whatever text and
		// visibility the layout gives it.
		TextView itemTextView = (TextView)tutorialItem.findViewById(R.id.fragment_tutorial_textview);

		//Set the scaletype
		itemImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

		//Set the image resource
		itemImageView.setImageResource(imageIds[position]);
		// The image is resized in proportion to fit its view, and the view's bounds follow the
		// image's aspect ratio.
		itemImageView.setAdjustViewBounds(true);

		//Check for low res screen
		if(density < 240){

			//Assign smaller resource
			itemImageView.setImageResource(smallImageIds[position]);

			//Assign label text
			itemTextView.setText(context.getString(titleIds[position]));
			// For example, a 160 dpi screen gets the small image plus a visible title. A 320 dpi
			// screen gets only the full-size image.
			itemTextView.setVisibility(TextView.VISIBLE);

		}

		//Add the view to the container
		((ViewPager) container).addView(tutorialItem);

		// The page view is returned as its own key, which isViewFromObject compares by identity.
		return tutorialItem;
	}

	/**
	 * The cast requires the root of item_tutorial to be a RelativeLayout; any other root type
	 * throws a ClassCastException here.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

		((ViewPager) container).removeView((RelativeLayout)object);

	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Uses the same RelativeLayout cast as destroyItem, then compares by reference.
		return view == ((RelativeLayout)object);
	}

	@Override
	public int getCount() {
		// Each array holds fourteen entries. Adding a page means extending all three arrays
		// together, or a position will index past the shorter ones.
		return imageIds.length;
	}
}
