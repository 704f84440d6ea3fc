package com.dalsatro.zouqi.zchat.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.dalsatro.zouqi.R;

/**
 * 把文字里的表情代码换成表情图片
 */
public class SmileUtils {

    private static final String[] CODES = {"[微笑]", "[大笑]", "[害羞]", "[眨眼]", "[惊讶]", "[难过]", "[生气]", "[爱心]"};
    private static final int[] ICONS = {R.drawable.ee_1, R.drawable.ee_2, R.drawable.ee_3, R.drawable.ee_4,
            R.drawable.ee_5, R.drawable.ee_6, R.drawable.ee_7, R.drawable.ee_8};

    public static Spannable getSmiledText(Context context, CharSequence text) {
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);
        String s = text.toString();
        for (int i = 0; i < CODES.length; i++) {
            for (int at = s.indexOf(CODES[i]); at >= 0; at = s.indexOf(CODES[i], at + CODES[i].length())) {
                spannable.setSpan(new ImageSpan(context, ICONS[i]), at, at + CODES[i].length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }
}
