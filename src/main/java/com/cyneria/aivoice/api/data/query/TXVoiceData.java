/*
 * One voice entry: id, display fields, sample audio and text, type and flag ints, and its VoiceEmo
 * variants.
 */
package com.cyneria.aivoice.api.data.query;

import java.util.List;

public class TXVoiceData {
	public int id;
	public String icon;
	public String title;
	public String sample;
	public String sample_text;
	public int voice_type;
	public int is_vip;
	public int is_new;
	public int api_type;
	public String voice_type_name;
	public List<VoiceEmo> emo_list;
}
