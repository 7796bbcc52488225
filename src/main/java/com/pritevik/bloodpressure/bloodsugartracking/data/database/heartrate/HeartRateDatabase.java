/*
 * Abstract Room database type whose single accessor returns the HeartRateDao.
 */
package com.pritevik.bloodpressure.bloodsugartracking.data.database.heartrate;

import androidx.room.RoomDatabase;

import heartrate.HeartRateDao;

public abstract class HeartRateDatabase extends RoomDatabase {
    public abstract HeartRateDao heartRateDao();
}
