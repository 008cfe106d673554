// Stand-in for Baidu TTS's authorisation result (service not available here).
package com.baidu.tts.auth;

public class AuthInfo {

    private final boolean success;

    public AuthInfo(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
