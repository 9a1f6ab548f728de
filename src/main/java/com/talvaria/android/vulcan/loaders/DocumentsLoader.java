/*
 * Loads every row of the documents content URI, ordered by document_type, and delivers the rows to
 * a DocumentsListener as a list of TierCounts. load() registers the callbacks under loader id 0.
 * onLoadFinished passes the cursor to readCursor, which builds a fresh list from the _id,
 * document_type and document_status columns of each row.
 */
package com.talvaria.android.vulcan.loaders;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.talvaria.android.vulcan.dataobjects.TierCounts;
import com.talvaria.android.vulcan.sqlite.ProviderPolicies;

import java.util.ArrayList;

/**
 * Description: Creates a callback used to asynchronously read data in the
 *              local data cache
 */
public class DocumentsLoader implements LoaderManager.LoaderCallbacks {

	// Members
	ArrayList documents;
	FragmentActivity activity;  
	DocumentsListener listener;

	// Constructors
	public DocumentsLoader(FragmentActivity activity, DocumentsListener listener){  
		this.activity = activity;
		this.listener = listener;
	}

	// Public Methods
	@Override  
	public Loader onCreateLoader(int loaderId, Bundle bundle) {  
		return new CursorLoader(activity, ProviderPolicies.DOCUMENTS_URI, null, null, null, "document_type");	
	}

	public void load() {
		activity.getSupportLoaderManager().initLoader(0 , null, this);  
	}

	@Override  
	public void onLoaderReset(Loader loader) {
	}

	public void readCursor(Loader loader, Cursor cursor){
        
		// Read cursor records
	    documents = new ArrayList();
		// An empty cursor skips the loop, so the listener still receives an empty list.
		if (cursor.moveToFirst()){
			while (!cursor.isAfterLast()){

				int id = cursor.getInt(cursor.getColumnIndex("_id"));
				int doc_type = cursor.getInt(cursor.getColumnIndex("document_type"));
				int doc_status = cursor.getInt(cursor.getColumnIndex("document_status"));
				
				documents.add(new TierCounts(id, doc_type, doc_status));
				cursor.moveToNext();
			}
		}

		// Deliver the object to the controller
	    if ((listener != null) && (activity != null) ){
	    	// This runs only when both the listener and the activity are non-null; otherwise the
	    	// list is kept only in the documents field.
	    	listener.deliver(documents);
	    }
	}

	@Override  
	public void onLoadFinished(Loader loader, Object obj){
		readCursor(loader, (Cursor)obj);  
	}
}
