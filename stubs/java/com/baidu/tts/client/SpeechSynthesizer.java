// Stand-in for Baidu TTS's SpeechSynthesizer (service not available here): no voice; it logs what it would say.
package com.baidu.tts.client;

import android.content.Context;
import android.util.Log;

import com.baidu.tts.auth.AuthInfo;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {

    public static final String PARAM_TTS_TEXT_MODEL_FILE = "tts_text_model_file";
    public static final String PARAM_TTS_SPEECH_MODEL_FILE = "tts_speech_model_file";
    public static final String PARAM_SPEAKER = "spd_speaker";
    public static final String PARAM_MIX_MODE = "mix_mode";
    public static final String MIX_MODE_DEFAULT = "MIX_MODE_DEFAULT";

    private static final String TAG = "SpeechSynthesizer";
    private static SpeechSynthesizer instance;

    private final Map<String, String> params = new HashMap<>();
    private SpeechSynthesizerListener listener;
    private String appId;
    private TtsMode mode;
    private int utterances;

    private SpeechSynthesizer() {
    }

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    public void setContext(Context context) {
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    /**
     * Both keys are ignored here, while the real SDK uses them for its online authorisation.
     */
    public void setApiKey(String apiKey, String secretKey) {
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int setParam(String key, String value) {
        params.put(key, value);
        return 0;
    }

    /**
     * No authorisation service here: an app id counts as authorised.
     */
    public AuthInfo auth(TtsMode mode) {
        return new AuthInfo(appId != null && !appId.isEmpty());
    }

    public int initTts(TtsMode mode) {
        this.mode = mode;
        Log.d(TAG, "initTts " + mode + " " + params);
        return 0;
    }

    /**
     * Logs the text in place of speaking it; the listener hears it start and finish.
     */
    public int speak(String text) {
        if (mode == null) {
            return -1;
        }
        String utteranceId = String.valueOf(utterances++);
        if (listener != null) {
            listener.onSpeechStart(utteranceId);
        }
        // Start and finish both reach the listener before speak returns, with no audio; the real
        // SDK speaks asynchronously and reports later.
        Log.i(TAG, "would say: " + text + " (speaker " + params.get(PARAM_SPEAKER) + ")");
        if (listener != null) {
            listener.onSpeechFinish(utteranceId);
        }
        return 0;
    }

    public int stop() {
        Log.d(TAG, "stop");
        return 0;
    }

    public int resume() {
        Log.d(TAG, "resume");
        return 0;
    }

    public void release() {
        mode = null;
        Log.d(TAG, "release");
    }
}
