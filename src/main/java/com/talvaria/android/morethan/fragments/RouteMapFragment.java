/*
 * Shows a recorded journey on a map with start, end and per-event markers, or asks the user to
 * open settings when maps can't be shown. onActivityCreated wires the close button, reads the
 * journey id, decides mapDataEnabled and starts a JourneyLoader whose result arrives in deliver
 * and goes to showJourney. showJourney adds a fresh child map fragment when maps are enabled;
 * onRouteReady then draws the route and registers a one-shot layout listener that builds and adds
 * markers and fits the bounds. onResume rechecks readiness so returning from settings can bring
 * the map up.
 */
package com.talvaria.android.morethan.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.talvaria.android.morethan.ActivitySettings;
import com.talvaria.android.morethan.R;
import com.talvaria.android.morethan.badges.MapMarkers;
import com.talvaria.android.vulcan.dataobjects.JourneyDetails;
import com.talvaria.android.vulcan.dataobjects.MeasurementRecord;
import com.talvaria.android.vulcan.loaders.JourneyListener;
import com.talvaria.android.vulcan.loaders.JourneyLoader;
import com.talvaria.android.vulcan.settings.SettingsStore;
import com.talvaria.android.wunelliui.dialog.ConfirmDialogFragment;
import com.talvaria.android.wunelliui.dialog.ConfirmListener;
import com.talvaria.android.wunelliui.maps.RouteMarker;
import com.talvaria.android.wunelliui.maps.RoutePoint;
import com.talvaria.android.wunelliui.maps.RouteReadyListener;
import com.talvaria.android.wunelliutilities.HttpUtils;
import com.talvaria.android.wunelliutilities.UnitConverter;

import java.util.ArrayList;
import java.util.Iterator;

