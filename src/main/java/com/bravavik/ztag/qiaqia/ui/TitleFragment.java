package com.bravavik.ztag.qiaqia.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravavik.ztag.qiaqia.R;

/**
 * Title bar put in a screen's layout as &lt;fragment android:id="@+id/fragment_title"&gt;: a back
 * button at the left and a centred title. The setters may run before or after the view exists;
 * the values are kept and shown once it does.
 */
public class TitleFragment extends Fragment {

    private String mTitle;
    private boolean mCanBack;
    private int mTheme;

    private View mBar;
    private TextView tvBack;
    private TextView tvTitle;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mBar = inflater.inflate(R.layout.fragment_title_bar, container, false);
        tvBack = mBar.findViewById(R.id.tv_title_back);
        tvTitle = mBar.findViewById(R.id.tv_title_text);
        // Back closes the hosting screen.
        tvBack.setOnClickListener(v -> {
            if (getActivity() != null) {
                getActivity().finish();
            }
        });
        updateView();
        return mBar;
    }

    public void setTitle(int resId) {
        setTitle(getString(resId));
    }

    public void setTitle(String title) {
        mTitle = title;
        updateView();
    }

    /**
     * Shows the back button when true, hides it when false.
     */
    public void setCanBack(boolean canBack) {
        mCanBack = canBack;
        updateView();
    }

    /**
     * 0: colorPrimary bar with white text; 1: white bar with black text; 2: transparent bar with
     * white text, over a screen's own coloured header.
     */
    public void setTheme(int theme) {
        mTheme = theme;
        updateView();
    }

    private void updateView() {
        if (mBar == null) {
            return;
        }
        tvTitle.setText(mTitle);
        tvBack.setVisibility(mCanBack ? View.VISIBLE : View.GONE);
        int background;
        int textColor;
        if (mTheme == 1) {
            background = ContextCompat.getColor(mBar.getContext(), R.color.white);
            textColor = ContextCompat.getColor(mBar.getContext(), R.color.black);
        } else if (mTheme == 2) {
            background = Color.TRANSPARENT;
            textColor = ContextCompat.getColor(mBar.getContext(), R.color.white);
        } else {
            background = ContextCompat.getColor(mBar.getContext(), R.color.colorPrimary);
            textColor = ContextCompat.getColor(mBar.getContext(), R.color.white);
        }
        mBar.setBackgroundColor(background);
        tvTitle.setTextColor(textColor);
        tvBack.setTextColor(textColor);
    }
}
