package com.pritevik.bloodpressure.bloodsugartracking.data.database.bloodsugar;

import app.transaction.RoomDatabase;

import app.data.BloodSugarDao;

/**
 * Database for blood sugar records; it exposes only the single DAO accessor below.
 */
public abstract class BloodSugarDatabase extends RoomDatabase {
    public abstract BloodSugarDao bloodSugarDao();
}
