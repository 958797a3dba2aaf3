/*
 * Builds the keypad in code as a vertical LinearLayout of four horizontal rows, each with three
 * equal-width keys labelled from KEYS in reading order. The listener is looked up at click time,
 * so it can be set after construction; while it is null, taps do nothing.
 */
package com.bravavik.ztag.qiaqia.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravavik.ztag.qiaqia.R;

/**
 * Digit keypad of four rows: 1 2 3, 4 5 6, 7 8 9, then an empty key, 0 and delete. A digit key
 * calls click with its digit, the delete key calls delete.
 */
public class CustomerKeyboard extends LinearLayout {

    /**
     * Indexed as row * 3 + column. Row 3 gives index 9, the empty label with no click handler,
     * then index 10 for 0 and index 11 for the delete label.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "删除"};

    private CustomerKeyboardClickListener mListener;

    public CustomerKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 1px gaps over the divider colour make the lines between keys.
        setBackgroundColor(ContextCompat.getColor(context, R.color.divider));
        // 54dp is converted to pixels for this screen, e.g. 108 px at density 2.0.
        int keyHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 54,
                getResources().getDisplayMetrics());
        for (int row = 0; row < 4; row++) {
            LinearLayout line = new LinearLayout(context);
            LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, keyHeight);
            // A 1 px top margin on every row, the first one included, lets the divider background
            // show as a line above each row.
            lineParams.topMargin = 1;
            addView(line, lineParams);
            for (int column = 0; column < 3; column++) {
                final String key = KEYS[row * 3 + column];
                TextView keyView = new TextView(context);
                keyView.setGravity(Gravity.CENTER);
                keyView.setText(key);
                // Single-character labels (the digits) get 24sp, while the longer delete label and
                // the empty key get 16sp.
                keyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, key.length() == 1 ? 24 : 16);
                keyView.setTextColor(ContextCompat.getColor(context, R.color.black));
                keyView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                if (key.length() == 1) {
                    keyView.setOnClickListener(v -> {
                        if (mListener != null) {
                            mListener.click(key);
                        }
                    });
                } else if (key.length() > 1) {
                    keyView.setOnClickListener(v -> {
                        if (mListener != null) {
                            mListener.delete();
                        }
                    });
                }
                // Zero width with weight 1 splits the row equally between the three keys.
                LayoutParams keyParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
                keyParams.leftMargin = column == 0 ? 0 : 1;
                line.addView(keyView, keyParams);
            }
        }
    }

    public void setOnCustomerKeyboardClickListener(CustomerKeyboardClickListener listener) {
        mListener = listener;
    }

    public interface CustomerKeyboardClickListener {
        void click(String number);

        void delete();
    }
}
