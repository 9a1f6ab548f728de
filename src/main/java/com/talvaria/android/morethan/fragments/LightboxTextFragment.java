/*
 * Shows a lightbox whose title, rendered from HTML, and WebView body both come from the
 * LightboxTextHost the activity must implement. The host is captured in onAttach, which runs
 * before onActivityCreated, so bindContent can use it; the close area finishes the activity.
 */
package com.talvaria.android.morethan.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.talvaria.android.morethan.R;
import com.talvaria.android.morethan.interfaces.LightboxTextHost;
import com.talvaria.android.wunelliui.widgets.WTextView;

public class LightboxTextFragment extends Fragment
{
	private LightboxTextHost host;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		// The cast throws ClassCastException if the activity does not implement LightboxTextHost.
		host = ((LightboxTextHost)activity);
	}
	
private void bindContent() {
		WTextView titleView = 
				((WTextView)(getView().findViewById(R.id.fragment_lightbox_text_title_textview)));
		WebView webView =
				((WebView)(getView().findViewById(R.id.fragment_lightbox_text_body_webview)));

		titleView.setText(Html.fromHtml(host.getLightboxTitle()));
		// The description is passed to loadUrl, so it is treated as a URL to load, not as markup.
		webView.loadUrl(host.getDescription());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_lightbox_text, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		bindContent();
		
		((RelativeLayout)getView().findViewById(R.id.fragment_lightbox_text_close_layout))
		.setOnClickListener(new CloseLightboxClickListener(this));
	}	
}
