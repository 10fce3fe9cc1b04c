/*
 * Converts loosely typed values to Long and formats counts with K or M suffixes. formatCount goes
 * through toLong, so null, unsupported or unparsable input formats as "0".
 */
package app.utils

import java.math.BigDecimal
import kotlin.random.Random

/**
 * Description: 数字转换工具
 */
object NumberUtils {
    /**
     * 任意类型安全转换为 Long
     */
    @JvmStatic
    fun toLong(num: Any?): Long {
        // Strings are parsed as BigDecimal, so "12.7" becomes 12. Any other type returns 0.
        if (num == null || "" == num) return 0
        if (num is BigDecimal) return num.toLong()
        if (num is Double) return num.toLong()
        if (num is Float) return num.toLong()
        if (num is Int) return num.toLong()
        if (num is Long) return num
        if (num is String) {
            return try {
                BigDecimal(num).toLong()
            } catch (ignore: Exception) {
                0
            }
        }
        return 0
    }

    /**
     * 格式化计数
     */
    @JvmStatic
    fun formatCount(`object`: Any?, scale: Int, roundingMode: Int): String {
        var scale = scale
        val likeL: Long = toLong(`object`)
        if (scale < 0) scale = 0
        // Negative values are below 1000 and come back unchanged. 999 gives "999". 1500 with scale
        // 1 and half-up rounding gives "1.5K".
        if (likeL < 1000000L) {
            if (likeL < 1000L) return "" + likeL
            return BigDecimal((likeL * 1.0 / 1000L).toString()).setScale(scale, roundingMode)
                .toString() + "K"
        }
        // For example, 2345678 with scale 2 and half-up rounding gives "2.35M". roundingMode takes
        // the integer rounding constants of BigDecimal.
        return BigDecimal.valueOf(likeL * 1.0 / 1000000L).setScale(scale, roundingMode)
            .toString() + "M"
    }

    /**
     * 生成 `[min, max]` 随机整数
     */
    fun randomInt(min: Int, max: Int): Int {
        if (min > max) throw IllegalArgumentException("max must be greater than min")
        // The upper bound of nextInt is exclusive, so adding one makes max reachable.
        return Random.nextInt(min, max + 1)
    }
}
