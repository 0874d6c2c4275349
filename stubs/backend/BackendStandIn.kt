package backend

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import io.openim.android.sdk.ImServer
import io.openim.android.sdk.models.Message
import java.awt.image.BufferedImage
import java.io.File
import java.net.InetSocketAddress
import java.security.KeyStore
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import javax.net.ssl.KeyManagerFactory
import javax.imageio.ImageIO
import javax.net.ssl.SSLContext

/**
 * Stand-in for the app's backend (`https://<host>/openChat/`): a local HTTPS server on 127.0.0.1
 * that answers the routes the app's Retrofit services name, in the envelope
 * `{errCode, errMsg, errDlt, data}`, from an in-memory store that the requests fill. What the app
 * has no way to create comes from `data.json` beside this file. [start] makes this JVM trust the
 * server's self-signed certificate; the app reaches the server through its own host setting.
 * Registering also creates the user in the IM stand-in ([ImServer]), whose token login hands out as
 * `imToken`. Tests read the codes handed out through [captchaCode], [lastCaptchaCode] and [smsCode],
 * and end a session with [expireToken].
 */
class BackendStandIn private constructor(private val server: HttpsServer) {
    /** `host:port` for the app's API host setting */
    val host: String get() = "127.0.0.1:${server.address.port}"

    private val gson = GsonBuilder().serializeNulls().create()
    private val data: JsonObject by lazy {
        JsonParser.parseString(
            BackendStandIn::class.java.getResource("data.json")!!.readText().replace("{host}", host)
        ).asJsonObject
    }
    private val routes = HashMap<String, (Request) -> Any?>()
    private val users = LinkedHashMap<String, User>()
    private val tokens = HashMap<String, Pair<String, Long>>()
    private val captchas = HashMap<String, String>()
    private val smsCodes = HashMap<String, String>()
    private val uploads = HashMap<String, ByteArray>()
    private val redPackets = LinkedHashMap<String, Packet>()
    private val broadcasts = ArrayList<Map<String, Any?>>()
    private val products by lazy { data["mall_products"].asJsonArray.map { it.asJsonObject }.associateByTo(LinkedHashMap()) { it["id"].asInt } }
    private var nextId = 1
    private val random = java.util.Random()

    /** The code of the last captcha handed out */
    @Volatile var lastCaptchaCode: String? = null
        private set

    /** A business error, answered as `errCode`/`errMsg` */
    class ApiError(val code: Int, message: String) : Exception(message)

    class Request(val path: String, val query: String, val headers: Map<String, String>, val bytes: ByteArray) {
        val body: JsonObject by lazy {
            runCatching { JsonParser.parseString(bytes.toString(Charsets.UTF_8)).asJsonObject }.getOrElse { JsonObject() }
        }
        fun str(key: String, from: JsonObject = body): String? = from.get(key)?.takeIf { it.isJsonPrimitive }?.asString
        fun int(key: String, default: Int = 0): Int = str(key)?.toDoubleOrNull()?.toInt() ?: default
        fun dbl(key: String): Double = str(key)?.toDoubleOrNull() ?: 0.0
        fun need(key: String): String = str(key)?.takeIf { it.isNotBlank() } ?: throw ApiError(10001, "参数错误：$key")
    }

    private class Raw(val bytes: ByteArray, val type: String)

    class User(val uid: String, val phone: String, var pwHash: String, var nickname: String, val inviteCode: String, val inviter: User?) {
        var faceURL = ""
        var sex = 0
        var level = 1
        var payPassword: String? = null
        var realName = ""
        var idNumber = ""
        var verifyStatus = -1
        val wallet = linkedMapOf("account" to 0.0, "score" to 0.0, "deposit" to 0.0, "equity" to 0.0)
        val ledger = ArrayList<Map<String, Any?>>()
        val cards = ArrayList<MutableMap<String, Any?>>()
        val addresses = ArrayList<MutableMap<String, Any?>>()
        val orders = ArrayList<Map<String, Any?>>()
        val withdrawals = ArrayList<Map<String, Any?>>()
        val signs = java.util.TreeMap<String, Map<String, Any?>>()
        val createdAt = System.currentTimeMillis()
    }

    private class Packet(val info: MutableMap<String, Any?>, val amounts: ArrayDeque<Double>) {
        val records = ArrayList<MutableMap<String, Any?>>()
    }

    init {
        routes["health"] = { "ok" }
        routes["common/config"] = { data["config"] }
        routes["common/upload/image"] = ::upload
        routes["common/upload/zip"] = ::upload
        routes["user/avatar"] = { r ->
            val path = r.query.split('&').firstOrNull { it.startsWith("path=") }?.substringAfter('=')
                ?.let { java.net.URLDecoder.decode(it, "UTF-8") }
            Raw(uploads[path] ?: throw ApiError(404, "文件不存在"), "image/png")
        }
        accountRoutes()
        mineRoutes()
        activityRoutes()
        socialRoutes()
        officeRoutes()
        // The products' pictures: a plain placeholder each, served where data.json names them
        products.values.forEachIndexed { i, p -> uploads[p["image"].asString.substringAfter("path=")] = placeholderPng(PLACEHOLDER_COLOURS[i % 2]) }
        for (u in data["system_users"].asJsonArray + data["official_services"].asJsonArray) {
            u.asJsonObject.let { ImServer.registerUser(it["userID"].asString, it["nickname"].asString, it["faceURL"].asString) }
        }
        server.createContext("/openChat/") { exchange -> handle(exchange) }
        server.createContext("/api/") { exchange -> handle(exchange) }
    }

    /** Accounts an operator has made system users (they see the friend-broadcast entry) */
    private val systemUids = mutableSetOf<String>()

    /** The operator makes the account of [phone] a system user */
    fun makeSystemUser(phone: String) = synchronized(this) { systemUids += user(phone)!!.uid }

    /** The code of the captcha [id], as login, register and password reset check it */
    fun captchaCode(id: String): String? = synchronized(this) { captchas[id] }

    /** The verification code last sent to [phone] by `account/code/send` */
    fun smsCode(phone: String): String? = synchronized(this) { smsCodes[phone] }

