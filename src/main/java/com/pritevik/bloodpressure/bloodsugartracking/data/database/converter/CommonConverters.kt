/*
 * Holds shared Room converters. Dates map to and from epoch milliseconds, with null passing
 * through as null. A set of DayOfWeek maps to and from a semicolon-joined string of names.
 * Collections are written as Gson JSON, and Int lists and Int sets are parsed back from it.
 */
package com.pritevik.bloodpressure.bloodsugartracking.data.database.converter

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.time.DayOfWeek
import java.util.Date

object CommonConverters {
    @TypeConverter
    fun dateToLong(date: Date?): Long? = date?.time

    @TypeConverter
    fun longToDate(dateLong: Long?): Date? = dateLong?.let { Date(it) }

    @TypeConverter
    fun daysOfWeekToString(daysOfWeek: Set<DayOfWeek>): String {
        // Sorting by ordinal gives one text for equal sets, so {FRIDAY, MONDAY} always becomes
        // "MONDAY;FRIDAY".
        return daysOfWeek.sortedWith(DayOfWeekComparator())
            .joinToString(separator = ";") { it.name }
    }

    @TypeConverter
    fun stringToDaysOfWeek(value: String): Set<DayOfWeek> {
        // An empty string splits into one blank piece, which is skipped, giving an empty set. A
        // name that DayOfWeek does not know is logged and skipped instead of failing the read.
        return value.split(";").mapNotNull { it ->
            if (it.isBlank()) {
                null
            } else {
                try {
                    DayOfWeek.valueOf(it)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        }.toSet()
    }

    @TypeConverter
    fun setToJson(set: Set<Any?>): String {
        val gson = Gson()
        return gson.toJson(set)
    }

    @TypeConverter
    fun listToJson(list: List<Any?>): String {
        val gson = Gson()
        return gson.toJson(list)
    }

    @TypeConverter
    fun intListFromJson(value: String): List<Int> {
        val type = object : TypeToken<List<Int>>() {}.type
        return Gson().fromJson(value, type)
    }

    @TypeConverter
    fun jsonToIntSet(value: String): Set<Int> {
        return Gson().fromJson<Set<Int>>(value, object : TypeToken<Set<Int>>() {}.type)
    }

    // Orders days by their position in the week.
    private class DayOfWeekComparator : Comparator<DayOfWeek> {
        override fun compare(o1: DayOfWeek, o2: DayOfWeek): Int {
            return compareValues(o1.ordinal, o2.ordinal)
        }
    }


    class StringListTypeToken : TypeToken<List<String?>?>()
}
