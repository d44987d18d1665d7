/*
 * Callback interface with a single no-argument invate notification method.
 */
package com.evdatix.interfaces;

public interface InvateListener {
	public void invate();
}