    /** Makes [token] (a chatToken) expire, as an expired session would */
    fun expireToken(token: String) = synchronized(this) { tokens.remove(token); Unit }

    /** Reviews the real-name submission of [phone], as the reviewer does: approved (status 1) or rejected (2) */
    fun reviewVerification(phone: String, approve: Boolean) = synchronized(this) { user(phone)!!.verifyStatus = if (approve) 1 else 2 }

    /** The operator sets [key] of the app config (`common/config`), e.g. `voice_switch` to 0 */
    fun setConfig(key: String, value: Int) = synchronized(this) { data["config"].asJsonObject.addProperty(key, value) }

    /** The RTC (LiveKit) service is down, as in an outage: `user/rtc/get_token` answers an error */
    @Volatile var rtcDown = false

    /** The user registered with [phone] */
    fun user(phone: String): User? = synchronized(this) { users.values.firstOrNull { it.phone == phone } }

    /**
     * Credits [amount] to [wallet] (account, score, deposit or equity) of the user with [phone] and
     * books it in [ledger] (by default that wallet's own ledger), as a back-office payment would:
     * money the app cannot earn.
     */
    fun credit(phone: String, amount: Double, wallet: String = "account", ledger: String = CREDIT_LEDGERS.getValue(wallet)) =
        synchronized(this) {
            val u = user(phone) ?: throw ApiError(10004, "用户不存在")
            book(u, ledger, wallet, amount, 5, "系统充值", "后台充值")
        }

    private fun handle(exchange: HttpExchange) {
        exchange.use {
            val path = exchange.requestURI.path.removePrefix("/openChat/")
            val headers = exchange.requestHeaders.entries.associate { it.key.lowercase() to it.value.firstOrNull().orEmpty() }
            val request = Request(path, exchange.requestURI.rawQuery.orEmpty(), headers, exchange.requestBody.readBytes())
            val envelope = JsonObject()
            var raw: Raw? = null
            try {
                val route = routes[path] ?: throw ApiError(404, "no route $path")
                val result = synchronized(this) { route(request) }
                raw = result as? Raw
                envelope.addProperty("errCode", 0)
                envelope.addProperty("errMsg", "")
                if (raw == null) envelope.add("data", toJson(result))
            } catch (e: ApiError) {
                envelope.addProperty("errCode", e.code)
                envelope.addProperty("errMsg", e.message)
            }
            envelope.addProperty("errDlt", "")
            val bytes = raw?.bytes ?: gson.toJson(envelope).toByteArray()
            exchange.responseHeaders.add("Content-Type", raw?.type ?: "application/json; charset=utf-8")
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.write(bytes)
        }
    }

    private fun toJson(value: Any?): JsonElement? = value as? JsonElement ?: gson.toJsonTree(value)

    private fun auth(path: String, handler: (Request, User) -> Any?) {
        routes[path] = { r ->
            val (uid, expiresAt) = tokens[r.headers["token"]] ?: throw ApiError(20101, "登录已过期，请重新登录")
            if (expiresAt < System.currentTimeMillis()) throw ApiError(20101, "登录已过期，请重新登录")
            handler(r, users[uid] ?: throw ApiError(20101, "登录已过期，请重新登录"))
        }
    }

    // ---- account ----

    private fun accountRoutes() {
        routes["account/captcha"] = {
            val id = java.util.UUID.randomUUID().toString()
            val code = (1..4).map { random.nextInt(10) }.joinToString("")
            captchas[id] = code
            lastCaptchaCode = code
            mapOf("id" to id, "img" to captchaPng(code))
        }
        routes["account/register"] = { r ->
            val u = r.body.getAsJsonObject("user") ?: JsonObject()
            r.str("captchaId")?.takeIf { it.isNotBlank() }?.let { checkCaptcha(it, r.str("verifyCode")) }
            val phone = r.str("phoneNumber", u)?.takeIf { it.isNotBlank() } ?: throw ApiError(10001, "请输入手机号")
            if (users.values.any { it.phone == phone }) throw ApiError(10002, "该手机号已注册")
            val password = r.str("password", u)?.takeIf { it.isNotBlank() } ?: throw ApiError(10001, "请输入密码")
            val invite = r.str("inviteCode", u).orEmpty()
            val inviter = users.values.firstOrNull { it.inviteCode == invite }
            if (invite.isNotEmpty() && inviter == null && invite != data["root_invite_code"].asString) throw ApiError(10003, "邀请码无效")
            val uid = (1000000000L + users.size + 1).toString()
            var code: String
            do code = (100000 + random.nextInt(900000)).toString() while (users.values.any { it.inviteCode == code })
            val user = User(uid, phone, md5(password), r.str("nickname", u)?.takeIf { it.isNotBlank() } ?: phone, code, inviter)
            user.level = data["new_user_level"].asInt
            users[uid] = user
            ImServer.registerUser(uid, user.nickname, user.faceURL)
            certificate(user)
        }
        routes["account/login"] = { r ->
            val user = userByPhone(r.str("phoneNumber"))
            val captchaId = r.str("captchaID")
            if (!captchaId.isNullOrBlank()) checkCaptcha(captchaId, r.str("code"))
            val smsCode = r.str("verifyCode")
            if (!smsCode.isNullOrBlank()) checkSmsCode(user.phone, smsCode)
            else if (!passwordMatches(user, r.str("password"))) throw ApiError(10005, "密码错误")
            certificate(user)
        }
        routes["account/code/send"] = { r ->
            val phone = r.need("phoneNumber")
            smsCodes[phone] = (100000 + random.nextInt(900000)).toString()
            ""
        }
        routes["account/code/verify"] = { r ->
            checkSmsCode(r.need("phoneNumber"), r.str("verifyCode"), consume = false)
            emptyMap<String, Any>()
        }
        routes["account/password/reset"] = { r ->
            val user = userByPhone(r.str("phoneNumber"))
            checkSmsCode(user.phone, r.str("verifyCode"))
            user.pwHash = r.need("password")
            emptyMap<String, Any>()
        }
        routes["account/questions"] = { data["security_questions"].asJsonArray.map { q -> q.asJsonObject.deepCopy().apply { remove("answer") } } }
        routes["account/findByPhone"] = { r ->
            val user = userByPhone(r.str("phoneNumber"))
            val q = question()
            mapOf("questionID" to q["questionID"].asInt, "question" to q["question"].asString, "userID" to user.uid)
        }
        routes["account/verifyAnswer"] = { r ->
            checkAnswer(r)
            mapOf("message" to "验证成功")
        }
        routes["account/resetPasswordByForget"] = { r ->
            checkAnswer(r).pwHash = md5(r.need("password"))
            "密码重置成功"
        }
        routes["account/resetPasswordByForgetV2"] = { r ->
            val user = userByPhone(r.str("phone"))
            checkCaptcha(r.need("captcha_id"), r.str("code"))
            if (user.verifyStatus != 1 || user.realName != r.str("real_name") || !user.idNumber.equals(r.str("id_num"), true)) {
                throw ApiError(10008, "姓名或身份证号与实名信息不符")
            }
            val password = r.need("new_password")
            if (password != r.str("confirm_password")) throw ApiError(10009, "两次输入的密码不一致")
            user.pwHash = md5(password)
            mapOf("message" to "密码重置成功")
        }
        auth("account/password/change") { r, user ->
            if (r.str("currentPassword") != user.pwHash) throw ApiError(10005, "原密码错误")
            user.pwHash = r.need("newPassword")
            tokens.entries.removeIf { it.value.first == user.uid }
            newToken(user)
        }
    }

