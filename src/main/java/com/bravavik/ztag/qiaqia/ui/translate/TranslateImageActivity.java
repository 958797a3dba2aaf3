/*
 * Lets the user pick and crop an image, choose a source and a target language, and send the image
 * to the OCR client, which recognises and translates it. Tapping the add area opens the image
 * picker. onActivityResult stores the chosen file, previews it and shows the translate button.
 * Tapping that button passes the file and the two language codes to the OCR client, which
 * recognises and translates the image; the codes are the ones the language dialogs set through
 * initLanguage. The client's summary text is written into tvResult. The OCR client is created in
 * initView, so translation relies on initView having run first.
 */
package com.bravavik.ztag.qiaqia.ui.translate;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.baidu.translate.asr.data.Language;
import com.baidu.translate.ocr.OcrClient;
import com.baidu.translate.ocr.OcrClientFactory;
import com.baidu.translate.ocr.entity.OcrResult;
import com.netease.nim.uikit.common.media.picker.PickImageHelper;
import com.bravavik.ztag.qiaqia.R;
import com.bravavik.ztag.qiaqia.helper.DialogHelper;
import com.bravavik.ztag.qiaqia.ui.TitleFragment;
import com.bravavik.ztag.qiaqia.ui.base.BaseDialogActivity;

import java.io.File;

/**
 * 图片翻译页面
 */
public class TranslateImageActivity extends BaseDialogActivity
{

    /**
     * Request code that onActivityResult matches to recognise the picker's result.
     */
    private static final int PICK_AVATAR_REQUEST = 30; // 选择图片
    @BindView(R.id.tv_from_language)
    TextView tvFromLanguage;
    @BindView(R.id.tv_to_language)
    TextView tvToLanguage;
    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.tv_play)
    TextView tvPlay;
    @BindView(R.id.tv_result)
    TextView tvResult;

    /**
     * The defaults take the first two entries of the SDK's language list, index 0 as source and
     * index 1 as target, so the list must hold at least two languages.
     */
    private Language[] languageValues = Language.getAsrAvailableLanguages();
    private String languageTo = languageValues[1].getAbbreviation();
    private String languageFrom = languageValues[0].getAbbreviation();
    OcrClient client;
    private File imageFile;
    TitleFragment fragmentTitle;

    @Override
    protected int getLayoutResID()
    {
        return R.layout.activity_translate_image;
    }

    @Override
    protected void initView()
    {
        fragmentTitle = (TitleFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_title);
        if (fragmentTitle != null)
        {
            fragmentTitle.setTitle(R.string.translate_image);
            fragmentTitle.setCanBack(true);
            fragmentTitle.setTheme(0);
        }

        String appId = "YOUR_APP_ID";   // 开通识图服务得到的ID
        String appKey = "YOUR_APP_KEY";   // 开通识图服务得到的Key
        // This is the only client translateImage uses.
        client = OcrClientFactory.create(this, appId, appKey);
    }

    /**
     * 初始化语言选择
     */
    private void initLanguage(int type, int index, TextView textView)
    {
        // The position from the list dialog is used directly as an index into languageValues, so
        // R.array.language_menu must list languages in the same order; a position past the array's
        // end throws.
        String languageKey = languageValues[index].getAbbreviation();
        // Type 0 sets the source language and type 1 the target; any other value changes neither
        // code but still updates the label.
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
     * 图片翻译
     */
    private void translateImage()
    {
        // The running dialog stays up until the OCR callback dismisses it, whichever branch the
        // result takes.
        showRunningDialog();
        client.getOcrResult(languageFrom, languageTo, imageFile, (OcrResult result) -> {
            dismissRunningDialog();
            // An error code of 0 means success; the label then shows the recognised text and the
            // translation on two lines.
            if (result.getError() == 0) {
                String srcResult = result.getSumSrc();      // 返回识别结果
                String tranResult = result.getSumDst();     // 返回翻译结果
                tvResult.setText("识别：" + srcResult + "\n翻译：" + tranResult);
            } else {
                String error =  result.getErrorMsg();       // 返回错误码对应的错误信息
                tvResult.setText("翻译出错：" + error);
            }
        });
    }

    @OnClick({R.id.tv_from_language, R.id.tv_to_language, R.id.tv_play, R.id.layout_add})
    public void onViewClicked(View view)
    {
        switch (view.getId())
        {
            case R.id.layout_add:
                PickImageHelper.PickImageOption option = new PickImageHelper.PickImageOption();
                option.titleResId = R.string.translate_image;
                // Cropping yields a 720 by 720 output image, and only one image can be chosen.
                option.crop = true;
                option.multiSelect = false;
                option.cropOutputImageWidth = 720;
                option.cropOutputImageHeight = 720;
                PickImageHelper.pickImage(this, PICK_AVATAR_REQUEST, option);
                break;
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
                translateImage();
                break;
            default:
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick changes nothing, keeping any earlier image and preview.
        if (resultCode == RESULT_OK)
        {
            if (requestCode == PICK_AVATAR_REQUEST)
            {
                // The picker returns the image path in the file_path extra; that file is then
                // previewed in ivImage.
                final String path = data.getStringExtra("file_path");
                imageFile = new File(path);
                Uri uri = Uri.fromFile(imageFile);
                ivImage.setImageURI(uri);
                // tvPlay is made visible only here, after imageFile has been set.
                tvPlay.setVisibility(View.VISIBLE);
            }
        }
    }
}
