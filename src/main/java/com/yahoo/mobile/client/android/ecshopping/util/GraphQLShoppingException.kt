/*
 * Splits a GraphQL error message of the form "digits: text" into a numeric code, the text and a
 * matching Type.
 */
package com.yahoo.mobile.client.android.ecshopping.util

class GraphQLShoppingException(message: String?) : GraphQLException(message) {

    val errorCode: Int?
    val errorMessage: String?
    val errorType: Type?

    init {
        if (message == null) {
            errorCode = null
            errorMessage = null
            errorType = null
        } else {
            // The whole message must match. "4111: abc" gives code 4111, text abc and
            // PARTICULAR_MEMBER_ONLY. "oops" leaves all three null.
            val groups = Regex("^(\\d+): (.+)$").find(message)?.groupValues
            errorCode = groups?.get(1)?.toIntOrNull()
            errorMessage = groups?.get(2)
            errorType = Type.valueOf(errorCode)
        }
    }

    enum class Type(val code: Int) {

        PARTICULAR_MEMBER_ONLY(4111), // 4111 - 僅指定會員可下訂
        PARTICULAR_MEMBER_ACT_NOT_STARTED(4114), // 4114 - 會員專屬活動未開始(尚未驗證身分)
        PARTICULAR_MEMBER_ACT_EXPIRED(4115); // 4115 - 會員專屬活動已結束(會員已驗證則間活動結束)

        companion object {
            /**
             * Gives null for a null or unlisted code.
             */
            fun valueOf(code: Int?): Type? = values().find { it.code == code }
        }
    }
}
