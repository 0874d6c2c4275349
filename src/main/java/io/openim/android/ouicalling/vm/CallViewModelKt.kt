/*
 * Small extensions: a non-null participant identity string, and hide() upcasts that expose mutable
 * flows and LiveData only through their read-only types.
 */
package io.openim.android.ouicalling.vm

import androidx.lifecycle.LiveData

import io.livekit.android.room.participant.Participant

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Inside the getter, this.identity resolves to the member property, which takes precedence over
 * this extension; a null identity yields an empty string.
 */
inline val Participant.identity: String
    get() = this.identity?.value ?: ""

/**
 * @Describe 暴露接口，隐藏实现
 */
fun <T> MutableStateFlow<T>.hide(): StateFlow<T> = this

fun <T> Flow<T>.hide(): Flow<T> = this


fun <T> LiveData<T>.hide(): LiveData<T> = this
