/*
 * Holds, as nested enums, the analytics modes and the names of exhibitor actions, types and social
 * accounts.
 */
package com.torritra.analytics

class AnalyticsEnum {
    enum class AnalyticsModeEnum { AMPLITUDE, TORRITRA }

    enum class TorritraAnalyticsActionEnum { SOCIAL_LINK, EMAIL_ID, CTA_CLICK }

    enum class TorritraAnalyticsTypeEnum { EXHIBITOR }

    enum class TorritraSocialAccountsEnum { WEBSITE, FACEBOOK, TWITTER, LINKEDIN, INSTAGRAM, WHATSAPP }
}
