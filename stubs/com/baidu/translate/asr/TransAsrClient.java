/* Stand-in for Baidu's speech-translation TransAsrClient: there is no microphone nor recognition cloud, so nothing is heard. */
package com.baidu.translate.asr;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.translate.asr.data.RecognitionResult;

public class TransAsrClient {

    /** Error code of a final result in which no speech was recognised. */
    public static final int ERROR_NO_SPEECH = 7;

    private OnRecognizeListener listener;
    private boolean recognizing;

    public interface OnRecognizeListener {
        /** resultType 1: partial recognition; 0: final result with translation or error. */
        void onRecognized(int resultType, RecognitionResult result);
    }

    public TransAsrClient(Context context, TransAsrConfig config) {
    }

    public void setRecognizeListener(OnRecognizeListener listener) {
        this.listener = listener;
    }

    /** Starts "listening" (from and to are language abbreviations of Language); no partial result comes. */
    public void startRecognize(String from, String to) {
        recognizing = true;
    }

    /** Ends listening: a final result (type 0) with ERROR_NO_SPEECH, "未识别到语音", on the main thread. */
    public void stopRecognize() {
        if (!recognizing) {
            return;
        }
        recognizing = false;
        final RecognitionResult result = new RecognitionResult(ERROR_NO_SPEECH, "未识别到语音", null, null);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onRecognized(0, result);
            }
        });
    }
}
