/*
 * Wraps the account, wallet, withdrawal-account, shipping-address, verification and app-config
 * calls of MineApiService. Calls without arguments mostly send emptyJsonBody; the rest build a
 * JSON body from key/value pairs with mineJsonBody. Each call that returns a ResponseBody is
 * converted by parseData or parseSuccessData. Both read and close the body and unwrap the envelope
 * for the reified return type; parseSuccessData goes through requireSuccessData instead. The
 * shipping-address list and image upload skip these helpers and delegate to an extension and to
 * ImUploadRepository.
 */
package com.telrotro.shybase.repository

import com.telrotro.shybase.model.AppConfig
import com.telrotro.shybase.model.AppUpgradeResponse
import com.telrotro.shybase.model.FinanceWallet
import com.telrotro.shybase.model.MineUseInfo
import com.telrotro.shybase.model.ShippingAddressItem
import com.telrotro.shybase.model.UpLoadImage
import com.telrotro.shybase.model.VerData
import com.telrotro.shybase.model.VerificationSubmitResult
import com.telrotro.shybase.model.WalletRecord
import com.telrotro.shybase.model.WalletRecordType
import com.telrotro.shybase.model.WithdrawalAccount
import com.telrotro.shybase.model.WithdrawalRecord
import com.telrotro.shybase.net.api.MineApiService
import com.telrotro.shybase.net.api.MineApiServiceProvider
import com.telrotro.shybase.net.api.emptyJsonBody
import com.telrotro.shybase.net.api.getShippingAddressListOrEmpty
import com.telrotro.shybase.net.classic.ImResponseParser
import com.telrotro.shybase.net.classic.JsonBodies
import com.telrotro.shybase.net.classic.requireData
import com.telrotro.shybase.net.classic.requireSuccessData
import java.io.File
import kotlin.Pair
import kotlin.reflect.typeOf
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody

/**
 * Builds the JSON text from the pairs with JsonBodies.build and wraps it as a UTF-8
 * application/json request body. It is called with no pairs at all by cancelAccount.
 */
private fun mineJsonBody(vararg pairs: Pair<String, Any?>): RequestBody {
    return JsonBodies.build(*pairs).toRequestBody("application/json; charset=utf-8".toMediaType())
}

object MineRepository {

    /**
     * A getter, so MineApiServiceProvider.api is looked up again on every call rather than cached.
     */
    private val api: MineApiService get() = MineApiServiceProvider.api

    // Reads the whole body, closes it and unwraps the envelope's data.
    private inline fun <reified T> ResponseBody.parseData(): T =
        use { body -> ImResponseParser.parseEnvelope<T>(body.string(), typeOf<T>()).requireData() }

    // Same as parseData, but unwraps through the success check.
    private inline fun <reified T> ResponseBody.parseSuccessData(): T =
        use { body -> ImResponseParser.parseEnvelope<T>(body.string(), typeOf<T>()).requireSuccessData(typeOf<T>()) }

    suspend fun getUserInfo(): MineUseInfo = api.getUserInfo(emptyJsonBody()).parseData()

    suspend fun getWallet(): FinanceWallet = api.getWallet(emptyJsonBody()).parseData()

    /**
     * Sends mineJsonBody() with zero pairs instead of emptyJsonBody, and unwraps the String result
     * through the success check.
     */
    suspend fun cancelAccount(): String = api.cancelAccount(mineJsonBody()).parseSuccessData()

    suspend fun getWithdrawalAccount(): WithdrawalAccount = api.getWithdrawalAccount(emptyJsonBody()).parseData()

    /**
     * Both passwords are sent as given under old_password and new_password, with no local checks.
     */
    suspend fun modifyPassword(old: String, newPassword: String): String =
        api.modifyPassword(mineJsonBody("old_password" to old, "new_password" to newPassword)).parseSuccessData()
    /**
     * The current password goes under the key old_password, the same key that modifyPassword uses.
     */
    suspend fun setPayPassword(oldPassword: String, payPassword: String): String = api.setPayPassword(mineJsonBody("old_password" to oldPassword, "pay_password" to payPassword)).parseSuccessData()

    /**
     * The optional fields are always present in the body: open_branch and qrcode default to empty
     * strings and is_default to 0, so they are sent rather than omitted.
     */
    suspend fun addWithdrawal(userName: String, cardNumber: String, bankName: String, openBranch: String = "", cardType: Int, isDefault: Int = 0, qrcode: String = ""): String = api.addWithdrawal(mineJsonBody("user_name" to userName, "card_number" to cardNumber, "bank_name" to bankName, "open_branch" to openBranch, "card_type" to cardType, "is_default" to isDefault, "qrcode" to qrcode)).parseSuccessData()
    /**
     * open_branch is always sent as an empty string and is_default as 1, whatever the account had
     * before. The nullable return type becomes the reified T, so typeOf<String?> carries the
     * nullability.
     */
    suspend fun editWithdrawal(userName: String, cardNumber: String, bankName: String, cardType: Int, id: Int, qrcode: String = ""): String? = api.editWithdrawal(mineJsonBody("user_name" to userName, "card_number" to cardNumber, "bank_name" to bankName, "open_branch" to "", "card_type" to cardType, "is_default" to 1, "id" to id, "qrcode" to qrcode)).parseSuccessData()
    /**
     * Only the id is sent; the result is unwrapped through the success check.
     */
    suspend fun deleteWithdrawal(id: Int): String? = api.deleteWithdrawal(mineJsonBody("id" to id)).parseSuccessData()

