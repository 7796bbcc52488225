/*
 * Abstract Room database that gathers the medicine DAOs: prescriptions, dosages, prescription
 * times, medicine dosage records and medicine records. Each has its own getter, so callers reach
 * every one through the same database instance.
 */
package com.pritevik.bloodpressure.bloodsugartracking.data.database.medicine;

import app.data.dao.DosageDao;
import app.data.dao.MedicineDosageRecordDao;
import app.data.dao.MedicineRecordDao;
import app.data.dao.PrescriptionDao;
import app.data.dao.PrescriptionTimeDao;

import androidx.room.RoomDatabase;

/**
 * Exposes five DAOs.
 */
public abstract class MedicineDatabase extends RoomDatabase {
    public abstract PrescriptionDao getPrescriptionDao();

    public abstract DosageDao getDosageDao();

    public abstract PrescriptionTimeDao getPrescriptionTimeDao();

    public abstract MedicineDosageRecordDao getMedicineDosageRecordDao();

    public abstract MedicineRecordDao getMedicineRecordDao();
}
