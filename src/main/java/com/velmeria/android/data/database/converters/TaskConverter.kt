/*
 * Room type converter that stores a Task as a Gson JSON string and rebuilds it from that string.
 */
package com.velmeria.android.data.database.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.velmeria.android.data.api.response.Task

class TaskConverter {

    /**
     * Takes a single Task, not a list.
     */
    @TypeConverter
    fun fromArrayList(taskObject: Task): String {
        val gson = Gson()
        return gson.toJson(taskObject)
    }

    @TypeConverter
    fun fromString(taskJsonString: String): Task {
        return Gson().fromJson(taskJsonString, Task::class.java)
    }
}