    private fun certificate(user: User) = mapOf(
        "userID" to user.uid, "imToken" to ImServer.issueToken(user.uid), "chatToken" to newToken(user),
        "nickname" to user.nickname, "faceURL" to user.faceURL,
    )

    private fun newToken(user: User): String =
        java.util.UUID.randomUUID().toString().replace("-", "").also { tokens[it] = user.uid to System.currentTimeMillis() + TOKEN_TTL }

    private fun userByPhone(phone: String?) =
        users.values.firstOrNull { !phone.isNullOrBlank() && it.phone == phone } ?: throw ApiError(10004, "账号不存在")

    private fun passwordMatches(user: User, given: String?) = given != null && (md5(given) == user.pwHash || given == user.pwHash)

    private fun checkCaptcha(id: String, code: String?) {
        val expected = captchas.remove(id)
        if (expected == null || expected != code?.trim()) throw ApiError(10006, "图形验证码错误")
    }

    private fun checkSmsCode(phone: String, code: String?, consume: Boolean = true) {
        if (code.isNullOrBlank() || smsCodes[phone] != code.trim()) throw ApiError(10006, "验证码错误")
        if (consume) smsCodes.remove(phone)
    }

    private fun question(): JsonObject = data["security_questions"].asJsonArray[0].asJsonObject

    private fun checkAnswer(r: Request): User {
        val user = users[r.str("uid")] ?: throw ApiError(10004, "账号不存在")
        if (r.str("answer")?.trim() != question()["answer"].asString) throw ApiError(10007, "密保答案错误")
        return user
    }

    private fun placeholderPng(rgb: Int): ByteArray {
        val image = BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 96) for (y in 0 until 96) image.setRGB(x, y, rgb)
        return java.io.ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    private fun captchaPng(code: String): String {
        val scale = 6
        val image = BufferedImage((code.length * 4 + 1) * scale, 7 * scale, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until image.width) for (y in 0 until image.height) image.setRGB(x, y, 0xF2F2F2)
        code.forEachIndexed { i, c ->
            val rows = DIGITS[c - '0']
            for (row in 0 until 5) for (col in 0 until 3) if (rows[row * 3 + col] == '#') {
                for (dx in 0 until scale) for (dy in 0 until scale) {
                    image.setRGB((1 + i * 4 + col) * scale + dx, (1 + row) * scale + dy, 0x1F3A93)
                }
            }
        }
        val out = java.io.ByteArrayOutputStream()
        ImageIO.write(image, "png", out)
        return java.util.Base64.getEncoder().encodeToString(out.toByteArray())
    }

    // ---- user, wallet, accounts, addresses ----

