/*
 * Wraps text or an image file as OkHttp request bodies for the multipart calls in API.
 */
package com.belneza.sikil.webservices;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.File;

public class RetrofitUtils {
	public static final String MIME_TYPE_TEXT = "text/plain";
	public static final String MIME_TYPE_IMAGE= "image/*";

	public static RequestBody stringToRequestBody(String string) {
		// compose String to RequestBody
		return RequestBody.create(MediaType.parse(MIME_TYPE_TEXT),
				string);

	}
	
	public static RequestBody imageToRequestBody(File file) {
		// compose image File to RequestBody
		return RequestBody.create(MediaType.parse(MIME_TYPE_IMAGE),
				file);

	}
}
