/*
 * Holds small helpers for the UI: number-to-text formatting, string and character checks for
 * digits, URLs and Chinese text, and image-file compression. isFastClick is the only stateful
 * member; it keeps the time of its last call, shared by every caller of this object. getCeilDouble
 * is the entry point to the private thousands formatter. Values below 1 in size keep two
 * significant digits rounded up; larger ones get thousands grouping and, on request, a 万 or 亿
 * unit.
 */
package com.pelbelio.king.data.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.text.DecimalFormat
import java.util.regex.Matcher
import java.util.regex.Pattern

object ToolUtil {
    /**
     * Starts at 0, so the first call always counts as a slow click.
     */
    private var lastClickTime: Long = 0// 记录上次点击的时间
    private const val MIN_CLICK_DELAY_TIME = 300// 最小按钮点击间隔

    /**
     * 防止按钮快速点击
     *
     * @return true表示距上次点击已超过最小间隔（非快速点击），false表示快速点击
     */
    fun isFastClick(): Boolean {
            var flag = false
            val curClickTime = System.currentTimeMillis()
            if (curClickTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
                flag = true
            }
            // Updated on rejected calls too, so taps that keep coming less than 300 ms apart all
            // return false.
            lastClickTime = curClickTime
            return flag
        }

    fun isInteger(str: String): Boolean {
        // The digit part may be empty, so "", "+" and "-" also match, and no length limit is
        // checked.
        val pattern = Pattern.compile("^[-\\+]?[\\d]*$")
        return pattern.matcher(str).matches()
    }

    fun formatDoubleOne(num: Double): String {
        return DecimalFormat("0.0").format(num)
    }

    fun formatDoubleTwo(num: Double): String {
        return DecimalFormat("0.00").format(num)
    }

    private fun formatDoubleTwoByThousand(num: Double, isDivide: Boolean): String {
        val format: DecimalFormat
        // The pattern is chosen from the value shown, so with division 150000.0 gives "15万"
        // while 15000.0 gives "1.50万" and 12345.67 gives "1.23万".
        val unit = if (!isDivide) 1.0 else if (Math.abs(num) >= 100000000) 100000000.0 else if (Math.abs(num) > 10000) 10000.0 else 1.0
        // With unit 1.0 this asks whether the value is whole. For example, 1234.0 gives "1,234"
        // and 1234.5 gives "1,234.50".
        if (num % unit == 0.0){
            format = DecimalFormat("###,###,###,###,###")
        }else{
            format = DecimalFormat("###,###,###,###,##0.00")
        }
        // The sign is added by hand, and only the absolute value is ever formatted.
        val absoluteValue = Math.abs(num)
        var value: String
        if (!isDivide) {
            if (num < 0) {
                value = "-"+format.format(absoluteValue)
            } else {
                value = format.format(Math.abs(absoluteValue))
            }
        } else {
            if (absoluteValue>=100000000){
                if (num < 0) {
                    value = "-"+format.format(absoluteValue/ 100000000) + "亿"
                } else {
                    value = format.format(absoluteValue/ 100000000) + "亿"
                }
            }else if (absoluteValue>10000){
                if (num < 0) {
                    value = "-"+format.format(absoluteValue / 10000) + "万"
                } else {
                    value = format.format(absoluteValue / 10000) + "万"
                }
            }else{
                if (num < 0) {
                    value = "-"+format.format(absoluteValue)
                } else {
                    value = format.format(absoluteValue)
                }
            }
        }
        return value
    }

    fun formatNumber(num:Long):String{
        // Divides as a float, so 15600 gives "1.56w".
        if (num>=10000){
            // Negative numbers never reach this branch, so they print as plain digits.
            return (num/10000f).toString()+"w"
        }else{
            return num.toString()
        }
    }

