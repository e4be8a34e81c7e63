/*
 * Interface for a function that can be recommended. Each FuncType names the class that implements
 * it, so a caller can get from a type to its class.
 */
package com.talrobex.superlock.model.unlock

interface RecommendFunc {
    fun isRecommendEnable(): kotlin.Boolean
    fun getFunc(): FuncType

    enum class FuncType(val implClass: Class<out RecommendFunc>) {
        PRIVACY_FILE(PrivacyFileRecommend::class.java),
        PRIVACY_APP(PrivacyAppRecommend::class.java)
    }
}
