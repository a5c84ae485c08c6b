package app.speech;

import com.tencent.aai.listener.AudioRecognizeStateListener;

import speech.SpeechRecognizerHelper;

/**
 * State listener handed to AAIClient.startAudioRecognize by SwitchRunnable case 14, for the
 * recognition that helper started.
 */
public final class RecognizeStateListener implements AudioRecognizeStateListener {
    public final SpeechRecognizerHelper helper;

    public RecognizeStateListener(SpeechRecognizerHelper helper) {
        this.helper = helper;
    }
}
