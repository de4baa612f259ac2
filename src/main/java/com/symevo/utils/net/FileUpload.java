/*
 * Sends one file plus form fields as a multipart request and relays Volley's String reply or error
 * to the caller's callback.
 */
package com.symevo.utils.net;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.symevo.interfaces.CommonStringRequestInterface;

import java.io.File;
import java.util.HashMap;

/**
 * files upload
 */
public class FileUpload {
    public static void fileUpload(Context context, String uploadUrl, String fileAlias, File file, HashMap<String, String> hMap, final CommonStringRequestInterface callback) {
        // A new RequestQueue is created per call instead of the shared queue used by
        // postJsonRequest, and no cookie is set here.
        RequestQueue queue = Volley.newRequestQueue(context);

        MultipartRequest mr = new MultipartRequest(uploadUrl, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                callback.Failure(volleyError);
            }
        }, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                callback.Success(response);
            }
        }, fileAlias, file, hMap);
        queue.add(mr);


    }

}