    private fun mineRoutes() {
        auth("user/current") { _, u -> userInfo(u) }
        auth("user/finance/wallet") { _, u ->
            mapOf("account" to u.wallet["account"], "deposit_balance" to u.wallet["deposit"], "equity_balance" to u.wallet["equity"], "score" to u.wallet["score"])
        }
        for (kind in LEDGERS) auth("user/finance/$kind") { r, u ->
            ledgerPage(r, u.ledger.filter { it["kind"] == kind || it["wallet_type"] == LEDGER_WALLETS[kind] })
        }
        auth("user/finance/getTypes") { _, _ -> mapOf("withdraw_types" to data["withdraw_types"]) }
        auth("user/finance/withdraw") { r, u ->
            val amount = r.dbl("amount")
            if (amount <= 0 || amount < data["config"].asJsonObject["min_withdraw_amount"].asString.toDouble()) throw ApiError(10010, "提现金额低于最低限额")
            // Only the variant with a password field sends one; it must match the one set.
            val payPassword = r.str("pay_password").orEmpty()
            if (payPassword.isNotEmpty() && u.payPassword == null) throw ApiError(10016, "请先设置支付密码")
            if (payPassword.isNotEmpty() && payPassword != u.payPassword) throw ApiError(10011, "支付密码错误")
            val card = u.cards.firstOrNull { it["id"] == r.int("card_id") } ?: throw ApiError(10012, "请选择收款账户")
            val id = nextId++
            // account_type 1 is the policy wallet (deposit), anything else the cash wallet
            val wallet = if (r.int("account_type") == 1) "deposit" else "account"
            book(u, CREDIT_LEDGERS.getValue(wallet), wallet, -amount, 2, "提现", "提现申请", id.toString())
            u.withdrawals.add(0, mapOf(
                "Amount" to amount, "CardID" to card["id"], "CardName" to card["bank_name"], "CardNumber" to card["card_number"],
                "CardType" to card["type"], "CardUserName" to card["user_name"], "CreatedAt" to System.currentTimeMillis() / 1000,
                "Description" to "", "FromInviteCode" to (u.inviter?.inviteCode ?: ""), "ID" to id, "Img" to "", "InviteCode" to u.inviteCode,
                "Name" to u.nickname, "OrderNo" to "W$id", "Remark" to "", "Status" to 1, "Type" to r.int("account_type"), "UID" to u.uid, "UpdatedAt" to 0,
            ))
            "提现申请已提交"
        }
        auth("user/finance/withdraw_record") { r, u ->
            val list = u.withdrawals.filter { inRange(stamp(it["CreatedAt"] as Long * 1000), r) }
            mapOf("list" to page(r, list), "total" to list.size, "total_withdraw" to list.sumOf { it["Amount"] as Double })
        }
        auth("user/bank_card/getList") { _, u -> mapOf("list" to u.cards, "total" to u.cards.size) }
        auth("user/bank_card/add") { r, u ->
            val card = mutableMapOf<String, Any?>("id" to nextId++, "isDesensitize" to false)
            if (r.int("is_default") == 1) u.cards.forEach { it["is_default"] = 0 }
            u.cards.add(fillCard(card, r))
            "添加成功"
        }
        auth("user/bank_card/edit") { r, u ->
            fillCard(u.cards.firstOrNull { it["id"] == r.int("id") } ?: throw ApiError(10013, "账户不存在"), r)
            "修改成功"
        }
        auth("user/bank_card/delete") { r, u ->
            if (!u.cards.removeIf { it["id"] == r.int("id") }) throw ApiError(10013, "账户不存在")
            "删除成功"
        }
        auth("user/verification/submit") { r, u ->
            u.realName = r.need("real_name")
            u.idNumber = r.need("id_card_number")
            u.verifyStatus = 0
            mapOf("id" to nextId++, "status" to u.verifyStatus)
        }
        auth("user/verification/get") { _, u ->
            mapOf("verification" to if (u.verifyStatus < 0) null else mapOf("status" to u.verifyStatus, "real_name" to u.realName))
        }
        auth("user/pay_password/set") { r, u ->
            if (u.payPassword != null && r.str("old_password") != u.payPassword) throw ApiError(10011, "原支付密码错误")
            u.payPassword = r.need("pay_password")
            "设置成功"
        }
        auth("user/update_user_info_ex") { r, u ->
            val info = r.body.getAsJsonObject("userInfo") ?: JsonObject()
            if (info.has("nickname") && r.str("nickname", info).isNullOrBlank()) throw ApiError(10001, "昵称不能为空")
            updateProfile(r, info, u)
            "修改成功"
        }
        auth("user/update") { r, u -> updateProfile(r, r.body.getAsJsonObject("userInfo") ?: r.body, u); emptyMap<String, Any>() }
        auth("user/modifyPassword") { r, u ->
            if (!passwordMatches(u, r.str("old_password"))) throw ApiError(10005, "原密码错误")
            u.pwHash = md5(r.need("new_password"))
            "修改成功"
        }
        auth("user/destroy") { _, u ->
            users.remove(u.uid)
            tokens.entries.removeIf { it.value.first == u.uid }
            "注销成功"
        }
        routes["home/getAppUpgrade"] = { data["app_upgrade"] }
        auth("user/address/list") { _, u -> u.addresses }
        auth("user/address/add") { r, u -> u.addresses.add(fillAddress(mutableMapOf("id" to nextId++), r, u)); "添加成功" }
        auth("user/address/update") { r, u ->
            fillAddress(u.addresses.firstOrNull { it["id"] == r.int("id") } ?: throw ApiError(10014, "地址不存在"), r, u)
            "修改成功"
        }
        auth("user/address/delete") { r, u ->
            if (!u.addresses.removeIf { it["id"] == r.int("id") }) throw ApiError(10014, "地址不存在")
            "删除成功"
        }
    }

    private fun userInfo(u: User): Map<String, Any?> {
        fun account(type: Int) = u.cards.firstOrNull { it["type"] == type }?.get("card_number") as String? ?: ""
        return mapOf(
            "avatar" to u.faceURL, "faceURL" to u.faceURL, "balance" to u.wallet["account"], "email" to "", "name" to u.nickname,
            "phone" to u.phone, "sex" to u.sex, "short_no" to u.inviteCode, "invite_code" to u.inviteCode, "status" to 1,
            "uid" to u.uid, "username" to u.phone, "zone" to "+86", "alipay" to account(3), "wechat" to account(4), "bank" to account(1),
            "user_level" to u.level, "deposit_balance" to u.wallet["deposit"], "equity_balance" to u.wallet["equity"],
            "is_verify" to if (u.verifyStatus == 1) 1 else 0, "score" to u.wallet["score"], "is_block_msg" to 1, "type" to 0,
            "isSetPayPassword" to (u.payPassword != null), "user_level_info" to levelInfo(u.level),
        )
    }

    private fun levelInfo(level: Int) = data["vip_levels"].asJsonArray.map { it.asJsonObject }.lastOrNull { it["level"].asInt <= level }

    private fun fillCard(card: MutableMap<String, Any?>, r: Request): MutableMap<String, Any?> {
        val qrcode = r.str("qrcode").orEmpty()
        card += mapOf(
            "type" to r.int("card_type"), "user_name" to r.need("user_name"), "card_number" to r.need("card_number"),
            "bank_name" to r.str("bank_name").orEmpty(), "open_branch" to r.str("open_branch").orEmpty(), "is_default" to r.int("is_default"),
            "qrcode" to qrcode, "qrcode_full_url" to if (qrcode.isEmpty() || qrcode.startsWith("http")) qrcode else avatarUrl(qrcode),
        )
        return card
    }

    private fun fillAddress(address: MutableMap<String, Any?>, r: Request, u: User): MutableMap<String, Any?> {
        if (r.int("is_default") == 1) u.addresses.forEach { it["is_default"] = 0 }
        for (key in listOf("name", "phone", "province", "city", "district", "detail_address")) address[key] = r.need(key)
        address["is_default"] = r.int("is_default")
        return address
    }

    private fun updateProfile(r: Request, info: JsonObject, u: User) {
        r.str("nickname", info)?.takeIf { it.isNotBlank() }?.let { u.nickname = it }
        r.str("faceURL", info)?.let { u.faceURL = it }
        r.str("ex", info)?.let { ex -> runCatching { JsonParser.parseString(ex).asJsonObject["sex"].asInt }.getOrNull()?.let { u.sex = it } }
        info.get("gender")?.takeIf { it.isJsonPrimitive }?.let { u.sex = it.asInt }
        ImServer.registerUser(u.uid, u.nickname, u.faceURL)
    }

