/*
 * Payload wrapper whose list QueryTXVoiceData.getVoiceList hands back to callers.
 */
package com.cyneria.aivoice.api.data.query;

import java.util.List;

public class TXVoiceDataSet {
	public List<TXVoiceData> list;
}
