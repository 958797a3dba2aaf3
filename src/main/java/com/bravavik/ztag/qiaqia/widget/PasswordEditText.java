package com.bravavik.ztag.qiaqia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.EditText;

import com.bravavik.ztag.qiaqia.R;

/**
 * Six-digit code field drawn as six boxes with a dot for each digit entered. Digits come from
 * addPassword (a keypad); once the sixth is in, PasswordFullListener.passwordFull gets the code.
 */
public class PasswordEditText extends EditText {

    private static final int PASSWORD_LENGTH = 6;

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PasswordFullListener mListener;

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackground(null);
        setCursorVisible(false);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(2);
        mLinePaint.setColor(ContextCompat.getColor(context, R.color.gray));
        mDotPaint.setColor(ContextCompat.getColor(context, R.color.black));
    }

    /**
     * Appends one digit while fewer than six are in.
     */
    public void addPassword(String number) {
        if (getText().length() >= PASSWORD_LENGTH) {
            return;
        }
        append(number);
        if (getText().length() == PASSWORD_LENGTH && mListener != null) {
            mListener.passwordFull(getText().toString());
        }
    }

    public void deleteLastPassword() {
        int length = getText().length();
        if (length > 0) {
            getText().delete(length - 1, length);
        }
    }

    public void setOnPasswordFullListener(PasswordFullListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The text itself is not drawn: only the boxes and the dots.
        float boxWidth = (getWidth() - 2f) / PASSWORD_LENGTH;
        float height = getHeight();
        canvas.drawRect(1, 1, getWidth() - 1, height - 1, mLinePaint);
        for (int i = 1; i < PASSWORD_LENGTH; i++) {
            canvas.drawLine(1 + i * boxWidth, 1, 1 + i * boxWidth, height - 1, mLinePaint);
        }
        float radius = Math.min(boxWidth, height) / 8;
        for (int i = 0; i < getText().length(); i++) {
            canvas.drawCircle(1 + (i + 0.5f) * boxWidth, height / 2, radius, mDotPaint);
        }
    }

    public interface PasswordFullListener {
        void passwordFull(String password);
    }
}
