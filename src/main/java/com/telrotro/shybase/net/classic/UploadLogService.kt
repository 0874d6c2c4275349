/*
 * Runtime function annotation for log-upload settings, by default disabled, with an unbounded
 * interval and an 8 KiB limit.
 */
package com.telrotro.shybase.net.classic

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class UploadLogService(
    val enable: Boolean = false,
    val interval: Long = Long.MAX_VALUE,
    val limitLength: Long = 8 * 1024L,
)
