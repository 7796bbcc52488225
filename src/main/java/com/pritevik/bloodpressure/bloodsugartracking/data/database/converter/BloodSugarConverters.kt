/*
 * Converts blood sugar enums for Room. The method is stored as its enum name and read back through
 * valueOfOrDefault, while tag lists are stored as a Gson JSON array of names.
 */
package com.pritevik.bloodpressure.bloodsugartracking.data.database.converter

import android.util.Log
import androidx.room.TypeConverter
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugarMethod
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugarTag
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object BloodSugarConverters {
    @TypeConverter
    fun methodToString(method: BloodSugarMethod): String {
        return method.name
    }

    @TypeConverter
    fun stringToTags(value: String): List<BloodSugarTag> {
        return try {
            val type = object : TypeToken<List<String>>() {}.type
            val listName = Gson().fromJson<List<String>>(value, type)
            // Names that valueOfOrNull cannot match are dropped, so ["X","Y"] with one unknown
            // name becomes a one-element list. JSON that cannot be parsed is logged and yields an
            // empty list.
            listName.mapNotNull { BloodSugarTag.valueOfOrNull(it) }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("BloodSugarConverter", "stringToStringList: $value")
            emptyList()
        }
    }

    @TypeConverter
    fun tagsToString(tags: List<BloodSugarTag>): String {
        return Gson().toJson(tags.map { it.name })
    }

    @TypeConverter
    fun stringToMethod(value: String): BloodSugarMethod {
        return BloodSugarMethod.valueOfOrDefault(value)
    }
}
