/*
 * Static helpers for checking and formatting strings. They cover regex checks for numbers, phone
 * numbers and Chinese text, and date formatting from Unix seconds. Others split a count of seconds
 * into day, hour, minute and second labels, round numeric strings, or deep-copy a list by
 * serialization. No method keeps state between calls; each call builds its own formatter or
 * pattern.
 */
package com.pelbelio.king.data.http;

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

    public static final String DATE_TIME_S = "HH:mm:ss";

    /**
     * An optional minus sign, digits, then an optional dot with at least one digit: "-12.5" and
     * "7" match, while "12.", ".5" and "+3" do not.
     */
    private static final String REG_DIGITS = "^(\\-?)\\d+(\\.[0-9]+)?$";
    /**
     * 提示：密码 支持数字、字母特殊字符，密码位数6～20位
     */
    private static final String REG_PASS = "^.{6,20}$";
    /**
     * 提示：手机正则 （可在中国大陆手机样式的基础上做调整）
     */
    private static final String REG_PHONE = "^1[034578]\\d{9}$";

    /**
     * Like REG_DIGITS but with at most one decimal digit: "3.1" matches, "3.14" does not.
     */
    private static final String REG_DIGIT_SINGLE = "^(\\-?)\\d+(\\.[0-9])?$";

    /**
     * Only null and empty count as blank; a string of spaces returns true.
     */
    public static boolean isNotBlank(CharSequence string) {
        if (string == null || string.length() <= 0) {
            return false;
        }
        return true;
    }


    /**
     * 检测字符是否全为中文
     *
     * @param content 输入的字符串
     * @return true 是中文，false 不是中文
     */
    public static boolean isFullChinese(String content) {
        if (isNotBlank(content)) {
            // Every character must lie in U+4E00 to U+9FA5, so digits, punctuation or spaces make
            // it false.
            return content.matches("[\\u4e00-\\u9fa5]+");
        }
        return false;
    }

    public static void setEditTextAndSelection(EditText etEdit, CharSequence text) {
        if (etEdit != null) {
            etEdit.setText(text);
            // Moves the cursor to the end of the new text.
            etEdit.setSelection(etEdit.getText().length());
        }
    }

    public static void setEditTextSelectionForPhone(EditText etEdit, CharSequence csText) {
        if (etEdit != null) {
            String trim = "";
            if (isNotBlank(csText)) {
                // Removes every space, so "138 0000 0000" becomes "13800000000"; null or empty
                // input clears the field.
                trim = csText.toString().replaceAll(" ", "");
            }
            etEdit.setText(trim);
            etEdit.setSelection(etEdit.getText().length());
        }
    }

    public static <E> boolean isNotBlank(List<E> list) {
        if (list == null || list.size() <= 0) {
            return false;
        }
        return true;
    }

    /**
     * 是否数字
     *
     * @param val content
     * @return Whether it is a number
     */
    public static boolean isDigits(CharSequence val) {
        return TextUtils.isEmpty(val) ? false : Pattern.matches(REG_DIGITS, val);
    }

    public static boolean isDigitSingleDot(CharSequence val) {
        return TextUtils.isEmpty(val) ? false : Pattern.matches(REG_DIGIT_SINGLE, val);
    }

    public static boolean isMobileNo(String mo) {
        if (isNotBlank(mo)) {
            // Eleven digits: a 1, then one of 0, 3, 4, 5, 7 or 8, then nine more digits.
            return Pattern.compile(REG_PHONE).matcher(mo).matches();
        }
        return false;
    }

    public static String getDayOfYear(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(date);
    }

    public static String getDayOfYearChinese(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        return simpleDateFormat.format(date);
    }


    /**
     * The argument is in seconds and is multiplied by 1000 for Date; the pattern uses the default
     * locale.
     */
    public static String getUnixTime(long mills) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd HH:mm");
        Date data = new Date(mills * 1000);
        return simpleDateFormat.format(data);
    }

    public static String getUnixTime(long unixTime, String formatType) {
        if (TextUtils.isEmpty(formatType)) {
            formatType = "MM/dd HH:mm";
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatType, Locale.CHINA);
        return simpleDateFormat.format(new Date(unixTime * 1000));
    }

    /**
     * Throws NumberFormatException if unixTime is not a whole number; unlike the overload above,
     * no default format is applied.
     */
    public static String getUnixTime(String unixTime, String formatType) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatType, Locale.CHINA);
        return simpleDateFormat.format(new Date(Long.parseLong(unixTime) * 1000));
    }


    /**
     * 根据时间转化成多大的闹钟时间
     */
    public static List<String> getPeriodTimeAlarm(long interval) {
        String day, hour, min, sec;
        // A negative interval is clamped to zero, giving ["00", "分", "00", "秒"].
        if (interval < 0) {
            interval = 0;
        }
        // Breaks seconds into whole days, hours, minutes and seconds: 90061 gives 1, 1, 1, 1.
        long days = interval / (60 * 60 * 24);
        long hours = (interval - days * (60 * 60 * 24)) / (60 * 60);
        long minutes = (interval - days * (60 * 60 * 24) - hours * (60 * 60)) / (60);
        long secs = (interval - days * (60 * 60 * 24) - hours * (60 * 60) - minutes * 60);
        List<String> list = new ArrayList<>();
        // Only the two largest units are kept, each padded to two digits: 90061 yields ["01", "天",
        // "01", "小时"].
        if (days > 0) {
            day = formatNumber(days);
            hour = formatNumber(hours);
            list.add(day);
            list.add("天");
            list.add(hour);
            list.add("小时");
        } else if (hours > 0) {
            hour = formatNumber(hours);
            min = formatNumber(minutes);
            list.add(hour);
            list.add("小时");
            list.add(min);
            list.add("分");
        } else {
            min = formatNumber(minutes);
            sec = formatNumber(secs);
            list.add(min);
            list.add("分");
            list.add(sec);
            list.add("秒");
        }
        return list;
    }

    /**
     * Same split without clamping. In the second and third branches hours and minutes are not
     * padded, so 3725 gives "1小时02分" and 125 gives "2分05秒".
     */
    public static String getPeriodTimeShort(long interval) {
        String day, hour, min, sec;
        long days = interval / (60 * 60 * 24);
        long hours = (interval - days * (60 * 60 * 24)) / (60 * 60);
        long minutes = (interval - days * (60 * 60 * 24) - hours * (60 * 60)) / (60);
        long secs = (interval - days * (60 * 60 * 24) - hours * (60 * 60) - minutes * 60);
        StringBuilder sb = new StringBuilder();
        if (days > 0) {
            day = formatNumber(days);
            hour = formatNumber(hours);
            sb.append(day + "天");
            sb.append(hour + "小时");
        } else if (hours > 0) {
            min = formatNumber(minutes);
            sb.append(hours + "小时");
            sb.append(min + "分");
        } else {
            sec = formatNumber(secs);
            sb.append(minutes + "分");
            sb.append(sec + "秒");
        }
        return sb.toString();
    }

    public static String getPeriodTimeShortZero(long interval) {
        String day, hour, min, sec;
        long days = interval / (60 * 60 * 24);
        long hours = (interval - days * (60 * 60 * 24)) / (60 * 60);
        long minutes = (interval - days * (60 * 60 * 24) - hours * (60 * 60)) / (60);
        long secs = (interval - days * (60 * 60 * 24) - hours * (60 * 60) - minutes * 60);
        StringBuilder sb = new StringBuilder();
        if (days > 0) {
            day = formatNumber(days);
            hour = formatNumber(hours);
            sb.append(day + "天");
            sb.append(hour + "小时");
        } else if (hours > 0) {
            min = formatNumber(minutes);
            sb.append(hours + "小时");
            sb.append(min + "分");
        } else {
            // Drops the minute part when it is zero, so 5 gives "05秒" and 125 gives "2分05秒".
            sb.append(minutes > 0 ? minutes + "分" : "");
            sec = formatNumber(secs);
            sb.append(sec + "秒");
        }
        return sb.toString();
    }

    /**
     * Values with three or more digits are printed in full, so 100 gives "100".
     */
    public static String formatNumber(long time) {
        DecimalFormat format = new DecimalFormat("00");// 不足2位时以0补足
        return format.format(time);
    }


    /**
     * get temporary value
     *
     * @param oldVal old value
     * @return temporary value
     */
    public static String getTempVal(String oldVal) {
        // Returns the value rounded to one decimal, or "--" when it is not a number.
        String val = keepOneDot(oldVal);
        if (!isNotBlank(val)) {
            val = "--";
        }
        return val;
    }

    public static String noDot(String value) {
        if (isDigits(value)) {
            // HALF_UP rounding: "2.5" gives "3" and "-2.5" gives "-3".
            DecimalFormat decimalFormat = new DecimalFormat("#####0");
            decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
            return decimalFormat.format(Double.parseDouble(value));
        }
        // Non-numeric input gives an empty string, not null.
        return "";
    }

    public static String keepOneDot(String value) {
        if (isDigits(value)) {
            // "3.14159" gives "3.1" and "2.25" gives "2.3"; a whole number gains ".0", as in
            // "7.0".
            DecimalFormat decimalFormat = new DecimalFormat("#####0.0");
            decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
            return decimalFormat.format(Double.parseDouble(value));
        }
        return "";
    }

    public static String keep2Dot(String value) {
        // Only emptiness is checked: null or empty input is returned unchanged, but non-numeric
        // text makes Double.parseDouble throw NumberFormatException. "1.5" gives "1.50".
        if (StringUtil.isNotBlank(value)) {
            DecimalFormat decimalFormat = new DecimalFormat("#####0.00");
            decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
            return decimalFormat.format(Double.parseDouble(value));
        }
        return value;
    }


    /***
     * 闹钟有效时间,
     * @param timeLong 时间戳
     * @return 是否有效
     */
    public static boolean checkTimeOK(long timeLong) {
        // Compares in seconds, so timeLong must be a Unix time in seconds; the result is true only
        // while that time is still in the future.
        long current = System.currentTimeMillis() / 1000;
        return current < timeLong;
    }


    /***
     *
     * @param val 最大值
     * @param num 动态值
     * @return true, false
     */
    public static boolean compare(String val, int num) {
        if (TextUtils.isEmpty(val)) return false;
        try {
            // Compares as floats, so "5", "5.0" and "5.00" all equal 5; non-numeric text gives
            // false.
            return (float) num == Float.parseFloat(val);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static Double toDigits(String digits) {
        // Non-numeric or empty input gives 0.0 instead of failing.
        if (isNotBlank(digits) && isDigits(digits)) {
            Double val = Double.parseDouble(digits);
            return val;
        }
        return 0.0;
    }

    // 深度拷贝集合，注意： 集合的元素类型必须实现Serializable接口
    @SuppressWarnings("unchecked")
    public static <T> ArrayList<T> deepCopy(ArrayList<T> src) throws IOException, ClassNotFoundException {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        // Writes the whole list to a byte array and reads it back, so the result holds new element
        // objects, not shared references.
        out.writeObject(src);

        ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
        ObjectInputStream in = new ObjectInputStream(byteIn);
        return (ArrayList<T>) in.readObject();
    }

    /**
     * Digits, an optional dot, then up to two decimals: "12.34" and "12." match, while "12.345"
     * and ".5" do not. A null argument makes matcher throw NullPointerException.
     */
    public static boolean isOnlyPointNumber(String number) {
        // 最多两位小数
        Pattern pNumber = Pattern.compile("^\\d+\\.?\\d{0,2}$");
        Matcher mNumber = pNumber.matcher(number);
        return mNumber.matches();
    }

}
