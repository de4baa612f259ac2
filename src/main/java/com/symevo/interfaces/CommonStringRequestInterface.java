/*
 * Callback for a string request: Success receives the response text, Failure the Volley error.
 */
package com.symevo.interfaces;

import com.android.volley.VolleyError;

public interface CommonStringRequestInterface {
	public void Success(String successString);
	public void Failure(VolleyError volleyError);
}
