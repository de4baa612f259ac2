/*
 * Callback for a JSON request: Success receives the response object, Failure the Volley error.
 */
package com.symevo.interfaces;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface CommonJsonRequestInterface {
	public void Success(JSONObject successJsonObj);
	public void Failure(VolleyError volleyError);
}
