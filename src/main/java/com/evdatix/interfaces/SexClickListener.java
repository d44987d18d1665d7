/*
 * Callback interface that receives the clicked View through a single onClick method.
 */
package com.evdatix.interfaces;

import android.view.View;

public interface SexClickListener {
	public void onClick(View view);
}
