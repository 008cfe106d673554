/*
 * Small static helpers: a centred short toast, focusing an EditText and opening the soft keyboard,
 * and naming a date relative to today.
 */
package com.elnora.base.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class BaseUtils {

    public static void showToastInCenter(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 让输入框获得焦点并弹出软键盘；稍后再弹，等输入框所在的窗口显示出来
     */
    public static void showKeyBoard(final EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // Runs 200 ms later on the EditText's message queue, after focus has been taken.
        editText.postDelayed(() -> {
            InputMethodManager imm = (InputMethodManager) editText.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, 0);
        }, 200);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" 的日期相对今天：昨天、今天、明天、后天，其余给星期几
     */
    public static String formatDay(String time) {
        // 只按 "yyyy-MM-dd" 解析，后面的时分秒不看
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date day;
        Date today;
        try {
            day = format.parse(time);
            // Formatting and then reparsing now keeps only today's date, so both values are local
            // midnights.
            today = format.parse(format.format(new Date()));
        } catch (ParseException e) {
            // A string whose start doesn't match yyyy-MM-dd returns an empty string.
            return "";
        }
        // Rounding rather than truncating absorbs a 23 or 25 hour day across a daylight-saving
        // change. For example, a 23-hour gap is 0.958 days and rounds to 1.
        long diff = Math.round((day.getTime() - today.getTime()) / (24d * 60 * 60 * 1000));
        if (diff == -1) return "昨天";
        if (diff == 0) return "今天";
        if (diff == 1) return "明天";
        if (diff == 2) return "后天";
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(day);
        String[] weeks = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, hence the minus one into the array
        // that starts with Sunday. Dates three or more days ahead, or two or more days back, reach
        // this line.
        return weeks[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