    /** Moves [amount] on the user's [wallet] and writes the ledger entry of [kind] */
    private fun book(u: User, kind: String, wallet: String, amount: Double, type: Int, typeName: String, remark: String,
                     related: String = "", extra: Map<String, Any?> = emptyMap()) {
        val before = u.wallet.getValue(wallet)
        val after = round2(before + amount)
        if (after < 0) throw ApiError(10015, if (wallet == "score") "积分不足" else "余额不足")
        u.wallet[wallet] = after
        val now = System.currentTimeMillis()
        u.ledger.add(0, mapOf(
            "kind" to kind, "id" to nextId++, "uid" to u.uid, "amount" to amount, "amount_str" to String.format("%+.2f", amount),
            "before_amount" to before, "after_amount" to after, "created_at" to now / 1000, "created_at_str" to stamp(now),
            "device_id" to 0, "from_uid" to "", "from_name" to "", "related_id" to related, "type" to type, "type_name" to typeName,
            "remark" to remark, "wallet_type" to WALLETS.indexOf(wallet) + 1, "wallet_type_name" to WALLET_NAMES[WALLETS.indexOf(wallet)],
            "red_packet_id" to "", "direction" to if (amount >= 0) "in" else "out", "direction_name" to if (amount >= 0) "收入" else "支出",
            "red_packet_type" to 0, "packet_type" to 0, "channel_id" to "", "channel_type" to 0, "to_uid" to "", "to_name" to "",
        ) + extra)
    }

    private fun ledgerPage(r: Request, entries: List<Map<String, Any?>>): Map<String, Any?> {
        val type = r.int("type")
        val keyword = r.str("keyword").orEmpty()
        val list = entries.filter { e ->
            (type == 0 || e["type"] == type) && inRange(e["created_at_str"] as String, r) &&
                (keyword.isEmpty() || listOf("remark", "type_name", "from_name", "to_name").any { (e[it] as String).contains(keyword) })
        }
        val amounts = list.map { it["amount"] as Double }
        return mapOf(
            "list" to page(r, list), "total" to list.size, "total_income" to round2(amounts.filter { it > 0 }.sum()),
            "total_expense" to round2(-amounts.filter { it < 0 }.sum()), "total_profit" to round2(amounts.sum()), "pending_profit" to 0.0,
        )
    }

    private fun inRange(stamp: String, r: Request): Boolean {
        val day = stamp.take(10)
        return r.str("start_date").let { it.isNullOrBlank() || day >= it.take(10) } && r.str("end_date").let { it.isNullOrBlank() || day <= it.take(10) }
    }

    private fun <T> page(r: Request, list: List<T>, sizeKey: String = "page_size"): List<T> {
        val size = r.int(sizeKey, 10).coerceAtLeast(1)
        return list.drop((r.int("page", 1).coerceAtLeast(1) - 1) * size).take(size)
    }

    // ---- sign-in, VIP levels, mall, team ----

    private fun activityRoutes() {
        auth("activity/sign") { _, u -> sign(u, today()) }
        auth("activity/sign_makeup") { r, u ->
            val day = r.need("sign_date").take(10)
            if (day >= today() || !day.startsWith(today().take(7))) throw ApiError(10016, "只能补签本月之前的日期")
            sign(u, day)
        }
        auth("activity/mySignInfo") { _, u ->
            val reward = data["sign_reward"].asJsonObject
            val signed = u.signs[today()]
            mapOf(
                "today_is_sign" to if (signed != null) 1 else 0, "today_score" to reward["score"].asDouble,
                "today_equity_award" to reward["equity_award"].asDouble, "today_balance_award" to reward["balance_award"].asDouble,
                "continuous_days" to continuousDays(u), "total_score" to u.signs.values.sumOf { it["score"] as Double },
                "total_equity_award" to u.signs.values.sumOf { it["equity_award"] as Double },
                "total_balance_award" to u.signs.values.sumOf { it["balance_award"] as Double },
                "total_silver" to 0, "total_gold" to 0, "total_day" to u.signs.size,
                "score_balance" to u.wallet["score"], "equity_balance" to u.wallet["equity"], "account_balance" to u.wallet["account"],
            ) + gson.fromJson(data["sign_activity"], Map::class.java).mapKeys { it.key as String }
        }
        auth("activity/sign_records") { r, u ->
            val month = java.time.YearMonth.parse(r.str("month")?.take(7)?.takeIf { it.length == 7 } ?: today().take(7))
            mapOf("records" to (1..month.lengthOfMonth()).map { d ->
                val date = month.atDay(d).toString()
                mapOf("date" to date, "day" to d, "is_sign" to if (u.signs.containsKey(date)) 1 else 0)
            })
        }
        auth("activity/sign_record/list") { r, u -> mapOf("list" to page(r, u.signs.values.reversed()), "total" to u.signs.size) }
        auth("user/vip_level/list") { _, _ -> mapOf("list" to data["vip_levels"]) }

        auth("user/mall_score/product/list") { r, _ -> mapOf("list" to page(r, products.values.toList()), "total" to products.size) }
        auth("user/mall_score/order/create") { r, u ->
            val product = products[r.int("product_id")] ?: throw ApiError(10017, "商品不存在")
            val address = u.addresses.firstOrNull { it["id"] == r.int("address_id") } ?: throw ApiError(10014, "请选择收货地址")
            val count = r.int("count", 1).coerceAtLeast(1)
            if (product["stock"].asInt < count) throw ApiError(10018, "库存不足")
            val orderNo = "M${System.currentTimeMillis()}${nextId++}"
            val cost = product["price_score"].asDouble * count
            book(u, "score_change_record", "score", -cost, 5, "积分兑换", product["name"].asString, orderNo)
            product.addProperty("stock", product["stock"].asInt - count)
            u.orders.add(0, mapOf(
                "order_no" to orderNo, "product_id" to product["id"].asInt, "product_name" to product["name"].asString,
                "product_image" to product["image"].asString,
                "address" to listOf("province", "city", "district", "detail_address").joinToString("") { address[it] as String },
                "receiver_name" to address["name"], "receiver_phone" to address["phone"], "buy_count" to count, "consume_score" to cost,
                "status" to 1, "status_text" to "待发货", "express_company" to "", "express_no" to "", "paid_at" to stamp(System.currentTimeMillis()),
                "shipped_at" to "", "received_at" to "", "remark" to "", "created_at" to stamp(System.currentTimeMillis()),
            ))
            mapOf("order_no" to orderNo)
        }
        auth("user/mall_score/order/list") { r, u -> mapOf("list" to page(r, u.orders), "total" to u.orders.size) }

        auth("user/agent/overview") { _, u ->
            val levels = (1..3).map { subordinates(u, it) }
            val all = levels.flatten()
            val todayNew = all.count { stamp(it.createdAt).startsWith(today()) }
            mapOf(
                "invite_code" to u.inviteCode, "short_no" to u.inviteCode, "total_invite_count" to all.size, "invite_total" to all.size,
                "today_new_count" to todayNew, "today_new" to todayNew,
                "level1_count" to levels[0].size, "level2_count" to levels[1].size, "level3_count" to levels[2].size,
                "level_one_count" to levels[0].size, "level_two_count" to levels[1].size, "level_three_count" to levels[2].size,
            )
        }
        auth("user/agent/subordinate/list") { r, u ->
            val level = r.int("level", 1)
            val all = if (level in 1..3) subordinates(u, level) else (1..3).flatMap { subordinates(u, it) }
            val list = page(r, all).map { m ->
                mapOf("uid" to m.uid, "nickname" to m.nickname, "phone" to m.phone, "invite_time" to stamp(m.createdAt),
                    "register_time" to stamp(m.createdAt), "level" to m.level, "created_at" to m.createdAt / 1000)
            }
            mapOf("list" to list, "total" to all.size, "has_more" to (r.int("page", 1) * r.int("page_size", 10) < all.size))
        }
    }

