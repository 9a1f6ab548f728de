package com.talvaria.android.wunelliui.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talvaria.android.wunelliui.LayoutIds;
import com.talvaria.android.wunelliui.ViewIds;

import java.io.File;

/**
 * Photo slot for one incident. It shows a caption when empty, and the photo plus a button when
 * filled. A click asks the listener to capture or remove the photo.
 */
public class WIncidentImage extends RelativeLayout {
	private ImageView photoView;
	private WTextView captionView;
	private WTextView buttonView;
	
	private IncidentImageListener listener;
	private boolean hasPhoto = false;
	
	/**
	 * -1 means no incident. prepareImageFile ignores it.
	 */
	private int incidentId = -1;
	private File photoFile;
	
	
	public WIncidentImage(final Context context) {
		super(context);
		
		setUpResuables(context);
		
	} // -- END BASIC CONSTRUCTOR

	public WIncidentImage(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		
		setUpResuables(context);
		
	} // -- END STYLED CONSTRUCTOR

	public WIncidentImage(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		
		setUpResuables(context);
		
	} // -- END STYLED CONSTRUCTOR
	
	
	/**
	 * The listener hears only about non-null bitmaps, and before the views change. Null clears the
	 * image and shows the caption.
	 */
	void showBitmap(final Bitmap b) {
		if(b != null) {
			if(listener != null)
				listener.onPhotoLoaded();
			
			hasPhoto = true;
			photoView.setImageBitmap(b);
			captionView.setVisibility(View.INVISIBLE);
			buttonView.setVisibility(View.VISIBLE);
		
		} else {
			hasPhoto = false;
			photoView.setImageBitmap(null);
			captionView.setVisibility(View.VISIBLE);
			buttonView.setVisibility(View.INVISIBLE);
			
		} // -- END BITMAP NULL CHECK
		
	} // -- END showBitmap
		

	/* package private */ final void onPhotoClicked() {
		// Removal updates the view right after notifying. The photo file is not touched here.
		if(hasPhoto) {
			// -- TRIGGER REMOVE REQUEST
			if(listener != null)
				listener.onPhotoRemoveRequested(incidentId);
			
			// -- REMOVE PHOTO
			showBitmap(null);
			
		} else {
			// -- TRIGGER CAPTURE REQUEST
			if(listener != null)
				listener.onPhotoCaptureRequested(incidentId);
			
		} // -- END HAS PHOTO CHECK
		
	} // -- END onPhotoClicked

	
	private void setUpResuables(final Context context) {
		final LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Inflated with this layout as root, so the children attach here. In edit mode the child
		// fields stay null.
		final ViewGroup v = (ViewGroup)inflater.inflate(LayoutIds.wimage_incident, this);
		
		if(v != null && !this.isInEditMode()) {
			photoView = (ImageView)v.findViewById(ViewIds.widget_incidentimage_photo);
			captionView = (WTextView)v.findViewById(ViewIds.widget_incidentimage_caption);
			buttonView = (WTextView)v.findViewById(ViewIds.widget_incidentimage_button);
		
		} // -- END INFLATION SUCCESS CHECK
		
		// A click anywhere on the layout switches between capture and removal.
		this.setOnClickListener(new IncidentClickListener(this));
		
	} // -- END setUpResuables
	
	
	/**
	 * Decodes off the main thread. Does nothing if no file was prepared or it does not exist.
	 */
	public void loadPhoto() {
		if((photoFile != null) && photoFile.exists()) {
			new ImageLoadTask(this).execute(photoFile);
			
		} // -- END PHOTO FILE CHECK
		
	} // -- END loadPhoto
	
	
	/**
	 * The path is the external cache dir, then Docs, then the id plus ".jpeg", e.g. id 42 gives
	 * Docs/42.jpeg. If storage is not mounted, photoFile keeps its previous value.
	 */
	public void prepareImageFile(final int incidentId) {
		if(incidentId != -1) {
			this.incidentId = incidentId;
			
			boolean mExternalStorageAvailable = false;
			boolean mExternalStorageWriteable = false;
			final String state = Environment.getExternalStorageState();
	
			if(Environment.MEDIA_MOUNTED.equals(state)) {
			    // -- WE CAN READ AND WRITE THE MEDIA
			    mExternalStorageAvailable = mExternalStorageWriteable = true;
			    
			} else {
			    // -- IN ANY OTHER STATE WE CANNOT WRITE TO THE MEDIA
			    mExternalStorageAvailable = mExternalStorageWriteable = false;
			    
			} // -- END STORAGE STATE CHECK
			
			if(mExternalStorageAvailable && mExternalStorageWriteable) {
				final File imagePath = new File(this.getContext().getExternalCacheDir().getPath() + File.separator + "Docs" + File.separator);
				// The result is ignored. An existing folder is fine.
				imagePath.mkdirs();
				photoFile = new File(imagePath, this.incidentId + ".jpeg");
				
			} // -- END STORAGE ACCESS CHECK
			
		} // -- END INCIDENT ID CHECK
		
	} // -- END prepareImagefile
	

	/**
	 * Clears only the image. hasPhoto, the caption and the button stay as they were.
	 */
	public void clearPhoto() {
		this.photoView.setImageBitmap(null);
		
	} // -- END clearPhoto
	
	
	public void setIIncidentImageListener(final IncidentImageListener listener) {
		this.listener = listener;
		
	} // -- END setIIncidentImageListener
	
	
} // -- END CLASS
