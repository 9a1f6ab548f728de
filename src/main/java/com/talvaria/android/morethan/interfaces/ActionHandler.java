package com.talvaria.android.morethan.interfaces;

/**
 * `ActionHandler` interface
 * Anyone implementing this interface, should be able to handle 2 actions
 *
 */
public interface ActionHandler {
	/**
	 * Triggered, when a `Primary Action` must be executed
	 */
	public void onPrimaryAction();

	/**
	 * Triggered, when a `Secondary Action` must be executed
	 */
	public void onSecondaryAction();
}
