/*
 * One variant of a voice, with a name, emo value, sample and an int sort key.
 */
package com.cyneria.aivoice.api.data.query;

public class VoiceEmo {
	public String name;
	public String emo;
	public String sample;
	public int sort;
}
