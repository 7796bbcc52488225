package com.pritevik.bloodpressure.bloodsugartracking.data.database.converter

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressureTag

object BloodPressureConverters {
    @TypeConverter
    fun tagsToString(tags: List<BloodPressureTag>): String {
        // Tags are stored as a JSON array of enum names, so renaming a constant changes how old
        // rows read.
        return Gson().toJson(tags.map { it.name })
    }

    @TypeConverter
    fun stringToTags(json: String): List<BloodPressureTag> {
        val type = object : TypeToken<List<String>>() {}.type
        val nameList = Gson().fromJson<List<String>>(json, type)
        return try {
            // valueOf throws on an unknown name, so each name is read on its own and unrecognised ones are skipped.
            nameList.mapNotNull { runCatching { BloodPressureTag.valueOf(it) }.getOrNull() }
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }
    }
}
