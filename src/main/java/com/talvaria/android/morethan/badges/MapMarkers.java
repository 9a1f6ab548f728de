/*
 * Builds Google Maps marker options for points on a route, drawing a custom marker view into a
 * bitmap for the icon. createMarkerOptions picks the builder from the marker type. Route markers
 * come in a primary or a secondary style. A speeding marker carries a title and a snippet giving
 * the time and the rounded speed limit.
 */
package com.talvaria.android.morethan.badges;

import android.content.Context;
import android.content.res.Resources;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.talvaria.android.morethan.R;
import com.talvaria.android.wunelliui.maps.RoutePoint;
import com.talvaria.android.wunelliui.maps.SpeedingPoint;
import com.talvaria.android.wunelliui.maps.WMapRouteMarker;
import com.talvaria.android.wunelliui.maps.WMapSpeedMarker;
import com.talvaria.android.wunelliutilities.ImageUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MapMarkers {
	
	public static final int TYPE_ROUTE_PRIMARY = 1;
	public static final int TYPE_ROUTE_SECONDARY = 2;
	public static final int TYPE_SPEED = 3;
	
	/**
	 * Formats point times as 24-hour hours and minutes, e.g. 14:05, in the device's default
	 * locale.
	 */
	private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm", Locale.getDefault());
	
	public static MarkerOptions createMarkerOptions(Context context, int markerType, RoutePoint routePoint){
		MarkerOptions markerOptions = null;
		// Returns null for a type it does not list, and for TYPE_SPEED when the point is not a
		// SpeedingPoint.
		switch(markerType){
		case TYPE_ROUTE_PRIMARY:
			markerOptions = createRouteMarkerOptions(context, routePoint, true);
			break;
		case TYPE_ROUTE_SECONDARY:
			markerOptions = createRouteMarkerOptions(context, routePoint, false);
			break;
		case TYPE_SPEED:
			if(routePoint instanceof SpeedingPoint)	{
				markerOptions = createSpeedMarkerOptions(context, (SpeedingPoint)routePoint);
			}
			break;
		}
		
		return markerOptions;
	}
	
	private static MarkerOptions createSpeedMarkerOptions(Context context, SpeedingPoint speedPoint){
		Resources resources = context.getResources();
		
		// Uses the mph message unless the point reports kph.
		String descriptionStringResource = resources.getString(R.string.widget_mapicon_speeding_message_mph);
		if(speedPoint.isKph())	{
			descriptionStringResource = resources.getString(R.string.widget_mapicon_speeding_message_kph);	
		}
		
		// Fills the message with the formatted time and the limit rounded to a whole number, e.g.
		// a limit of 29.6 becomes 30.
		String description = String.format(descriptionStringResource, TIME_FORMAT.format(new Date(speedPoint.getTime())), (int)Math.round(speedPoint.getLimit()));
		
		WMapSpeedMarker markerView = new WMapSpeedMarker(context);
		markerView.setLimit((int)Math.round(speedPoint.getLimit()));
		
		// The marker view is drawn into a bitmap because a marker icon takes an image, not a live
		// view.
		BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(ImageUtils.viewToBitmap(markerView));
		
		MarkerOptions markerOptions = new MarkerOptions()
			.position(speedPoint.getPosition())
			.title(resources.getString(R.string.widget_mapicon_speeding_title))
			.snippet(description)
			.icon(icon);

		return markerOptions;
	}
	
	private static MarkerOptions createRouteMarkerOptions(Context context, RoutePoint routePoint, boolean isPrimary){
		MarkerOptions markerOptions = null;
		// A null point yields null instead of a marker.
		if(routePoint!=null)	{
			WMapRouteMarker markerView = new WMapRouteMarker(context);
			
			if(isPrimary)	{
				// Primary route markers use marker view type 1 and secondary ones type 2.
				markerView.setType(1);	
			} else	{
				markerView.setType(2);
			}
			BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(ImageUtils.viewToBitmap(markerView));
			
			markerOptions = new MarkerOptions()
			.position(routePoint.getPosition())
			.icon(icon);	
		}
		
		return markerOptions;
	}
}
