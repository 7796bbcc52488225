package com.pritevik.bloodpressure.bloodsugartracking.data.database.medicine;

import C5.DosageDao;
import C5.MedicineDosageRecordDao;
import C5.MedicineRecordDao;
import C5.PrescriptionDao;
import C5.PrescriptionTimeDao;

import app.transaction.RoomDatabase;

/**
 * Exposes five DAOs. Each accessor's name differs from its return type, for example
 * medicineIntakeDao returns PrescriptionDao.
 */
public abstract class MedicineDatabase extends RoomDatabase {
    public abstract PrescriptionDao medicineIntakeDao();

    public abstract DosageDao medicineDao();

    public abstract PrescriptionTimeDao medicineTagDao();

    public abstract MedicineDosageRecordDao medicineRecordDao();

    public abstract MedicineRecordDao medicineReminderDao();
}
