/*
 * Builds an unchecked exception whose message is the failure type's name followed by a fixed base
 * address and a section anchor, so each integration failure points at the matching part of the
 * integration guide. Each throw site picks one constant from each enum: the type says what is
 * wrong and the section says where it is explained. The companion holds the permission name that
 * PhoenixPreconditions compares against.
 */
package com.quatador.mobile.platform.phoenix.core

/**
 * Describe the integration mistakes that may occur between Client and SDK
 * [PERMISSION_ASDK] - the inter-app permission that an app with a non-Yahoo account type must not declare
 */
@OpenForTesting
class PhoenixIntegrationException(exceptionType: PhoenixIntegrationExceptionTypes, readMeDocSection: ReadMeDocSections): RuntimeException(exceptionType.toString() + " https://git.example/mobile-platforms/phoenix-android"+ readMeDocSection.toString()) {
    /**
     * The message uses the default enum toString, so each constant's name appears verbatim in the
     * thrown text, and renaming a constant changes what integrators see.
     */
    enum class PhoenixIntegrationExceptionTypes {
        ACCOUNT_TYPE_SHOULD_NOT_BE_EMPTY,
        ACCOUNT_TYPE_MISMATCH,
        ACCOUNT_AUTHENTICATOR_LABEL_SHOULD_NOT_BE_EMPTY,
        CLIENT_ID_SHOULD_NOT_BE_EMPTY,
        OATH_IDP_TOP_LEVEL_DOMAIN_SHOULD_NOT_BE_EMPTY,
        REDIRECT_URI_SHOULD_NOT_BE_EMPTY,
        NON_YAHOO_APP_SHOULD_REMOVE_YAHOO_INTER_APP_PERMISSION,
        PHOENIX_INIT_SHOULD_BE_CALLED_FIRST,
        ATTESTATION_KEY_SHOULD_NOT_BE_EMPTY,
        YAK_MODULE_MISSING,
        QR_CORE_MODULE_MISSING,
        DCR_MODULE_MISSING,
        APP_LINKS_MODULE_MISSING,
        YAK_MISUSING,
        ACCOUNT_KEY_NOTIFICATION_ICON_MISSING
    }

    /**
     * Each constant maps to exactly one anchor, and the when is used as an expression, so adding a
     * constant without a branch fails compilation.
     */
    enum class ReadMeDocSections {
        ACCOUNT_TYPE_FOR_YOUR_NAMESPACE_SECTION,
        AUTH_CONFIG_XML_SECTION,
        ANDROID_MANIFEST_SECTION,
        PHOENIX_INIT_SECTION,
        ATTESTATION_KEY_SECTION,
        YAK_MODULE_SECTION,
        QR_MODULE_SECTION,
        APP_LINKS_MODULE_SECTION,
        ACCOUNT_KEY_NOTIFICATION_ICON_SECTION,
        DCR_SECTION;

        /**
         * The fragment is appended straight after the base address with no separator; for example,
         * ANDROID_MANIFEST_SECTION puts "#5-androidmanifestxml" at the end of the message.
         */
        override fun toString(): String {
            return when(this) {
                ACCOUNT_TYPE_FOR_YOUR_NAMESPACE_SECTION -> "#3-account-type-for-your-namespace"
                AUTH_CONFIG_XML_SECTION -> "#4-auth_configxml"
                ANDROID_MANIFEST_SECTION -> "#5-androidmanifestxml"
                PHOENIX_INIT_SECTION -> "#7-initialize-phoenixversion-700-and-above"
                ATTESTATION_KEY_SECTION -> "#device-attestation-service"
                YAK_MODULE_SECTION -> "#account-key-integration"
                QR_MODULE_SECTION -> "#qr-account-recovery"
                DCR_SECTION -> "#dynamic-client-registration"
                APP_LINKS_MODULE_SECTION -> "#use-https-scheme-redirect-uri-version-8120-and-above"
                ACCOUNT_KEY_NOTIFICATION_ICON_SECTION -> "#account-key-notification-icon"
            }
        }
    }

    companion object {
        /**
         * Matched by exact string equality against the permission names that the host package
         * declares.
         */
        const val PERMISSION_ASDK = "com.yahoo.mobile.client.android.permissions.YAHOO_INTER_APP"
    }
}
