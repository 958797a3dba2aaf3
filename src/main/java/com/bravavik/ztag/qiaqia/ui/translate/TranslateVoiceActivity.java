/*
 * Records speech, recognises it in a chosen source language and translates it into a chosen target
 * language through the speech translation client. initView creates the client and registers one
 * listener, which writes interim recognition text to tvTip and the final translation to tvResult.
 * The play and stop buttons start and stop recognition with the current language codes. isAudio
 * tracks whether recording is under way, so initAudioUI shows only the button that applies.
 * Language choices made while recording take effect at the next start, because the codes are read
 * only in startAudio.
 */
package com.bravavik.ztag.qiaqia.ui.translate;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.baidu.translate.asr.TransAsrClient;
import com.baidu.translate.asr.TransAsrConfig;
import com.baidu.translate.asr.data.Language;
import com.baidu.translate.asr.data.RecognitionResult;
import com.bravavik.ztag.qiaqia.R;
import com.bravavik.ztag.qiaqia.helper.DialogHelper;
import com.bravavik.ztag.qiaqia.ui.TitleFragment;
import com.bravavik.ztag.qiaqia.ui.base.BaseDialogActivity;

/**
 * 语音翻译页面
 */
public class TranslateVoiceActivity extends BaseDialogActivity
{


    @BindView(R.id.tv_from_language)
    TextView tvFromLanguage;
    @BindView(R.id.tv_to_language)
    TextView tvToLanguage;
    @BindView(R.id.tv_result)
    TextView tvResult;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.tv_play)
    TextView tvPlay;
    @BindView(R.id.tv_stop)
    TextView tvStop;

    /**
     * The defaults take entries 0 and 1 of the SDK list as source and target, so the list needs at
     * least two languages.
     */
    private Language[] languageValues = Language.getAsrAvailableLanguages();
    private String languageTo = languageValues[1].getAbbreviation();
    private String languageFrom = languageValues[0].getAbbreviation();
    /**
     * Created once in initView and shared by startAudio, stopAudio and onDestroy.
     */
    TransAsrClient client;
    /**
     * True from startAudio until stopAudio; onDestroy reads it to decide whether recognition still
     * needs stopping.
     */
    private boolean isAudio = false;
    TitleFragment fragmentTitle;

    @Override
    protected int getLayoutResID()
    {
        return R.layout.activity_translate_voice;
    }

    @Override
    protected void initView()
    {
        fragmentTitle = (TitleFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_title);
        if (fragmentTitle != null)
        {
            fragmentTitle.setTitle(R.string.translate_voice);
            fragmentTitle.setCanBack(true);
            fragmentTitle.setTheme(0);
        }

        String appId = "YOUR_APP_ID";         // 开通语音识别+翻译服务得到的ID
        String key = "YOUR_APP_KEY";        // 开通语音识别+翻译服务得到的Key
        // set your config
        final TransAsrConfig config = new TransAsrConfig(appId, key);
        // 将整个config类作为参数传入（必须）
        client = new TransAsrClient(this, config);
        // Type 1 carries an interim recognition result and type 0 the final one; other types are
        // ignored. In the final branch, an error code of 0 means success.
        client.setRecognizeListener((int type, RecognitionResult result) -> {
            if (type == 1)
            {
                // 中间识别结果回调
                tvTip.setText("中间识别：" + result.getAsrResult());
            } else if (type == 0)
            {
                // 最终翻译结果回调
                if (result.getError() == 0)
                {
                    tvResult.setText("翻译：" + result.getTransResult());
                    tvTip.setText("语音识别：" + result.getAsrResult());
                } else
                {
                    String error = result.getErrorMsg();
                    tvTip.setText("翻译出错：" + error);
                }
            }
        });
    }

    /**
     * 初始化语言选择
     */
    private void initLanguage(int type, int index, TextView textView)
    {
        // The dialog position indexes languageValues directly, so the menu array must follow the
        // same order; a position past the end throws.
        String languageKey = languageValues[index].getAbbreviation();
        switch (type)
        {
            case 0:
                languageFrom = languageKey;
                break;
            case 1:
                languageTo = languageKey;
                break;
            default:
                break;
        }
        textView.setText(languageValues[index].getLanguage());
    }

    /**
     * 初始化录音界面
     */
    private void initAudioUI()
    {
        // Exactly one of play and stop is visible at a time, chosen by isAudio.
        if (isAudio)
        {
            tvPlay.setVisibility(View.GONE);
            tvStop.setVisibility(View.VISIBLE);
        } else
        {
            tvPlay.setVisibility(View.VISIBLE);
            tvStop.setVisibility(View.GONE);
        }
    }

    /**
     * 开始录音
     */
    private void startAudio()
    {
        // The flag is set before the client starts, so the stop button shows straight away.
        isAudio = true;
        initAudioUI();
        // 开始录音并识别（languageFrom和languageTo分别为源语言和目标语言）
        client.startRecognize(languageFrom, languageTo);
    }

    /**
     * 停止录音
     */
    private void stopAudio()
    {
        // Clearing the flag first also tells onDestroy that no recognition is running.
        isAudio = false;
        initAudioUI();
        // 停止录音
        client.stopRecognize();
    }

    @Override
    protected void onDestroy()
    {
        // Leaving the screen while recording ends the recognition, and the listener lets the
        // screen go.
        if (isAudio)
        {
            client.stopRecognize();
        }
        client.setRecognizeListener(null);
        super.onDestroy();
    }

    @OnClick({ R.id.tv_from_language, R.id.tv_to_language, R.id.tv_play, R.id.tv_stop})
    public void onViewClicked(View view)
    {
        switch (view.getId())
        {
            case R.id.tv_from_language:
                DialogHelper.showListDialog(this, R.string.select_language, R.array.language_menu,
                        (MaterialDialog dialog, View itemView, int position, CharSequence text) ->
                                initLanguage(0, position, tvFromLanguage));
                break;
            case R.id.tv_to_language:
                DialogHelper.showListDialog(this, R.string.select_language, R.array.language_menu,
                        (MaterialDialog dialog, View itemView, int position, CharSequence text) ->
                                initLanguage(1, position, tvToLanguage));
                break;
            case R.id.tv_play:
                startAudio();
                break;
            case R.id.tv_stop:
                stopAudio();
                break;
            default:
                break;
        }
    }

}
