/*
 * Binder that hands a bound client the ServiceIncidentProcessor given at construction.
 */
package com.talvaria.android.vulcan.incident;

import android.os.Binder;

public class IncidentBinder extends Binder {
	final ServiceIncidentProcessor processor;
	
	
	public IncidentBinder(ServiceIncidentProcessor processor) {
		this.processor = processor;
	}

	
	public ServiceIncidentProcessor getProcessor() {
		return processor;
	}
}
