/*
 * Shows one or more badges in a frameless, transparent dialog with a swipeable pager, and lets the
 * user share the badge on screen. A factory stores the badge ids and an optional locked flag in
 * the arguments, and onCreateView reads them back. It then builds the pager, the title and
 * description texts, the page dots and the Share button. A page listener keeps those texts, the
 * dots and the Share target in step with the selected page. Share opens a chooser that offers only
 * three specific apps, when they are installed, and the initial Share handler also records a badge
 * and broadcasts a count refresh.
 */
package com.talvaria.android.morethan.dialogs;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.ShareCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;


import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.plus.PlusShare;
import com.talvaria.android.morethan.R;
import com.talvaria.android.morethan.adapters.BadgePagerAdapter;
import com.talvaria.android.morethan.badges.BadgeResources;
import com.talvaria.android.vulcan.badges.BadgeUtils;
import com.talvaria.android.wunelliui.widgets.WTextView;

import java.util.ArrayList;
import java.util.List;

public class BadgeDialogFragment extends DialogFragment {

    private static final String ARG_SHOW_LOCKED = "show_locked";
    private static final String ARG_BADGE_IDS = "badge_ids";

    /**
     * Kept as a field so the page listener can still look up views after onCreateView has
     * returned.
     */
    View rootView;
    /**
     * Badge ids in pager order; page position N shows badgeIds[N], and every listener below
     * indexes this array with the page position.
     */
    int[] badgeIds;
    /**
     * Stays false unless the single-badge factory stores a locked flag.
     */
    private boolean showLocked;

