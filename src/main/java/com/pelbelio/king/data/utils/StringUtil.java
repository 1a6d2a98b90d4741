/*
 * Static helpers for text, numbers and time: regex checks on input, DecimalFormat rounding with
 * HALF_UP, second-based timestamps and durations shown with Chinese unit labels, EditText text and
 * cursor setup, and a list copy through serialization. The class holds no mutable state, and each
 * call builds its own formatter or pattern. Some methods chain: getTempVal relies on keepOneDot,
 * which relies on isDigits, and the duration methods pad their numbers with formatNumber.
 */
package com.pelbelio.king.data.utils;

import android.text.TextUtils;
import android.widget.EditText;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

    /**
     * 时分秒 format
     */
    public static final String DATE_TIME_S = "HH:mm:ss";


    /**
     * True for any non-null value with at least one character, so whitespace-only text such as " "
     * counts as not blank.
     */
    public static boolean isNotBlank(CharSequence value) {
        return value != null && value.length() > 0;
    }

    /**
     * Every character must lie in U+4E00 to U+9FA5, so "中文" is true and "中a" is false; null and
     * empty give false.
     */
    public static boolean isFullChinese(String value) {
        if (isNotBlank(value)) {
            String reg = "[\\u4e00-\\u9fa5]+";
            return value.matches(reg);
        }
        return false;
    }

    public static void setEditTextAndSelection(EditText editText, CharSequence text) {
        if (editText != null) {
            editText.setText(text);
            // Puts the cursor after the last character so typing continues at the end, measured on
            // the text the view now holds.
            editText.setSelection(editText.getText().length());
        }
    }

    public static void setEditTextSelectionForPhone(EditText editText, CharSequence text) {
        if (editText != null) {
            if (isNotBlank(text)) {
                // All spaces are stripped before display, so "138 1234" becomes "1381234"; null or
                // empty clears the field.
                editText.setText(text.toString().replaceAll(" ", ""));
            } else {
                editText.setText("");
            }
            editText.setSelection(editText.getText().length());
        }
    }

    public static <E> boolean isNotBlank(List<E> data) {
        return data != null && data.size() > 0;
    }

    /**
     * 正则表达式：验证密码
     */
    private static final String REG_PASS = "^.{6,20}$";

    /**
     * 正则表达式：验证手机号
     */
    private static final String REG_PHONE = "^1[034578]\\d{9}$";


    /**
     * 正则表达式：正负整数、正负小数
     */
    private static final String REG_DIGITS = "^(\\-?)\\d+(\\.[0-9]+)?$";

    /**
     * Like REG_DIGITS, but a fraction, if present, has exactly one digit: "3.1" and "-3" match,
     * "3.14" does not.
     */
    private static final String REG_DIGIT_SINGLE = "^(\\-?)\\d+(\\.[0-9])?$";

    /**
     * 判断是否为数字 正负整数  正负小数
     */
    public static boolean isDigits(CharSequence value) {
        // Null and empty return false before the regex runs. The pattern takes an optional minus,
        // digits and an optional fraction with at least one digit: "-12.5" passes, while "12.",
        // ".5" and "+1" fail.
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        return Pattern.matches(REG_DIGITS, value);
    }

    /**
     * 判断是否为1位小数，数字 正负整数  正负小数
     */
    public static boolean isDigitSingleDot(CharSequence value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        return Pattern.matches(REG_DIGIT_SINGLE, value);
    }

    /**
     * 校验手机号码
     */
    public static boolean isMobileNo(String mobileNo) {
        // The number must have 11 digits, starting with 1 and then one of 0, 3, 4, 5, 7 or 8. The
        // pattern is compiled again on each call.
        if (isNotBlank(mobileNo)) {
            Pattern p = Pattern.compile(REG_PHONE);
            Matcher m = p.matcher(mobileNo);
            return m.matches();
        }
        return false;
    }

    /**
     * 返回日期 yyyy-MM-dd
     */
    public static String getDayOfYear(Date date) {
        // A new SimpleDateFormat on each call means no formatter is shared between threads. The
        // default locale and time zone apply.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    public static String getDayOfYearChinese(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        return sdf.format(date);
    }

    /**
     * 获取日期，格式为："MM/dd HH:mm"
     *
     * @param timestamp 秒
     */
    public static String getUnixTime(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd HH:mm");
        // The argument is in seconds, so it is scaled to milliseconds: 60 becomes 60000 ms, one
        // minute after the epoch, shown in the device time zone.
        String time = sdf.format(new Date(timestamp * 1000));

        return time;
    }

    public static String getUnixTime(long timestamp, String format) {
        // A null or empty format falls back to the same MM/dd HH:mm pattern as the one-argument
        // overload.
        if (TextUtils.isEmpty(format)) {
            format = "MM/dd HH:mm";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        String time = sdf.format(new Date(timestamp * 1000));
        return time;
    }

    public static String getUnixTime(String timestamp, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        // The timestamp must be a plain integer string, or Long.parseLong throws
        // NumberFormatException. This overload has no fallback format.
        String time = sdf.format(new Date(Long.parseLong(timestamp) * 1000));
        return time;
    }

    /**
     * 返回 秒->天 时 分 秒
     */
    public static List<String> getPeriodTimeAlarm(long seconds) {
        // Negative input is clamped to zero, which gives ["00","分","00","秒"].
        if (seconds < 0) {
            seconds = 0;
        }
        // Only the two largest units are returned. mm does not take days away, but it is only used
        // when day is 0. Examples: 90061 gives ["01","天","01","小时"], 3725 gives
        // ["01","小时","02","分"] and 125 gives ["02","分","05","秒"].
        long day = seconds / (60 * 60 * 24);
        long hh = (seconds - day * 60 * 60 * 24) / (60 * 60);
        long mm = (seconds - hh * 60 * 60) / (60);
        long ss = (seconds - mm * 60);
        List<String> mList = new ArrayList<>();
        if (day > 0) {
            mList.add(formatNumber(day));
            mList.add("天");
            mList.add(formatNumber(hh));
            mList.add("小时");
        } else if (hh > 0) {
            mList.add(formatNumber(hh));
            mList.add("小时");
            mList.add(formatNumber(mm));
            mList.add("分");
        } else {
            mList.add(formatNumber(mm));
            mList.add("分");
            mList.add(formatNumber(ss));
            mList.add("秒");
        }
        return mList;
    }

    /**
     * 返回 秒->天 时 分 秒
     */
    public static String getPeriodTimeShort(long seconds) {
        // Same split as getPeriodTimeAlarm, but joined into one string, and the leading hour or
        // minute is not padded: 3725 gives "1小时02分" and 65 gives "1分05秒".
        long day = seconds / (60 * 60 * 24);
        long hh = (seconds - day * 60 * 60 * 24) / (60 * 60);
        long mm = (seconds - hh * 60 * 60) / (60);
        long ss = (seconds - mm * 60);
        StringBuilder timeBUilder = new StringBuilder();
        if (day > 0) {
            timeBUilder.append(formatNumber(day) + "天");
            timeBUilder.append(formatNumber(hh) + "小时");
        } else if (hh > 0) {
            timeBUilder.append(hh + "小时");
            timeBUilder.append(formatNumber(mm) + "分");
        } else {
            timeBUilder.append(mm + "分");
            timeBUilder.append(formatNumber(ss) + "秒");
        }
        return timeBUilder.toString();
    }

    /**
     * 返回 秒->天 时 分 秒
     */
    public static String getPeriodTimeShortZero(long seconds) {
        long day = seconds / (60 * 60 * 24);
        long hh = (seconds - day * 60 * 60 * 24) / (60 * 60);
        long mm = (seconds - hh * 60 * 60) / (60);
        long ss = (seconds - mm * 60);
        StringBuilder timeBUilder = new StringBuilder();
        if (day > 0) {
            timeBUilder.append(formatNumber(day) + "天");
            timeBUilder.append(formatNumber(hh) + "小时");
        } else if (hh > 0) {
            timeBUilder.append(hh + "小时");
            timeBUilder.append(formatNumber(mm) + "分");
        } else {
            // Minutes are left out when they are zero, so 5 gives "05秒" while 65 gives "1分05秒".
            timeBUilder.append(mm > 0 ? mm + "分" : "");
            timeBUilder.append(formatNumber(ss) + "秒");
        }
        return timeBUilder.toString();
    }

    /**
     * 数字转化 00
     */
    public static String formatNumber(long number) {
        // Pads to at least two digits: 5 gives "05" and 123 gives "123".
        DecimalFormat df = new DecimalFormat("00");
        return df.format(number);
    }

    public static String getTempVal(String temp) {
        // keepOneDot returns empty for any text isDigits rejects, and that case shows "--"; "37"
        // shows "37.0".
        String param = keepOneDot(temp);
        if (isNotBlank(param)) {
            return param;
        } else {
            return "--";
        }
    }

    /**
     * 保留整数点
     */
    public static String noDot(String param) {
        if (isDigits(param)) {
            // HALF_UP rounds halves away from zero, so "2.5" gives "3" and "-2.5" gives "-3". The
            // pattern has no grouping separator.
            DecimalFormat df = new DecimalFormat("#####0");
            df.setRoundingMode(RoundingMode.HALF_UP);
            return df.format(Double.parseDouble(param));
        } else {
            return "";
        }
    }

    /**
     * 保留一位小数点
     */
    public static String keepOneDot(String param) {
        if (isDigits(param)) {
            // One decimal place is always shown: "7" gives "7.0" and "2.25" gives "2.3". The
            // decimal separator comes from the default locale.
            DecimalFormat df = new DecimalFormat("#####0.0");
            df.setRoundingMode(RoundingMode.HALF_UP);
            return df.format(Double.parseDouble(param));
        } else {
            return "";
        }
    }

    /**
     * 保留2位小数点
     */
    public static String keep2Dot(String data) {
        // Only emptiness is checked, so callers must pass a numeric string or parseDouble throws
        // NumberFormatException. Null and empty are returned unchanged; "3" gives "3.00" and
        // "2.125" gives "2.13".
        if (isNotBlank(data)) {
            DecimalFormat decimalFormat = new DecimalFormat("#####0.00");
            decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
            return decimalFormat.format(Double.parseDouble(data));
        } else return data;
    }

    /**
     * 判断到期时间
     */
    public static boolean checkTimeOK(long expireAt) {
        // expireAt is in seconds since the epoch, so the clock is divided down to seconds. The
        // result is true only while the current time is strictly before expiry.
        long currentTime = System.currentTimeMillis() / 1000;
        return currentTime < expireAt;
    }

    /**
     * 判断成功
     */
    public static boolean compare(String state, int suc) {
        if (!TextUtils.isEmpty(state)) {
            try {
                // Both sides are compared as floats, so "1" and "1.0" both match suc 1.
                // Unparseable text gives false instead of throwing.
                float mState = suc;
                return mState == Float.parseFloat(state);
            } catch (NumberFormatException nfe) {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 字符串转换成double，非数字返回0
     */
    public static Double toDigits(String obj) {
        // Gives 0.0 for null, empty or any text isDigits rejects, so a bad input looks the same as
        // "0".
        if (isNotBlank(obj)) {
            if (isDigits(obj)) {
                return Double.parseDouble(obj);
            }
        }
        return 0D;
    }

    /**
     * Copies the list by writing it to an in-memory Java serialization stream and reading it back.
     * Every element must be Serializable, or writeObject throws NotSerializableException; the cast
     * to ArrayList<T> is unchecked.
     */
    public static <T> ArrayList<T> deepCopy(ArrayList<T> src) throws IOException, ClassNotFoundException {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        out.writeObject(src);

        ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
        ObjectInputStream in = new ObjectInputStream(byteIn);
        return (ArrayList<T>) in.readObject();
    }

    /**
     * 判断只能输入浮点数和整数,小数点后两位
     */
    public static boolean isOnlyPointNumber(String number) {
        // Takes unsigned digits, an optional dot, then up to two digits: "12", "12." and "12.34"
        // match, while "12.345", ".5" and "-1" do not.
        String regex = "^\\d+\\.?\\d{0,2}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(number);
        return m.matches();
    }
}
