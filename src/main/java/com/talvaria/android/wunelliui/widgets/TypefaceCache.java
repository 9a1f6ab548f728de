/*
 * Loads typefaces from app assets by path and keeps them in a static table shared by all callers,
 * which never evicts entries.
 */
package com.talvaria.android.wunelliui.widgets;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public class TypefaceCache {
	private static Hashtable cache = new Hashtable();

	public static Typeface loadTypeface(final String fontPath, final Context context) {

		Typeface tf = (Typeface)cache.get(fontPath);

		if (tf != null)
			return tf;

		tf = null;

		try {
			tf = Typeface.createFromAsset(context.getAssets(), fontPath);

		} catch (Exception e) {
			// A failed load returns null without caching it, so the next call retries.
			return null;

		} // -- END LOADING TRY/CATCH

		cache.put(fontPath, tf);

		return tf;

	} // -- END  loadTypeface
	
	
} // -- END CLASS
