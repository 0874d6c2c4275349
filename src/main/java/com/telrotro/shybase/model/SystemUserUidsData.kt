package com.telrotro.shybase.model

/** user/system_user/uids 的对象形态（Gson 解析） */
data class SystemUserUidsData(val uids: List<String?>? = null)