    /**
     * Does not go through parseData; parsing of the list is left entirely to the
     * getShippingAddressListOrEmpty extension.
     */
    suspend fun getShippingAddressList(): List<ShippingAddressItem> = api.getShippingAddressListOrEmpty()
    /**
     * isDefault defaults to 1, so a new address is marked default unless the caller passes another
     * value.
     */
    suspend fun addShippingAddress(name: String, phone: String, province: String, city: String, district: String, detailAddress: String, isDefault: Int = 1): String? = api.addShippingAddress(mineJsonBody("name" to name, "phone" to phone, "province" to province, "city" to city, "district" to district, "detail_address" to detailAddress, "is_default" to isDefault)).parseSuccessData()
    /**
     * Also defaults isDefault to 1, so an update re-marks the address as default unless told
     * otherwise.
     */
    suspend fun updateShippingAddress(id: Int, name: String, phone: String, province: String, city: String, district: String, detailAddress: String, isDefault: Int = 1): String? = api.updateShippingAddress(mineJsonBody("id" to id, "name" to name, "phone" to phone, "province" to province, "city" to city, "district" to district, "detail_address" to detailAddress, "is_default" to isDefault)).parseSuccessData()
    suspend fun deleteShippingAddress(id: Int): String? = api.deleteShippingAddress(mineJsonBody("id" to id)).parseSuccessData()

    /**
     * The parameter api shadows the api property here; it is only the upload path handed to
     * ImUploadRepository.
     */
    suspend fun uploadImage(file: File, api: String = "common/upload/image"): UpLoadImage = ImUploadRepository.uploadImage(file, api)

    /**
     * Only the exact path "user/finance/balance_change_record" goes to balanceRecord, which takes
     * no path; any other string goes to financeRecord with that path. this.api is needed because
     * the parameter api shadows the property. Page size is fixed at 10, so page=2 with the balance
     * path sends page 2, page_size 10 to balanceRecord.
     */
    suspend fun financeRecord(api: String, page: Int, type: Int, startDate: String, endDate: String, keyword: String): WalletRecord = (if (api != "user/finance/balance_change_record") this.api.financeRecord(api, mineJsonBody("page" to page, "page_size" to 10, "type" to type, "start_date" to startDate, "end_date" to endDate, "keyword" to keyword)) else this.api.balanceRecord(mineJsonBody("page" to page, "page_size" to 10, "type" to type, "start_date" to startDate, "end_date" to endDate, "keyword" to keyword))).parseData()

    /**
     * Unlike the other mutations, this one unwraps with parseData instead of the success check.
     * accountType defaults to 0 and payPassword to an empty string, and both are always sent.
     */
    suspend fun withdraw(amount: Double, cardId: Int, accountType: Int = 0, payPassword: String = ""): String = api.withdraw(mineJsonBody("amount" to amount, "card_id" to cardId, "account_type" to accountType, "pay_password" to payPassword)).parseData()
    /**
     * Page size is fixed at 10; the two dates are passed through as strings without parsing.
     */
    suspend fun withdrawRecord(page: Int, startDate: String, endDate: String): WithdrawalRecord = api.withdrawRecord(mineJsonBody("page" to page, "page_size" to 10, "start_date" to startDate, "end_date" to endDate)).parseData()

    /**
     * The image URLs default to empty strings and are still sent, so a submission without images
     * carries empty id_card_front_url and id_card_back_url.
     */
    suspend fun verificationSubmit(realName: String, idCardNumber: String, idCardFrontUrl: String = "", idCardBackUrl: String = ""): VerificationSubmitResult = api.verificationSubmit(mineJsonBody("real_name" to realName, "id_card_number" to idCardNumber, "id_card_front_url" to idCardFrontUrl, "id_card_back_url" to idCardBackUrl)).parseSuccessData()
    suspend fun verificationGet(): VerData = api.verificationGet(emptyJsonBody()).parseData()

    /**
     * The type, config and upgrade reads all send emptyJsonBody and unwrap with parseData.
     */
    suspend fun getTypes(): WalletRecordType = api.getTypes(emptyJsonBody()).parseData()
    suspend fun getConfig(): AppConfig = api.getConfig(emptyJsonBody()).parseData()
    suspend fun getAppUpgrade(): AppUpgradeResponse = api.getAppUpgrade(emptyJsonBody()).parseData()
    /**
     * The whole map is nested under a single "userInfo" key rather than spread into top-level
     * fields.
     */
    suspend fun updateUserInfo(userInfo: Map<String, Any?>): String? = api.updateUserInfo(mineJsonBody("userInfo" to userInfo)).parseSuccessData()
}
