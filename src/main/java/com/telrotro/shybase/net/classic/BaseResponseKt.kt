@file:JvmName("BaseResponseKt")

package com.telrotro.shybase.net.classic

import kotlin.reflect.KType
import kotlin.reflect.typeOf

const val SUCCESS_CODE: Int = 0

/**
 * 取出 [BaseResponse.data]；[BaseResponse.code] 非 [SUCCESS_CODE] 抛业务异常。
 *
 * - `data == null` 且 [BaseResponse.message] 非空：抛出该错误信息
 * - `data == null` 且 [BaseResponse.message] 为空：抛出 "empty data"
 */
fun <T> BaseResponse<T>.requireData(): T & Any {
    if (code != SUCCESS_CODE) {
        // A non-success code always throws, even when data is present.
        throw ServiceException.business(code, message.orEmpty())
    }
    return data ?: throw ServiceException.business(
        code,
        message.orEmpty().ifBlank { "empty data" },
    )
}

@JvmName("requireDataOf")
fun <T> requireData(resp: BaseResponse<T>): T & Any = resp.requireData()

/** 与 [requireData] 规则相同，但允许 `data == null` 时返回 `null`。 */
fun <T> BaseResponse<T>.requireDataOrNull(): T? {
    if (code != SUCCESS_CODE) {
        throw ServiceException.business(code, message.orEmpty())
    }
    return data
}

/**
 * 成功时取出 data。
 *
 * - `data == null` 且 [type] 可空：返回 `null`
 * - [T] 为 [String] 且 [type] 非空：返回 `""`
 * - 其它非空类型：不得为 null，抛 "empty data"
 */
fun <T> BaseResponse<T>.requireSuccessData(type: KType): T {
    if (code != SUCCESS_CODE) {
        throw ServiceException.business(code, message.orEmpty())
    }
    val value = data
    if (value != null) return value
    // A nullable target type accepts a missing data field as null.
    @Suppress("UNCHECKED_CAST")
    if (type.isMarkedNullable) return null as T
    // A missing String payload becomes "" so callers that expect a non-null String still succeed.
    if (type.classifier == String::class) {
        @Suppress("UNCHECKED_CAST")
        return "" as T
    }
    throw ServiceException.business(code, message.orEmpty().ifBlank { "empty data" })
}

/** [requireSuccessData] with the type taken from [T] */
inline fun <reified T> BaseResponse<T>.requireSuccessData(): T = requireSuccessData(typeOf<T>())
