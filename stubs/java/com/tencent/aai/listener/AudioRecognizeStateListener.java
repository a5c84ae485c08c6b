/*
 * Stand-in for Tencent AAI's AudioRecognizeStateListener (com.tencent.aai.listener): the state
 * listener AAIClient.startAudioRecognize takes. No caller implements or calls a member of it, so
 * it declares none.
 */
package com.tencent.aai.listener;

public interface AudioRecognizeStateListener {
}
