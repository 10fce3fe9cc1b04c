/*
 * Declares the Room database with a single entity table, HistoryLikeSaveVideo, using Converters
 * for field types and VideoDao for access.
 */
package com.rallalia.beautiful.video.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import converter.Converters
import app.video2.VideoDao
import app.model2.HistoryLikeSaveVideo

@Database(entities = [HistoryLikeSaveVideo::class], version = 1)
@TypeConverters(Converters::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun getVideoDao(): VideoDao
}
