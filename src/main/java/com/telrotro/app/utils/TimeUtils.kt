package com.telrotro.app.utils

import android.util.Log
import com.telrotro.app.R
import io.openim.android.ouicore.base.BaseApp
import java.time.DateTimeException
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

object TimeUtils {
    private const val TAG = "TimeUtils"

    private fun resolveString(id: Int): String =
        BaseApp.inst().getString(id)

    private fun resolveFormat(id: Int, vararg args: Any): String =
        BaseApp.inst().getString(id, *args)


    /** Parses "yyyy-MM-dd HH:mm:ss" and formats the remaining time; unparsable input counts as expired.
     *  解析 "yyyy-MM-dd HH:mm:ss" 并格式化剩余时间；无法解析时视为已过期
     */
    fun calculateExpiryTime(expiry: String): String {
        // Any parse failure, including a wrong pattern or an impossible date, shows the expired
        // text rather than throwing.
        return try {
            val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
            val expiryTime = LocalDateTime.parse(expiry, formatter)
            calculateExpiryTime(expiryTime)
        } catch (e: Exception) {

            resolveString(R.string.time_expired)
        }
    }

    /**
     * Calculates remaining days until target date.
     * 返回距离目标日期的剩余天数
     */
    fun calculateExpiryTime2(expiry: String): String {
        return try {
            val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
            val expiryTime = LocalDateTime.parse(expiry, formatter)
            val timestamp = expiryTime.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
            // The time of day is dropped when counting, so any moment later today yields "0", and
            // a past date yields a negative count.
            calculateDaysRemaining(timestamp)
        } catch (e: Exception) { "0" }
    }

    // Display only days and hours / 仅显示天/小时
    fun calculateExpiryTime(expiry: LocalDateTime): String {
        val now = LocalDateTime.now()
        // Equal to now counts as expired, so the remaining values below are always positive.
        if (expiry.isBefore(now) || expiry.isEqual(now)) {
            return resolveString(R.string.time_expired)
        }
        val days = ChronoUnit.DAYS.between(now, expiry)
        // Hours are counted after removing whole days, and minutes are dropped: 2 days 5 h 30 min
        // left gives 2 and 5.
        val hours = ChronoUnit.HOURS.between(now.plusDays(days), expiry)

        return when {
            days > 0 && hours > 0 -> resolveFormat(R.string.time_expires_days_hours, days.toInt(), hours.toInt())
            days > 0 -> resolveFormat(R.string.time_expires_days_only, days.toInt())
            // Under one hour left, days and hours are both 0 and the expiring-soon text is shown.
            hours > 0 -> resolveFormat(R.string.time_expires_hours_only, hours.toInt())
            else -> resolveString(R.string.time_expiring_soon)
        }
    }

    /**
     * Calculates days remaining to target date (from current date) // 计算距离目标日期的剩余天数（从当前日期开始）
     *
     * @param targetYear Target year (e.g. 2026) // 目标年份2026
     * @param targetMonth Target month (1-12, 1 means January) // 目标月份(1-12, 12月=12)
     * @param targetDay Target day // 目标日期
     * @return Days remaining String (can be negative if passed, "0" if invalid) // 剩余天数字符串，负数表示已过期，非法输入返回0
     *
     * 中文例: calculateDaysRemaining(2026, 12, 31) -> "19"（如果今天是2026-12-12）
     * 日本語例: calculateDaysRemaining(2026, 12, 31) -> "19" (今日が2026-12-12の場合)
     */
    fun calculateDaysRemaining(targetYear: Int, targetMonth: Int, targetDay: Int): String {
        return try {
            val today = LocalDate.now()
            // Throws DateTimeException for out-of-range fields such as month 13 or day 31 in
            // April, which becomes "0".
            val targetDate = LocalDate.of(targetYear, targetMonth, targetDay)
            val days = ChronoUnit.DAYS.between(today, targetDate)
            days.toString()
        } catch (e: DateTimeException) {
            Log.w(TAG, "Invalid date arguments: ${e.message}")
            "0"
        }
    }

    /**
     * Calculates remaining days to target date string (yyyy-MM-dd) // 计算距离目标日期字符串的剩余天数（yyyy-MM-dd格式）
     *
     * @param targetDateStr Target date string (ISO format yyyy-MM-dd) // 目标日期字符串，格式：yyyy-MM-dd
     * @return Remaining days String (negative if passed, "0" if invalid) // 剩余天数字符串，负数表示已过期，非法输入返回0
     *
     * 中文例: calculateDaysRemaining("2026-12-31") -> "19"（如果今天是2026-12-12）
     * 日本語例: calculateDaysRemaining("2026-12-31") -> "19" (今日が2026-12-12の場合)
     */
    fun calculateDaysRemaining(targetDateStr: String): String {
        return try {
            val today = LocalDate.now()
            // Only ISO yyyy-MM-dd is accepted; DateTimeParseException is a DateTimeException, so
            // bad text also returns "0".
            val targetDate = LocalDate.parse(targetDateStr)
            
            val days = ChronoUnit.DAYS.between(today, targetDate)
            days.toString()
        } catch (e: DateTimeException) {
            Log.w(TAG, "Invalid date string: ${e.message}")
            "0"
        }
    }

    /**
     * Calculates remaining days until timestamp // 计算距离时间戳的剩余天数
     *
     * @param timestamp Timestamp (milliseconds) // 时间戳（毫秒）
     * @return Remaining days String (negative if passed, "0" if invalid) // 剩余天数字符串，负数表示已过期，非法输入返回0
     */
    fun calculateDaysRemaining(timestamp: Long): String {
        return try {
            val today = LocalDate.now()
            // The day boundary follows the device time zone, so the same timestamp can give
            // different counts across zones.
            val targetDate = Instant.ofEpochMilli(timestamp)
                .atZone(ZoneId.systemDefault())
                .toLocalDate()
            val days = ChronoUnit.DAYS.between(today, targetDate)
            days.toString()
        } catch (e: DateTimeException) {
            Log.w(TAG, "Invalid timestamp: ${e.message}")
            "0"
        } catch (e: ArithmeticException) {
            Log.w(TAG, "Timestamp out of range: ${e.message}")
            "0"
        }
    }

    /**
     * Formats remaining time (convert timestamp to remaining days string).
     * 格式化剩余时间（将时间戳转换为剩余天数字符串）
     *
     * @return Remaining days (integer), "0" means expired. // 剩余天数（整数），0表示已过期
     */
    fun formatRemainingTime(timestampMillis: Long): String {
        val now = Instant.now()
        val target = Instant.ofEpochMilli(timestampMillis)

        // A past or current target returns "0"; unlike the day counters, negatives are never
        // returned here.
        if (target <= now) {
            return "0"
        }

        val duration = Duration.between(now, target)
        val totalMillis = duration.toMillis()

        // No positive time left, return "0"
        if (totalMillis <= 0) return "0"
        
        // Return remaining days (round up)
        val totalSeconds = totalMillis / 1000
        // Millis are truncated to whole seconds first, so under one second left gives 0 days with
        // no remainder and returns "0".
        val daysFull = totalSeconds / (60 * 60 * 24)
        val hasRemainder = totalSeconds % (60 * 60 * 24) > 0
        
        // Any partial day rounds up: 1 day 1 s left gives "2", while exactly 86400 s gives "1".
        return if (hasRemainder) {
            // If there is a remainder, return days + 1 (rounded up)
            (daysFull + 1).toString()
        } else {
            // If no remainder, return exact days
            if (daysFull > 0) daysFull.toString() else "0"
        }
    }

}
