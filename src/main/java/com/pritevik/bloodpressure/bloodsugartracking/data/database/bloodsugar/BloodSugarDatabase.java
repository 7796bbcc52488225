/*
 * Abstract Room database type whose single accessor returns the BloodSugarDao.
 */
package com.pritevik.bloodpressure.bloodsugartracking.data.database.bloodsugar;

import androidx.room.RoomDatabase;

import app.data.BloodSugarDao;

public abstract class BloodSugarDatabase extends RoomDatabase {
    public abstract BloodSugarDao bloodSugarDao();
}
