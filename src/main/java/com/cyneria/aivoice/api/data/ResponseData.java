package com.cyneria.aivoice.api.data;

import annotations.KeepMember;

import java.io.IOException;

import network.HttpResponse;

import json.JsonMapper;

public class ResponseData {
	public String code;

	/**
	 * Reads only the code field from the body. Returns null when an IOException is thrown or when
	 * code is absent.
	 */
	@KeepMember
	public static String getCodeString(HttpResponse response) {
		JsonMapper jsonMapper = new JsonMapper();
		try {
			return jsonMapper.fromJson(response.body.string(), ResponseData.class).code;
		} catch (IOException ignored) {
			return null;
		}
	}
}
