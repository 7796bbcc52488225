package com.pritevik.bloodpressure.bloodsugartracking.domain.model.enums

import java.util.Locale

/**
 * App languages: code is the BCP 47 tag applied as the app locale, displayName the language's
 * own name, shown in the pickers.
 */
enum class Language(val code: String, val displayName: String) {
    English("en", "English"),
    Arabic("ar", "العربية"),
    Chinese("zh", "中文"),
    Dutch("nl", "Nederlands"),
    French("fr", "Français"),
    German("de", "Deutsch"),
    Indonesian("id", "Bahasa Indonesia"),
    Italian("it", "Italiano"),
    Japanese("ja", "日本語"),
    Korean("ko", "한국어"),
    Polish("pl", "Polski"),
    Portuguese("pt", "Português"),
    Russian("ru", "Русский"),
    Spanish("es", "Español"),
    Thai("th", "ไทย"),
    Turkish("tr", "Türkçe"),
    Vietnamese("vi", "Tiếng Việt"),
    Hindi("hi", "हिन्दी"),
    Bengali("bn", "বাংলা"),
    Marathi("mr", "मराठी"),
    Telugu("te", "తెలుగు"),
    Tamil("ta", "தமிழ்"),
    Gujarati("gu", "ગુજરાતી"),
    Kannada("kn", "ಕನ್ನಡ"),
    Malayalam("ml", "മലയാളം"),
    Punjabi("pa", "ਪੰਜਾਬੀ");

    companion object {
        val default: Language
            get() = English

        /**
         * The languages of the Indian picker, Hindi first.
         */
        val indiaLanguages: List<Language>
            get() = listOf(Hindi, Bengali, Marathi, Telugu, Tamil, Gujarati, Kannada, Malayalam, Punjabi)

        /**
         * Matches on the language subtag only, so "pt-BR" gives Portuguese; "in" and "id" both
         * give Indonesian. An unknown code gives English.
         */
        fun getByCode(code: String): Language {
            val language = Locale.forLanguageTag(code).language
            return entries.firstOrNull { Locale.forLanguageTag(it.code).language == language } ?: default
        }

        /**
         * English first, the others by their English name.
         */
        fun getSortedList(): List<Language> =
            listOf(English) + entries.filter { it != English }.sortedBy { it.name }

        /**
         * As getSortedList, with the Indian languages gathered under Hindi: Hindi stands for the
         * group, whose members are picked on the Indian language screen.
         */
        fun getSortedListWithIndianGroup(): List<Language> =
            getSortedList().filter { it == Hindi || it !in indiaLanguages }
    }
}
