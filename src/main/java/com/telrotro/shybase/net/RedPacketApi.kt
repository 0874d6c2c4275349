package com.telrotro.shybase.net

/**
 * ShyBase 红包接口路径常量。
 */
object RedPacketApi {
    /** 发送红包 */
    const val SEND_RED_PACKET = "message/red_packet/send"

    /** 领取红包 */
    const val GET_RED_PACKET = "message/red_packet/receive"

    /** 查找红包详情 */
    const val RED_PACKET_INFO = "message/red_packet/info"

    /** 查找红包领取记录列表 */
    const val RED_PACKET_RECORDS = "message/red_packet/records"
}
