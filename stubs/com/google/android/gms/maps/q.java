// Stand-in for Play Services' GoogleMap.CancelableCallback (shortened name q).
package com.google.android.gms.maps;

public interface q {

	/** onFinish */
	void a();

	/** onCancel */
	void b();
}
