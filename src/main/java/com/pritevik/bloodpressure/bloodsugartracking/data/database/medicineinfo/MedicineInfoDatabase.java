package com.pritevik.bloodpressure.bloodsugartracking.data.database.medicineinfo;

import F5.MedicineInfoDao;

import app.transaction.RoomDatabase;

/**
 * Database for medicine information; it exposes only the single DAO accessor below.
 */
public abstract class MedicineInfoDatabase extends RoomDatabase {
    public abstract MedicineInfoDao medicineInfoDao();
}
