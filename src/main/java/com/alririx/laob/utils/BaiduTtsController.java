/*
 * Wraps a single Baidu SpeechSynthesizer for speaking text and keeps it as a process-wide
 * singleton. The first getInstance call runs initConfig, which copies the two offline model files
 * from assets into a baiduTts folder under the cache directory. initConfig then sets the
 * credentials, model paths, speaker and mix mode on the synthesizer, checks authorization, and
 * calls initTts in MIX mode. Later getInstance calls ignore their Context. Afterwards speeckText,
 * stop, resume and release all delegate to the same synthesizer, and setSpeechSynthesizerListener
 * can attach a listener at any time.
 */
package com.alririx.laob.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.baidu.tts.auth.AuthInfo;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 百度Tts实现
 */

public class BaiduTtsController {

    /**
     * 资源文件夹名,此文件夹放在缓存目录下
     */
    public static final String BAIDU_TTS_DIR_NAME = "baiduTts";
    /**
     * 声学模型文件名和文本模型文件名,都放在baiduTts/下
     */
    public static final String SPEECH_FEMALE_MODE_NAME = "bd_etts_common_speech_m15_mand_eng_high_am-mix_v3.0.0_20170505.dat";
    /**
     * Both model names serve twice: as the asset names read during copying and as the file names
     * inside the cache folder. The asset names and the paths given to setParam must therefore
     * match.
     */
    public static final String TEXT_MODEL_NAME = "bd_etts_text.dat";

    /**
     * appId, appKey and secretKey are read only in initBaiduTts, so changing them has no effect
     * until initConfig runs again.
     */
    protected String appId = "YOUR_APP_ID";

    protected String appKey = "YOUR_API_KEY";

    protected String secretKey = "YOUR_SECRET_KEY";

    /**
     * Public and mutable; getInstance creates it only while it is null.
     */
    public static BaiduTtsController instance;

    private SpeechSynthesizer speechSynthesizer;

    private SpeechSynthesizerListener speechSynthesizerListener;

    /**
     * Private so instances come only from getInstance; all setup, including the file copying, runs
     * on the calling thread.
     */
    private BaiduTtsController(Context context) {
        initConfig(context);
    }

    /**
     * Synchronized so two threads racing on the first call cannot build two controllers and
     * initialize the engine twice.
     */
    public static synchronized BaiduTtsController getInstance(Context context) {
        if (instance == null) {
            instance = new BaiduTtsController(context);
        }
        return instance;
    }

    /**
     * 初始化文件数据
     */
    public void initConfig(Context context) {
        // 把assets下的资源文件复制到缓存目录
        initFileConfig(context);
        // Runs after the copy so the model paths handed to the synthesizer point to files already
        // written.
        initBaiduTts(context);
    }

    private void initFileConfig(Context context) {
        File baiduTtsDir = getDirFile(context);
        // Files are copied only when the folder is missing; if the folder exists but a model file
        // was never written, nothing is copied again.
        if (baiduTtsDir != null && !baiduTtsDir.exists()) {
            baiduTtsDir.mkdir();
            this.copyFromAssertsToSDCard(context, SPEECH_FEMALE_MODE_NAME, getFilePath(baiduTtsDir, SPEECH_FEMALE_MODE_NAME));
            this.copyFromAssertsToSDCard(context, TEXT_MODEL_NAME, getFilePath(baiduTtsDir, TEXT_MODEL_NAME));
        }
    }

    public File getDirFile(Context context) {
        return getCacheFile(context, BAIDU_TTS_DIR_NAME);
    }

    public String getFilePath(File basePath, String fileName) {
        return basePath.getAbsolutePath() + File.separator + fileName;
    }

