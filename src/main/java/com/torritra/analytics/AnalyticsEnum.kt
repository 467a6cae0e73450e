package com.torritra.analytics

class AnalyticsEnum {
    enum class AnalyticsModeEnum { AMPLITUDE }
}