    private fun sign(u: User, day: String): Map<String, Any?> {
        if (u.signs.containsKey(day)) throw ApiError(10019, "今日已签到")
        val reward = data["sign_reward"].asJsonObject
        val score = reward["score"].asDouble
        val equity = reward["equity_award"].asDouble
        val balance = reward["balance_award"].asDouble
        if (score > 0) book(u, "score_change_record", "score", score, 1, "签到奖励", day)
        if (equity > 0) book(u, "equity_change_record", "equity", equity, 1, "签到奖励", day)
        if (balance > 0) book(u, "salary_record", "account", balance, 1, "签到奖励", day)
        val now = stamp(System.currentTimeMillis())
        u.signs[day] = mapOf(
            "date" to day, "time" to now.substring(11), "sign_date" to day, "created_at" to now, "status_name" to if (day == today()) "签到" else "补签",
            "remark" to "", "score" to score, "equity_award" to equity, "balance_award" to balance, "balance_reward" to balance,
        )
        return mapOf("equity_award" to equity, "score" to score, "balance_award" to balance, "continuous_days" to continuousDays(u),
            "user_level" to u.level, "silver_count" to 0, "gold_count" to 0)
    }

    private fun continuousDays(u: User): Int {
        var day = java.time.LocalDate.now()
        if (!u.signs.containsKey(day.toString())) day = day.minusDays(1)
        var n = 0
        while (u.signs.containsKey(day.toString())) { n++; day = day.minusDays(1) }
        return n
    }

    private fun subordinates(u: User, level: Int): List<User> = users.values.filter { m ->
        var up: User? = m
        repeat(level) { up = up?.inviter }
        up === u
    }

    // ---- IM-side helpers: users, system accounts, red packets, broadcasts, home ----

