// Stand-in for Baidu TTS's listener (service not available here).
package com.baidu.tts.client;

public interface SpeechSynthesizerListener {

    void onSpeechStart(String utteranceId);

    void onSpeechFinish(String utteranceId);
}
