/*
 * Abstract Room database type whose single accessor returns the MedicineInfoDao.
 */
package com.pritevik.bloodpressure.bloodsugartracking.data.database.medicineinfo;

import app.medicine.entity.MedicineInfoDao;

import androidx.room.RoomDatabase;

public abstract class MedicineInfoDatabase extends RoomDatabase {
    public abstract MedicineInfoDao medicineInfoDao();
}
