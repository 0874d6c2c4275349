package com.telrotro.shybase.base.internal

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * 用于在无法从 JVM Signature 直接获取 actualTypeArguments 时手动拼接出 (VM, VB) 泛型参数。
 * 仅在马上能确认类型参数均为 Class 的情况下使用。
 */
internal class SyntheticParameterizedType(
    private val raw: Class<*>,
    private val actualArgs: Array<Type>
) : ParameterizedType {
    /**
     * A copy is returned so callers cannot change the stored arguments.
     */
    override fun getActualTypeArguments(): Array<Type> = actualArgs.clone()
    override fun getRawType(): Type = raw
    /**
     * A null owner means the type is treated as top level, not as a nested generic.
     */
    override fun getOwnerType(): Type? = null
}
