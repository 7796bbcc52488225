/*
 * Abstract Room database type whose single accessor returns the BloodPressureDao.
 */
package com.pritevik.bloodpressure.bloodsugartracking.data.database.bloodpressure;

import androidx.room.RoomDatabase;

import bloodpressure.db.BloodPressureDao;

public abstract class BloodPressureDatabase extends RoomDatabase {
    public abstract BloodPressureDao bloodPressureDao();
}
