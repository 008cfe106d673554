// Stand-in for Baidu TTS's engine modes (service not available here).
package com.baidu.tts.client;

public enum TtsMode {
    MIX
}