    /**
     * 从assets目录中复制单个文件到指定路径
     *
     * @param context     Context
     * @param sourceName  String  assets中的文件名
     * @param targetPath  String  目标文件路径
     */
    private void copyFromAssertsToSDCard(Context context, String sourceName, String targetPath) {
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = context.getResources().getAssets().open(sourceName);
            // Opening the target overwrites any existing file at that path.
            fos = new FileOutputStream(targetPath);
            byte[] buffer =
                    new byte[1024];
            int size = 0;
            // Reads up to 1024 bytes per pass, writes only the bytes actually read, and stops when
            // read returns 0 or -1.
            while ((size = is.read(buffer, 0, buffer.length)) > 0) {
                fos.write(buffer, 0, size);
            }
        } catch (Exception e) {
            // Errors are printed and not rethrown, so initialization continues without knowing
            // whether the copy finished.
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取缓存目录地址
     */
    public static File getCacheFile(Context context, String uniqueName) {
        String cachePath;
        // The external cache is chosen when storage is mounted or built in; otherwise the internal
        // cache directory is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        // Returns the path only; the directory itself is not created here.
        return new File(cachePath + File.separator + uniqueName);
    }

    /**
     * 百度语音相关初始化
     */
    private void initBaiduTts(Context context) {
        // 获取语音合成对象实例
        speechSynthesizer = SpeechSynthesizer.getInstance();
        speechSynthesizer.setContext(context);
        // During construction the listener field is still null, so this branch applies only if
        // initConfig is called again after a listener was set.
        if (getSpeechSynthesizerListener() != null) {
            speechSynthesizer.setSpeechSynthesizerListener(getSpeechSynthesizerListener());
        }
        // 设置在线申请的apiKey和secretKey
        speechSynthesizer.setApiKey(appKey,
                secretKey);
        speechSynthesizer.setAppId(appId);
        File baiduTtsDir = getDirFile(context);
        // Model paths, speaker and mix mode are set before initTts, which starts the engine with
        // them.
        speechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, getFilePath(baiduTtsDir, TEXT_MODEL_NAME)); // 文本模型文件路径 (离线引擎使用)
        speechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, getFilePath(baiduTtsDir, SPEECH_FEMALE_MODE_NAME));  // 声学模型文件路径 (离线引擎使用)
        speechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0"); // 发音人设为0
        speechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_DEFAULT); // 混合模式使用默认策略
        // 初次使用验权
        boolean authSuccess = isAuthSuccess();
        if (authSuccess) {
            System.out.print(BaiduTtsController.class.getSimpleName() + "首次验证成功");
        }
        //  初始化tts
        speechSynthesizer.initTts(TtsMode.MIX);
    }

    /**
     * 验证是否成功
     */
    public boolean isAuthSuccess() {
        AuthInfo authInfo = speechSynthesizer.auth(TtsMode.MIX);
        authInfo.isSuccess();
        return authInfo.isSuccess();
    }


    public SpeechSynthesizerListener getSpeechSynthesizerListener() {
        return speechSynthesizerListener;
    }

    /**
     * Registers the listener on the synthesizer at once, since initBaiduTts has already run by the
     * time an instance exists. Passing null clears the field but leaves the previous listener on
     * the synthesizer.
     */
    public void setSpeechSynthesizerListener(SpeechSynthesizerListener speechSynthesizerListener) {
        this.speechSynthesizerListener = speechSynthesizerListener;
        if (this.speechSynthesizerListener != null) {
            speechSynthesizer.setSpeechSynthesizerListener(this.speechSynthesizerListener);
        }
    }


    /**
     * 释放引擎的资源
     */
    public void release() {
        // After release the singleton still holds the released synthesizer, because instance is
        // not reset.
        speechSynthesizer.release();
    }

    /**
     * 停止合成和播放
     */
    public void stop() {
        speechSynthesizer.stop();
    }

    /**
     * 恢复播放
     */
    public void resume() {
        speechSynthesizer.resume();
    }

    /**
     * 合成并播放的方法
     */
    public void speeckText(String text) {
        // Null or empty text is skipped, so speak is never called with it.
        if (!TextUtils.isEmpty(text)) {
            speechSynthesizer.speak(text);
        }
    }

}
