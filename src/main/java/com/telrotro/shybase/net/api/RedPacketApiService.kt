/*
 * Declares Retrofit POST endpoints under message/red_packet for info, send, receive and records.
 * Each takes a body the caller builds and returns the raw ResponseBody. The caller parses that
 * body, for example with requireDataFromEnvelope.
 */
package com.telrotro.shybase.net.api

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.POST

interface RedPacketApiService {
    @POST("message/red_packet/info")
    suspend fun getRedPacketInfo(@Body body: RequestBody): ResponseBody

    @POST("message/red_packet/send")
    suspend fun sendRedPacket(@Body body: RequestBody): ResponseBody

    @POST("message/red_packet/receive")
    suspend fun receiveRedPacket(@Body body: RequestBody): ResponseBody

    @POST("message/red_packet/records")
    suspend fun getRedPacketRecords(@Body body: RequestBody): ResponseBody
}
