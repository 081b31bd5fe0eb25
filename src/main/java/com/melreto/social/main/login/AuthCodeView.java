/*
 * Keeps the current code in authCode, made in the constructor and again on each tap; getAuthCode
 * returns it for comparison. The noise lines are drawn anew on every onDraw, so they change on
 * each redraw while the code stays the same.
 */
package com.melreto.social.main.login;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * The local captcha of the login screen: four random digits and letters drawn on a grey box with
 * a few noise lines. A tap draws a new code.
 */
public class AuthCodeView extends View {

    private static final String CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ";
    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String authCode = "";

    public AuthCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshText();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshText();
            }
        });
    }

    public String getAuthCode() {
        return authCode;
    }

    public void refreshText() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        authCode = sb.toString();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        canvas.drawColor(Color.LTGRAY);
        paint.setStrokeWidth(2);
        for (int i = 0; i < 4; i++) {
            paint.setColor(Color.rgb(random.nextInt(200), random.nextInt(200), random.nextInt(200)));
            // nextInt(w + 1) gives 0 to w inclusive and stays legal while the width is still 0,
            // where nextInt(0) would throw.
            canvas.drawLine(random.nextInt(w + 1), random.nextInt(h + 1), random.nextInt(w + 1), random.nextInt(h + 1), paint);
        }
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(h * 0.6f);
        for (int i = 0; i < authCode.length(); i++) {
            // Each character starts at 10 % plus 20 % per slot: for w = 200 the four sit at x 20,
            // 60, 100 and 140, on a baseline at 70 % of the height.
            canvas.drawText(String.valueOf(authCode.charAt(i)), w * (0.1f + 0.2f * i), h * 0.7f, paint);
        }
    }
}
