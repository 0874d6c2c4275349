/*
 * Adapts a plain callback to flow collection: suspends while the flow emits, passing each value to
 * block in order.
 */
package io.openim.android.ouicalling.vm

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * @Describe 收集 flow，把每个值交给 block 处理
 */
suspend fun <T> Flow<T>.subscribeFlow(block: (T) -> Unit) {
    collect(object : FlowCollector<T> {
        override suspend fun emit(value: T) {
            block(value)
        }
    })
}