    /**
     * Multi-badge factory: no locked flag is stored, so the dialog presents every badge with the
     * earned texts and a visible Share button.
     */
    public static BadgeDialogFragment newInstance(int[] badgeIds) {
        BadgeDialogFragment fragment = new BadgeDialogFragment();
        Bundle args = new Bundle();
        args.putIntArray(ARG_BADGE_IDS, badgeIds);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Single-badge factory: isEarned false stores show_locked true, which switches to the locked
     * texts and hides Share.
     */
    public static BadgeDialogFragment newInstance(int badgeId, boolean isEarned) {
        BadgeDialogFragment fragment = new BadgeDialogFragment();
        Bundle args = new Bundle();
        args.putIntArray(ARG_BADGE_IDS, new int[] { badgeId });
        args.putBoolean(ARG_SHOW_LOCKED, !isEarned);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // style 2: no frame
        this.setStyle(2, android.R.style.Theme_Black_NoTitleBar);
    }

    /**
     * Open up the Facebook/Google+/Twitter intent options
     * @param badgeId The badge to share
     */
    private void shareBadge(final int badgeId) {

        // Collects one intent per matching app; the chooser at the end is built only from this
        // list.
        List<Intent> targetedShareIntents = new ArrayList<>();
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(android.content.Intent.EXTRA_TEXT, "Badge Earned");
        // Lists installed activities that accept a plain-text send; only their package names are
        // used below.
        List<ResolveInfo> resInfo = getActivity().getPackageManager().queryIntentActivities(share, 0);

        // Example: badgeId 7 appends "?badgeid=7" to the configured base URL.
        String badgeShareUrl = getString(R.string.badge_share_url) + "?badgeid=" + String.valueOf(badgeId);

        for (ResolveInfo info : resInfo) {
            String packageName = info.activityInfo.packageName;
            // Only three package names get an intent, and every other handler is dropped. Each
            // intent is pinned with setPackage, so the chooser lists just these apps.
            if (packageName.equals("com.facebook.katana")) {
                Intent targetedShare = ShareCompat.IntentBuilder.from(getActivity())
                        .setText((CharSequence) badgeShareUrl)
                        .setType("text/plain").getIntent();
                targetedShare.setPackage(packageName);
                targetedShareIntents.add(targetedShare);
            } else if (packageName.equals("com.google.android.apps.plus")) {
                Intent targetedShare = new PlusShare.Builder(getActivity())
                        .setText((CharSequence) badgeShareUrl)
                        .setType("text/plain").getIntent();
                targetedShare.setPackage(packageName);
                targetedShareIntents.add(targetedShare);
            } else if (packageName.equals("com.twitter.android")) {
                // For this package the shared text is a prefix string followed directly by the
                // URL, not the URL alone.
                Intent targetedShare = ShareCompat.IntentBuilder.from(getActivity())
                        .setText((CharSequence) (getString(R.string.badge_share_twitter_text) + badgeShareUrl))
                        .setType("text/plain").getIntent();
                targetedShare.setPackage(packageName);
                targetedShareIntents.add(targetedShare);
            }
        }

        // When none of the three apps is installed, the method returns without showing any
        // chooser.
        if (targetedShareIntents.isEmpty()) {
            return;
        }

        // createChooser needs one main target, so the first intent is removed and the rest go in
        // as extra initial choices; with two apps found, one becomes the target and one goes into
        // EXTRA_INITIAL_INTENTS, and neither is listed twice.
        Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), getText(R.string.dialog_badge_share_via));
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
        startActivity(chooserIntent);
    }

    /**
     * Sends badge 24 if it is not stored yet and broadcasts a refresh of the badge count.
     */
    final void recordBadgeAndRefresh() {
        // Skips both the send and the broadcast when badge 24 is already stored.
        if (!BadgeUtils.isBadgeStored(getActivity(), 24)) {
            BadgeUtils.sendBadge(getActivity(), 24, -1L, false, 0);

            // A local broadcast reaches only receivers registered in this app's process for this
            // action string.
            Intent refreshBadgesIntent = new Intent("tag_refresh_badges_count");
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(refreshBadgesIntent);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A transparent window background leaves only the inflated layout's own drawing visible.
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Callers must create this fragment through a newInstance factory, because the code below
        // reads badgeIds.length and badgeIds[0] and so needs at least one id.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(ARG_BADGE_IDS)) {
                badgeIds = bundle.getIntArray(ARG_BADGE_IDS);
                if (bundle.containsKey(ARG_SHOW_LOCKED)) {
                    showLocked = bundle.getBoolean(ARG_SHOW_LOCKED);
                }
            }
        }

        rootView = inflater.inflate(R.layout.dialog_badge, container);
        rootView.findViewById(R.id.dialog_badge_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BadgeDialogFragment.this.dismiss();
            }
        });

        ViewPager viewPager = ((ViewPager)rootView.findViewById(R.id.dialog_badge_viewpager));
        BadgePagerAdapter pagerAdapter = new BadgePagerAdapter(getActivity(), badgeIds, showLocked);
        viewPager.setPageTransformer(true, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Pages are left untransformed.
            }
        });
        // Keeps up to five pages built on each side of the current one, so short swipes reuse
        // pages instead of rebuilding them.
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(5);
        // -90dp is converted to pixels, for example -180 px at density 2.0, so neighbouring pages
        // overlap and peek in at the edges.
        viewPager.setPageMargin(Math.round(-90*getResources().getDisplayMetrics().density));

        // With one badge there is nothing to count or swipe through, so the count labels are
        // hidden and only the heading changes with the locked state.
        if (badgeIds.length == 1) {
            ((WTextView) rootView.findViewById(R.id.dialog_badge_tv_badgecount)).setVisibility(View.GONE);
            ((WTextView) rootView.findViewById(R.id.dialog_badge_tv_badges)).setVisibility(View.GONE);

            if (showLocked) {
                ((WTextView) rootView.findViewById(R.id.dialog_badge_tv_youearned)).setText(getString(R.string.dialog_badge_title_locked));
            } else {
                ((WTextView) rootView.findViewById(R.id.dialog_badge_tv_youearned)).setText(getString(R.string.dialog_badge_title_youearned_single));
            }
        } else {
            ((WTextView) rootView.findViewById(R.id.dialog_badge_tv_badgecount)).setText(String.valueOf(badgeIds.length));

            // Adds one dot per badge, where the dot's child index equals its page position; only
            // dot 0 starts white because the pager opens on page 0.
            LinearLayout llDots = ((LinearLayout) rootView.findViewById(R.id.dialog_badge_ll_dots));
            for (int i = 0; i < badgeIds.length; i++) {
                Drawable dotDrawable = getResources().getDrawable(R.drawable.shape_badge_slider_dot_white);
                if (i > 0) {
                    dotDrawable = getResources().getDrawable(R.drawable.shape_badge_slider_dot_grey);
                }

                ImageView imageView = new ImageView(getActivity());
                // 5dp converted to pixels, for example 15 px at density 3.0, applied on each side
                // of the dot.
                int dp = Math.round(5 * getResources().getDisplayMetrics().density);
                imageView.setPadding(dp, 0, dp, 0);
                imageView.setImageDrawable(dotDrawable);
                llDots.addView(imageView, i);
            }
        }

        // The texts start from badge 0 because the pager opens on its first page.
        String badgeTitle = BadgeResources.getBadgeTitle(getActivity(), badgeIds[0]);
        ((WTextView) rootView.findViewById(R.id.dialog_badge_tv_badge_title)).setText(badgeTitle);

        // Locked badges get the locked description and lose the Share button.
        if (showLocked) {
            String badgeDescription = BadgeResources.getLockedBadgeTitle(getActivity(), badgeIds[0]);
            ((WTextView) rootView.findViewById(R.id.dialog_badge_tv_badge_description)).setText(badgeDescription);
            ((WTextView) rootView.findViewById(R.id.dialog_badge_btn_share)).setVisibility(View.GONE);
        } else {
            String badgeDescription = BadgeResources.getUnlockedBadgeTitle(getActivity(), badgeIds[0]);
            ((TextView) rootView.findViewById(R.id.dialog_badge_tv_badge_description)).setText(badgeDescription);
            ((TextView) rootView.findViewById(R.id.dialog_badge_tv_badge_congratulations)).setVisibility(View.VISIBLE);
            ((WTextView) rootView.findViewById(R.id.dialog_badge_btn_share)).setVisibility(View.VISIBLE);
        }

        ((WTextView) rootView.findViewById(R.id.dialog_badge_btn_share)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The initial handler shares the first badge and then calls recordBadgeAndRefresh.
                shareBadge(badgeIds[0]);
                recordBadgeAndRefresh();
            }
        });

        // Page selection rewrites the title, the description, the Share handler and the dot
        // colours for the new position.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                // position indexes badgeIds directly, because the adapter was built from the same
                // array.
                String badgeTitle = BadgeResources.getBadgeTitle(getActivity(), badgeIds[position]);
                ((TextView) rootView.findViewById(R.id.dialog_badge_tv_badge_title)).setText(badgeTitle);

                String badgeDescription = BadgeResources.getUnlockedBadgeTitle(getActivity(), badgeIds[position]);
                ((TextView) rootView.findViewById(R.id.dialog_badge_tv_badge_description)).setText(badgeDescription);

                ((WTextView) rootView.findViewById(R.id.dialog_badge_btn_share)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareBadge(badgeIds[position]);
                    }
                });

                // Recolours every dot: only the selected one turns white. For example, at position
                // 2 of 4, dots 0, 1 and 3 turn grey.
                for (int i = 0; i < badgeIds.length; i++) {
                    LinearLayout llDots = (LinearLayout) rootView.findViewById(R.id.dialog_badge_ll_dots);
                    ImageView imageView = (ImageView) llDots.getChildAt(i);

                    if (i == position) {
                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.shape_badge_slider_dot_white));
                    } else {
                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.shape_badge_slider_dot_grey));
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        return rootView;
    }
}
