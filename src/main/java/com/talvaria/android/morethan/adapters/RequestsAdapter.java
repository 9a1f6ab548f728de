/*
 * Lists friend requests, one row per request, showing the request's nickname. Colours are loaded
 * once in the constructor. getView reuses a recycled row when one is offered and always calls
 * bindRow, which sets the nickname, the background and the text colour from the position's parity.
 * This produces alternating stripes. Because the list is also passed to ArrayAdapter, the row
 * count comes from the superclass.
 */
package com.talvaria.android.morethan.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;

import com.talvaria.android.morethan.R;
import com.talvaria.android.morethan.adapters.friends.FriendRequest;
import com.talvaria.android.wunelliui.widgets.WTextView;

import java.util.List;

public class RequestsAdapter extends ArrayAdapter {

    private LayoutInflater inflater;
    private int layoutResId;
    /**
     * The same list object that is handed to the superclass, so getRequest and ArrayAdapter's
     * count see the same entries. Every entry must be a FriendRequest, or the cast in getRequest
     * throws.
     */
    private List requests;

    //Android sdk version
    int sdkVersion = Build.VERSION.SDK_INT;

    //Text colors
    ColorStateList greenTextColor;
    ColorStateList whiteTextColor;
    /**
     * Stored as resource ids rather than loaded drawables, since setBackgroundResource takes an
     * id.
     */
    int greenBackground;
    int greyBackground;

    public RequestsAdapter(Context context, int layoutResId, List requests) {
        super(context, layoutResId, requests);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.layoutResId = layoutResId;
        this.requests = requests;
        // The selectors are loaded as colour state lists, so the text colour can change with the
        // row's pressed or selected state.
        this.greenTextColor = context.getResources().getColorStateList(R.drawable.selector_text_green);
        this.whiteTextColor = context.getResources().getColorStateList(R.drawable.selector_text_indicator_white);
        this.greenBackground = R.drawable.selector_background_light_green;
        this.greyBackground = R.drawable.selector_background_light_grey;
    }

    /**
     * Both branches set the background and the text colour, so a recycled row never keeps the
     * stripe of its earlier position. For example, index 0 gets a green background with white
     * text, index 1 gets grey with green text, and index 2 is green again.
     */
    private void bindRow(View view, FriendRequest request, int index){
        WTextView nicknameView = (WTextView)view.findViewById(R.id.listitem_requests_nickname);
        nicknameView.setText(request.getNickname());

        //Is this the row that gets shaded
        if(index%2 == 0){
            //Set fill color
            ((RelativeLayout)view.findViewById(R.id.listitem_requests_layout)).setBackgroundResource(greenBackground);
            nicknameView.setTextColor(whiteTextColor);

        } else {
            //Set fill color
            ((RelativeLayout)view.findViewById(R.id.listitem_requests_layout)).setBackgroundResource(greyBackground);
            nicknameView.setTextColor(greenTextColor);
        }
    }

	/**
	 * The list holds raw objects, so the cast enforces the FriendRequest type at runtime.
	 */
	public FriendRequest getRequest(int position){
		return (FriendRequest)requests.get(position);
	}
	
	@Override
	public Object getItem(int position){
		return getRequest(position);
	}

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        //Get the request at this position
        final FriendRequest request = getRequest(position);
        // A recycled row is used as it comes, because bindRow overwrites everything that varies
        // between rows.
        if (view == null) {
            //Create the row view
            view = inflater.inflate(layoutResId, null);
        }

        //Bind the row
        bindRow(view, request, position);

        return view;

    }

}