public class RouteMapFragment extends Fragment implements JourneyListener,
		ConfirmListener, RouteReadyListener {
	private static final String MOBILE_DATA_DIALOG_TAG = "tag_mobile_data_dialog";

	/**
	 * Package-visible so RouteMapLayoutListener can fit the bounds; replaced on each showJourney
	 * call with maps enabled and null before the first one.
	 */
	com.talvaria.android.wunelliui.maps.RouteMapFragment mapFragment;

	private JourneyDetails journey;
	private JourneyLoader journeyLoader;
	private long journeyId;
	/**
	 * MarkerOptions built from the journey's feedback records; createRouteMarkers fills it and
	 * addRouteMarkers reads it, so it must be set first.
	 */
	private ArrayList markerOptions;
	/**
	 * Whether maps may be shown, as last computed by isMapsReady; set in onActivityCreated and
	 * updated in onResume.
	 */
	private boolean mapDataEnabled;

	/**
	 * Returns true as soon as the first connection check passes; otherwise the result depends on
	 * the mobile-data setting. Example: first check fails and mobile data is disallowed, so false
	 * comes back without a second check.
	 */
	private boolean canShowMap() {
		if (!HttpUtils.isNetworkAvailable(getActivity(), true)) {
			// The second connection check only counts when mobile data use is allowed
			if (SettingsStore.isUseMobileData(getActivity())) {
				if (!HttpUtils.isNetworkAvailable(getActivity(), false)) {
					return false;
				}
			} else {
				return false;
			}
		}
		return true;
	}

	/**
	 * Places start and end markers at the first and last journey events, then hands over the
	 * per-event markers. The events list needs at least one entry, and with a single event both
	 * ends share its position.
	 */
	final void addRouteMarkers() {
		RoutePoint startPoint = (RoutePoint) this.journey.getEvents().get(0);
		RoutePoint endPoint = (RoutePoint) this.journey.getEvents().get(
				this.journey.getEvents().size() - 1);

		MarkerOptions startOptions = new MarkerOptions()
				.position(startPoint.getPosition())
				.snippet(getResources().getString(
						R.string.widget_mapicon_start))
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_marker_start));

		MarkerOptions endOptions = new MarkerOptions()
				.position(endPoint.getPosition())
				.snippet(getResources().getString(
						R.string.widget_mapicon_end))
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_marker_stop));

		// Markers are built even without a map fragment but are attached only when one exists.
		if (this.mapFragment != null) {
			this.mapFragment.addEndMarkers(startOptions, endOptions);
			this.mapFragment.setMarkers(this.markerOptions);
		}
	}

	private void setupCloseButton() {
		this.getView()
				.findViewById(R.id.fragment_route_map_close_layout)
				.setOnClickListener(new RouteMapCloseListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// A dialog already showing under this tag is looked up so resuming doesn't stack a second
		// one.
		Fragment fragment = this.getChildFragmentManager().findFragmentByTag(MOBILE_DATA_DIALOG_TAG);
		
		// Readiness changed since the last check, for instance after the user enabled mobile data
		// in settings and came back: store it and rebuild the map if the journey has already been
		// delivered.
		if (this.mapDataEnabled != this.isMapsReady()) {
			this.mapDataEnabled = this.isMapsReady();
			
			if (this.journey != null) {
				showJourney(this.journey);
			}
			
		} else if (!this.mapDataEnabled && fragment == null) {
	        // Reached when maps were and still are unavailable and no such dialog is up; the
	        // answer comes back in onConfirmResult.
	        ConfirmDialogFragment.newInstance(MOBILE_DATA_DIALOG_TAG,
	        		getString(R.string.dialogconfirm_mapdatadisabled_title),
	        		getString(R.string.dialogconfirm_mapdatadisabled_message),
	        		getString(R.string.dialogconfirm_mapdatadisabled_positive),
	        		getString(R.string.dialogconfirm_mapdatadisabled_negative))
	            .show(getChildFragmentManager(), MOBILE_DATA_DIALOG_TAG);
	    }
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_route_map, container, false);
	}

	@Override
	public void onRouteReady() {
		// Does nothing unless a map fragment exists and maps are enabled. Tints the close icon
		// white, reveals the close button, draws the route line with width 15, then defers marker
		// placement to the map view's next global layout.
		if ((this.mapFragment != null) && this.mapDataEnabled) {
			ImageView imageView = (ImageView) this.getView().findViewById(
					R.id.fragment_route_map_close_image);
			imageView.getDrawable().setColorFilter(Color.WHITE,
					PorterDuff.Mode.SRC_ATOP);
			this.getView().findViewById(R.id.fragment_route_map_close_layout)
					.setVisibility(View.VISIBLE);

			this.mapFragment.showRoute(this.journey.getEvents(), 15,
					this.getResources().getColor(R.color.map_route_line));
			View mapView = this.mapFragment.getView();
			
			// A dead observer belongs to a view tree that is gone and would throw if a listener
			// were added.
			if (mapView.getViewTreeObserver().isAlive()) {
				mapView.getViewTreeObserver().addOnGlobalLayoutListener(
						new RouteMapLayoutListener(this, mapView));
			}
		}
	}

	@Override
	public void deliver(JourneyDetails journey) {
		showJourney(journey);

	}

	@Override
	public void onConfirmResult(String dialogTag, boolean confirmed) {
		if (confirmed) {
			openSettings();
		} else {
			getActivity().finish();
		}
	}

	/**
	 * Starts a new list on each call, so running it again replaces rather than appends; records
	 * for which MapMarkers returns null are dropped.
	 */
	protected void createRouteMarkers() {
		this.markerOptions = new ArrayList();

		Iterator<MeasurementRecord> iterator = this.journey.getFeedback().iterator();

		while (iterator.hasNext()) {
			MeasurementRecord record = iterator.next();

			// JourneyLoader keeps each event's time, speed limit and actual speed in the record's
			// timestamp, altitude and speed.
			RouteMarker routeMarker = new RouteMarker(record.getLatitude(),
					record.getLongitude(), record.getTimestamp(),
					UnitConverter.mpsToMph(record.getSpeed()),
					UnitConverter.mpsToMph(record.getAltitude()), false);

			MarkerOptions markerOptions = MapMarkers.createMarkerOptions(getActivity(),
					3, routeMarker);

			if (markerOptions != null) {
				this.markerOptions.add(markerOptions);
			}
		}
	}

	public void showJourney(JourneyDetails journey) {
		this.journey = journey;

		// Without map data only the journey is kept; a later onResume that finds maps ready calls
		// this again to build the map. Each call replaces the container's map fragment with a new
		// instance.
		if (this.mapDataEnabled) {
			FragmentTransaction trans = this.getChildFragmentManager().beginTransaction();
			this.mapFragment = new com.talvaria.android.wunelliui.maps.RouteMapFragment();
			trans.replace(R.id.fragment_route_map_layout,
					this.mapFragment,
					com.talvaria.android.wunelliui.maps.RouteMapFragment.class
							.getSimpleName());
			trans.commit();
		}
	}

	/**
	 * True only if the maps library initialises and canShowMap passes; canShowMap is skipped when
	 * initialisation already failed. onResume may call this twice.
	 */
	public boolean isMapsReady() {
		boolean result = true;

		try {
			MapsInitializer.initialize(this.getActivity());
		} catch (GooglePlayServicesNotAvailableException e) {
			e.printStackTrace();
			result = false;
		}

		return !result || !this.canShowMap() ? false : true;
	}

	public void openSettings() {
		this.startActivity(new Intent(getActivity(), ActivitySettings.class));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.setupCloseButton();

		// Bundle.getLong gives 0 when the key is absent; the arguments Bundle itself must be set
		// or this throws.
		this.journeyId = this.getArguments().getLong("journey_id");
		// Decided before loading starts so showJourney knows whether to build the map when the
		// journey is delivered.
		this.mapDataEnabled = this.isMapsReady();
		this.journeyLoader = new JourneyLoader(getActivity(), this);

		// Results come back through deliver, since this fragment is passed as the JourneyListener.
		this.journeyLoader.start(this.journeyId, true, true, false,
				false, false, false);
	}
}