    private fun socialRoutes() {
        auth("home/notification/latest") { _, _ -> data["latest_notification"] }
        auth("home/article/latestPolicy") { _, _ -> data["latest_policy"] ?: throw ApiError(10025, "政策不存在") }
        auth("user/system_user/uids") { _, _ -> mapOf("uids" to data["system_users"].asJsonArray.map { it.asJsonObject["userID"].asString } + systemUids) }
        auth("user/official_service/list") { _, _ -> mapOf("list" to data["official_services"]) }
        auth("user/find/full") { r, _ ->
            val ids = r.body.getAsJsonArray("userIDs")?.map { it.asString }.orEmpty()
            mapOf("users" to ids.mapNotNull { users[it] }.map(::imUser))
        }
        auth("user/search/public") { r, _ -> userList(r, users.values) }
        auth("friend/search") { r, _ -> userList(r, users.values) }
        auth("user/rtc/get_token") { r, u -> if (rtcDown) throw ApiError(500, "RTC 服务不可用"); mapOf("serverUrl" to "", "token" to "rtc:${r.body.get("room")?.asString.orEmpty()}:${u.uid}") }
        routes["client_config/get"] = { mapOf("config" to emptyMap<String, Any>()) }
        auth("friend/broadcast") { r, u ->
            val uids = r.body.get("uid")?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asString }.orEmpty()
            val taskId = "T${System.currentTimeMillis()}${nextId++}"
            val now = stamp(System.currentTimeMillis())
            // The task is delivered as IM messages from the sender: to the picked friends, or to all of them.
            val recipients = uids.ifEmpty { ImServer.friendsOf(u.uid) }
            val type = r.int("contentType", 101)
            val content = r.body.get("content")?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
            // A picture, video or file goes out as that message, its content as the element the app built.
            val elem = mapOf(102 to "pictureElem", 104 to "videoElem", 105 to "fileElem")[type]
            val sent = recipients.count { to ->
                runCatching {
                    if (type == 101) ImServer.sendText(u.uid, to, r.str("content", content).orEmpty())
                    else ImServer.send(u.uid, to, null, gson.fromJson(JsonObject().apply { addProperty("contentType", type); add(elem ?: throw ApiError(10001, "不支持的消息类型"), content) }, Message::class.java), false)
                }.isSuccess
            }
            broadcasts.add(0, mapOf(
                "id" to nextId++, "task_id" to taskId, "send_uid" to u.uid, "target_uids" to gson.toJson(uids),
                "content" to gson.toJson(mapOf("contentType" to type, "content" to content)), "status" to 2, "total_count" to recipients.size,
                "success_count" to sent, "fail_count" to recipients.size - sent, "fail_reason" to "", "created_at" to now, "updated_at" to now,
            ))
            mapOf("task_id" to taskId)
        }
        auth("friend/broadcast/list") { r, u ->
            val mine = broadcasts.filter { it["send_uid"] == u.uid }
            mapOf("list" to page(r, mine), "total" to mine.size)
        }
        auth("message/red_packet/send") { r, u ->
            val total = round2(r.dbl("all_amount"))
            val count = r.int("all_count", 1)
            if (total <= 0 || count <= 0 || total < count * 0.01) throw ApiError(10020, "红包金额或个数不正确")
            // Each send is confirmed with the payment password the user set.
            if (u.payPassword == null) throw ApiError(10016, "请先设置支付密码")
            if (r.str("pay_password") != u.payPassword) throw ApiError(10011, "支付密码错误")
            val id = "RP${System.currentTimeMillis()}${nextId++}"
            val cents = Math.round(total * 100)
            val amounts = ArrayDeque((0 until count).map { i -> (cents / count + if (i < cents % count) 1 else 0) / 100.0 })
            val now = stamp(System.currentTimeMillis())
            val type = r.int("red_packet_type", 1)
            val info = mutableMapOf<String, Any?>(
                "id" to id, "all_amount" to total, "all_count" to count, "channel_id" to r.str("channel_id").orEmpty(),
                "channel_type" to r.int("channel_type"), "create_time" to now, "current_amount" to total, "current_number" to count,
                "from_name" to (r.str("from_name") ?: u.nickname), "from_uid" to u.uid, "received_amount" to 0.0, "received_count" to 0,
                "status" to 1, "status_name" to "正常", "to_name" to r.str("to_name").orEmpty(), "to_uid" to r.str("to_uid").orEmpty(),
                "type" to r.int("type", 1), "type_name" to "余额", "red_packet_type" to type, "update_time" to now, "greet" to r.str("greet").orEmpty(),
            )
            book(u, "red_packet_record", "account", -total, 3, "发红包", r.str("greet").orEmpty(), id, redPacketExtra(info))
            redPackets[id] = Packet(info, amounts)
            // The server posts the red-packet message (custom, customType 906) into the chat.
            val channel = r.str("channel_id").orEmpty()
            val data = gson.toJson(mapOf("customType" to 906, "redPacketID" to id, "allAmount" to total, "allCount" to count,
                "fromName" to info["from_name"], "greet" to info["greet"], "type" to info["type"], "red_packet_type" to type,
                "bizType" to if (type == 2) "bond" else "red"))
            ImServer.sendCustom(u.uid, if (r.int("channel_type") == 1) channel else null, if (r.int("channel_type") == 1) null else channel, data, info["greet"] as String)
            mapOf("red_packet_id" to id, "red_packet_type" to type, "all_amount" to total, "all_count" to count, "create_time" to now)
        }
        auth("message/red_packet/receive") { r, u ->
            val p = redPackets[r.need("red_packet_id")] ?: throw ApiError(10021, "红包不存在")
            if (p.records.any { it["uid"] == u.uid }) throw ApiError(10022, "您已领取过该红包")
            // type: 1 single chat, 2 normal, 3 lucky, 4 exclusive; red_packet_type: 1 red packet, 2 bond
            if (p.info["type"] == 4 && p.info["to_uid"] != u.uid) throw ApiError(10023, "这不是发给您的红包")
            val amount = p.amounts.removeFirstOrNull() ?: throw ApiError(10024, "红包已领完")
            book(u, "red_packet_record", "account", amount, 4, "领红包", p.info["greet"] as String, p.info["id"] as String, redPacketExtra(p.info))
            p.records.add(mutableMapOf("amount" to amount, "name" to u.nickname, "number" to p.records.size + 1,
                "receive_time" to stamp(System.currentTimeMillis()), "uid" to u.uid, "is_best_luck" to false))
            val best = p.records.maxOf { it["amount"] as Double }
            p.records.forEach { it["is_best_luck"] = p.amounts.isEmpty() && it["amount"] == best }
            p.info["received_amount"] = round2(p.records.sumOf { it["amount"] as Double })
            p.info["received_count"] = p.records.size
            p.info["current_amount"] = round2((p.info["all_amount"] as Double) - (p.info["received_amount"] as Double))
            p.info["current_number"] = p.amounts.size
            if (p.amounts.isEmpty()) { p.info["status"] = 2; p.info["status_name"] = "已领完" }
            mapOf("amount" to amount, "red_packet_id" to p.info["id"], "red_packet_type" to p.info["red_packet_type"], "message" to "领取成功")
        }
        auth("message/red_packet/info") { r, _ ->
            val p = redPackets[r.need("red_packet_id")] ?: throw ApiError(10021, "红包不存在")
            p.info + ("records" to p.records)
        }
        auth("message/red_packet/records") { r, _ ->
            val p = redPackets[r.need("red_packet_id")] ?: throw ApiError(10021, "红包不存在")
            mapOf("page" to r.int("page", 1), "limit" to r.int("limit", 10), "records" to page(r, p.records, "limit"))
        }
    }

    // ---- the IM API's labels (`/api/office/...`): the app's global header interceptor sends the chat token as `token` on every request ----

    /** user → tagID → (name, member IDs) */
    private val labels = HashMap<String, LinkedHashMap<String, Pair<String, List<String>>>>()

    private fun officeRoutes() {
        fun of(u: User) = labels.getOrPut(u.uid) { LinkedHashMap() }
        auth("/api/office/get_user_tags") { _, me ->
            mapOf("tags" to of(me).map { (id, t) ->
                mapOf("tagID" to id, "tagName" to t.first, "userList" to t.second.map { mapOf("userID" to it, "userName" to ImServer.nicknameOf(it)) })
            })
        }
        auth("/api/office/create_tag") { r, me ->
            val ids = r.body.getAsJsonArray("userIDList")?.filter { !it.isJsonNull }?.map { it.asString }.orEmpty()
            of(me)["tag${nextId++}"] = r.need("tagName") to ids
            emptyMap<String, Any>()
        }
        auth("/api/office/delete_tag") { r, me ->
            of(me).remove(r.need("tagID")) ?: throw ApiError(1004, "标签不存在")
            emptyMap<String, Any>()
        }
    }

    private fun redPacketExtra(info: Map<String, Any?>) = mapOf(
        "red_packet_id" to info["id"], "red_packet_type" to info["red_packet_type"], "packet_type" to info["type"],
        "channel_id" to info["channel_id"], "channel_type" to info["channel_type"], "from_uid" to info["from_uid"],
        "from_name" to info["from_name"], "to_uid" to info["to_uid"], "to_name" to info["to_name"],
    )

    private fun imUser(u: User) = mapOf("userID" to u.uid, "nickname" to u.nickname, "faceURL" to u.faceURL, "phoneNumber" to u.phone, "gender" to u.sex)

    private fun userList(r: Request, candidates: Collection<User>): Map<String, Any?> {
        val keyword = r.str("keyword").orEmpty()
        val found = candidates.filter { keyword.isNotEmpty() && (it.uid == keyword || it.phone == keyword || it.nickname.contains(keyword)) }
        return mapOf("total" to found.size, "users" to found.map(::imUser))
    }

    private fun upload(r: Request): Any {
        val boundary = "--" + (r.headers["content-type"]?.substringAfter("boundary=", "")?.trim('"') ?: "")
        val text = String(r.bytes, Charsets.ISO_8859_1)
        val part = text.split(boundary).firstOrNull { it.contains("name=\"file\"") } ?: throw ApiError(10001, "缺少文件")
        val name = Regex("filename=\"([^\"]*)\"").find(part)?.groupValues?.get(1)?.substringAfterLast('/')?.takeIf { it.isNotBlank() } ?: "file"
        val content = part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
        val objectName = "upload/${nextId++}_$name"
        uploads[objectName] = content.toByteArray(Charsets.ISO_8859_1)
        return mapOf("object_name" to objectName, "url" to avatarUrl(objectName))
    }

    private fun avatarUrl(objectName: String) = "https://$host/openChat/user/avatar?path=" + java.net.URLEncoder.encode(objectName, "UTF-8")

    fun stop() = server.stop(0)

    companion object {
        private const val PASSWORD = "standin"
        private const val TOKEN_TTL = 7L * 24 * 3600 * 1000
        private val LEDGERS = listOf("balance_change_record", "salary_record", "allowance_record", "score_change_record",
            "deposit_change_record", "equity_change_record", "red_packet_record")
        private val PLACEHOLDER_COLOURS = intArrayOf(0x4A90D9, 0xE0823D)
        private val WALLETS = listOf("account", "score", "deposit", "equity")
        /** The ledgers that the pages of a whole balance read: every change of that wallet (cash 1, deposit 3) */
        private val LEDGER_WALLETS = mapOf("balance_change_record" to 1, "salary_record" to 1, "allowance_record" to 3)
        private val CREDIT_LEDGERS = mapOf("account" to "balance_change_record", "score" to "score_change_record",
            "deposit" to "deposit_change_record", "equity" to "equity_change_record")
        private val WALLET_NAMES = listOf("余额", "积分", "存款", "权益")
        /** 3x5 pixel glyphs of the digits 0-9, row by row */
        private val DIGITS = listOf(
            "####.##.##.####", ".#.##..#..#.###", "###..#####..###", "###..####..####", "#.##.####..#..#",
            "####..###..####", "####..####.####", "###..#..#..#..#", "####.#####.####", "####.####..####",
        )

        private fun md5(s: String) = MessageDigest.getInstance("MD5").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }
        private fun round2(v: Double) = Math.round(v * 100) / 100.0
        private fun stamp(ms: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(ms))
        private fun today() = java.time.LocalDate.now().toString()

        /**
         * Starts a server on a free port of 127.0.0.1. Call it before the first OkHttp client is
         * built: a client reads the trust store when it is created.
         */
        fun start(): BackendStandIn {
            val dir = File(System.getProperty("java.io.tmpdir"), "backend-standin-tls").apply { mkdirs() }
            val keyStore = File(dir, "server.p12")
            val trustStore = File(dir, "trust.p12")
            if (!keyStore.exists() || !trustStore.exists()) createCertificate(dir, keyStore, trustStore)
            System.setProperty("javax.net.ssl.trustStore", trustStore.absolutePath)
            System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD)
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")

            val ks = KeyStore.getInstance("PKCS12").apply { keyStore.inputStream().use { load(it, PASSWORD.toCharArray()) } }
            val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(ks, PASSWORD.toCharArray()) }
            val ssl = SSLContext.getInstance("TLS").apply { init(kmf.keyManagers, null, null) }
            val server = HttpsServer.create(InetSocketAddress("127.0.0.1", 0), 0)
            server.httpsConfigurator = HttpsConfigurator(ssl)
            server.executor = Executors.newFixedThreadPool(4) { r -> Thread(r, "backend-standin").apply { isDaemon = true } }
            server.start()
            return BackendStandIn(server)
        }

        private fun createCertificate(dir: File, keyStore: File, trustStore: File) {
            val keytool = File(System.getProperty("java.home"), "bin/keytool").absolutePath
            val cert = File(dir, "server.cer")
            listOf(keyStore, trustStore, cert).forEach { it.delete() }
            run(keytool, "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1,dns:localhost", "-storetype", "PKCS12",
                "-keystore", keyStore.path, "-storepass", PASSWORD, "-keypass", PASSWORD)
            run(keytool, "-exportcert", "-alias", "server", "-keystore", keyStore.path, "-storepass", PASSWORD, "-file", cert.path)
            run(keytool, "-importcert", "-noprompt", "-alias", "server", "-file", cert.path, "-storetype", "PKCS12",
                "-keystore", trustStore.path, "-storepass", PASSWORD)
        }

        private fun run(vararg cmd: String) {
            val p = ProcessBuilder(*cmd).redirectErrorStream(true).start()
            val out = p.inputStream.readBytes().toString(Charsets.UTF_8)
            check(p.waitFor(60, TimeUnit.SECONDS) && p.exitValue() == 0) { "keytool failed: $out" }
        }
    }
}