    /**
     * 格式化数值：绝对值小于1时保留两位有效数字并向上取整，否则按千分位格式化
     *
     * @param isDivide 是否进行万 亿单位的转换
     */
    fun getCeilDouble(number: Double?, isDivide: Boolean): String {
        try {
            if (number == null) {
                return "-"
            }
            // -0.0 also equals 0.0 and returns "0".
            if (number == 0.0)
                return number.toInt().toString()
            if (Math.abs(number) < 1) {
                // Nineteen fixed decimals expose the leading zeros and the significant digits of
                // the fraction.
                val df = DecimalFormat("0.0000000000000000000")
                val s = df.format(Math.abs(number))
                val arr = s.split("[1-9]".toRegex(), 2).toTypedArray()//第一个非零数字之前的部分
                // "." is a regex for any character, so this split cuts at the first "0".
                // strings[1] then starts with the point, which the next substring removes.
                val strings = s.split(".".toRegex(), 2).toTypedArray()
                var string2 = strings[1]
                string2 = string2.substring(1)
                // Leading zeros drop out when parsed, leaving only the significant digits. For
                // 0.0123 this is 123000000000000000, which has 18 digits.
                val lNumer = java.lang.Long.parseLong(string2)//小数部分的数字
                val size = java.lang.Long.toString(lNumer).length//有效数字的位数
                // Scales the digits down to two before the point and rounds up. For 0.0123, d is
                // 10^16, v is 12.3 and ceil is 13, so the result is "0.0" + "13" = "0.013".
                val d = Math.pow(10.0, (size - 2).toDouble())
                val v = lNumer / d
                val ceil = Math.ceil(v).toLong()
                if (number >= 0)
                    return arr[0] + java.lang.Long.toString(ceil)
                else
                    return "-" + arr[0] + java.lang.Long.toString(ceil)
            } else {
                return formatDoubleTwoByThousand(number, isDivide)
            }
        } catch (e: Exception) {
            // Reached when the 19 digits do not fit in a Long, as for 0.95. The value is then
            // shown with two decimals and keeps its own sign.
            if (Math.abs(number!!) < 1) {
                val df = DecimalFormat("###,###,###,###,##0.00")
                val s = df.format(number)
                return s
            } else {
                return formatDoubleTwoByThousand(number, isDivide)
            }
        }

    }

    /**
     * 对图片进行抽样压缩后写入文件
     *
     * @param filePath 图片路径
     */
    fun samplingRateCompress(filePath: String?, file: File): Boolean {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = false//解码完整的图片数据
        // A 4000×3000 image decodes to about 500×375. JPEG quality 100 then keeps as much of that
        // reduced image as possible.
        options.inSampleSize = 8//宽高各缩小为原来的1/8
        // A missing path or a file that is no picture decodes to null and fails.
        val bitmap = BitmapFactory.decodeFile(filePath, options) ?: return false
        // The whole JPEG is built in memory before the target file is touched.
        val baos = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        try {

            // An existing file is deleted and then written again by FileOutputStream, which
            // creates it.
            if (file.exists()) {
                file.delete()
            } else {
                file.createNewFile()
            }
            val os = FileOutputStream(file)
            os.write(baos.toByteArray())
            os.flush()
            os.close()
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }

    }

    fun isHtml(url: String): Boolean {
        val regex = "^([hH][tT]{2}[pP]://|[hH][tT]{2}[pP][sS]://)(([A-Za-z0-9-~]+).)+([A-Za-z0-9-~\\/])+$"
        val p = Pattern.compile(regex)
        val m = p.matcher(url)
        return m.matches()
    }

    /**
     * 判断字符是否是中文
     *
     * @param c 字符
     * @return 是否是中文
     */
    fun isChinese(c: Char): Boolean {
        // Besides ideographs, this accepts general punctuation such as curly quotes and fullwidth
        // forms such as fullwidth digits. Plain ASCII never counts.
        val ub = Character.UnicodeBlock.of(c)
        return ub === Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub === Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub === Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || ub === Character.UnicodeBlock.GENERAL_PUNCTUATION
                || ub === Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || ub === Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
    }

    /**
     * 判断单位符号是否在数值后面
     */
    fun unitAtBehind(unit: String?): Boolean {
        // Only "￥" and "$" go before the number; null and every other unit go after it.
        return if (unit == "￥" || unit == "$") false else true
    }

    fun isContainChinese(str: String?): Boolean {
        if (str == null || str.length == 0) {
            return false
        }

        // One match anywhere is enough: either a character from 一 to 龥 or one of the listed
        // fullwidth punctuation marks.
        var p:Pattern  = Pattern.compile("[\u4e00-\u9fa5\\！\\，\\。\\（\\）\\《\\》\\“\\”\\？\\：\\；\\【\\】]")
        var m:Matcher = p.matcher(str)
        if (m.find()) {
            return true
        }
        return false
    }
}
