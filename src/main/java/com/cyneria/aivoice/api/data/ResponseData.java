/*
 * Pulls only the code field out of a reply body with Gson, returning null when the body cannot be
 * read.
 */
package com.cyneria.aivoice.api.data;

import androidx.annotation.Keep;

import java.io.IOException;

import okhttp3.Response;

import com.google.gson.Gson;

public class ResponseData {
	public String code;

	@Keep
	public static String getCodeString(Response response) {
		Gson jsonMapper = new Gson();
		try {
			// string() consumes the body, so the response cannot be read again.
			return jsonMapper.fromJson(response.body().string(), ResponseData.class).code;
		} catch (IOException ignored) {
			return null;
		}
	}
}
