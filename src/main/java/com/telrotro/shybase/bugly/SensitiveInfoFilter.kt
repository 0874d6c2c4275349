package com.telrotro.shybase.bugly

import java.util.regex.Pattern

/**
 * 敏感信息过滤工具
 * 用于在上传日志到Bugly平台前过滤敏感信息
 */
object SensitiveInfoFilter {
    
    // 匹配 token 头部: "token:xxxxxx" 或 "token: xxxxxx"
    private val TOKEN_HEADER = Pattern.compile("(token\\s*:\\s*)(\\S+)", Pattern.CASE_INSENSITIVE)
    
    // 匹配 JSON 中的 password 字段: "password":"xxx"
    private val JSON_PASSWORD = Pattern.compile("(\"password\"\\s*:\\s*\")([^\"]+)(\")", Pattern.CASE_INSENSITIVE)
    
    // 匹配 JSON 中的 id_card_number 字段: "id_card_number":"xxx"
    private val JSON_ID_CARD = Pattern.compile("(\"id_card_number\"\\s*:\\s*\")([^\"]+)(\")", Pattern.CASE_INSENSITIVE)
    
    // 匹配 JSON 中的 phoneNumber 字段: "phoneNumber":"xxx"
    private val JSON_PHONE = Pattern.compile("(\"phoneNumber\"\\s*:\\s*\")([^\"]+)(\")", Pattern.CASE_INSENSITIVE)
    
    // 匹配 JSON 中的 real_name 字段: "real_name":"xxx"
    private val JSON_REAL_NAME = Pattern.compile("(\"real_name\"\\s*:\\s*\")([^\"]+)(\")", Pattern.CASE_INSENSITIVE)
    
    /**
     * 过滤日志内容中的敏感信息
     * 
     * @param content 原始日志内容
     * @return 过滤后的日志内容
     */
    fun filter(content: String): String {
        // Each pattern masks only the value and keeps the key, so the log shape stays readable,
        // e.g. {"password":"abc"} becomes {"password":"***"}.
        var result = content
        
        // 1. 过滤 token 头部: "token:xxxxxx" -> "token:***"
        result = TOKEN_HEADER.matcher(result).replaceAll("$1***")
        
        // 2. 过滤 JSON 中的 password: "password":"xxx" -> "password":"***"
        result = JSON_PASSWORD.matcher(result).replaceAll("$1***$3")
        
        // 3. 过滤 JSON 中的 id_card_number: "id_card_number":"xxx" -> "id_card_number":"***"
        result = JSON_ID_CARD.matcher(result).replaceAll("$1***$3")
        
        // 4. 过滤 JSON 中的 phoneNumber: "phoneNumber":"xxx" -> "phoneNumber":"***"
        result = JSON_PHONE.matcher(result).replaceAll("$1***$3")
        
        // 5. 过滤 JSON 中的 real_name: "real_name":"xxx" -> "real_name":"***"
        result = JSON_REAL_NAME.matcher(result).replaceAll("$1***$3")
        
        // Input without any match comes back unchanged.
        return result
    }
}
