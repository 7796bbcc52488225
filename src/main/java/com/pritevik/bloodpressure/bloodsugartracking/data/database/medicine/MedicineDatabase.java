package com.pritevik.bloodpressure.bloodsugartracking.data.database.medicine;

import app.data.dao.DosageDao;
import app.data.dao.MedicineDosageRecordDao;
import app.data.dao.MedicineRecordDao;
import app.data.dao.PrescriptionDao;
import app.data.dao.PrescriptionTimeDao;

import androidx.room.RoomDatabase;

/**
 * Exposes five DAOs. Each accessor's name differs from its return type, for example
 * medicineIntakeDao returns PrescriptionDao.
 */
public abstract class MedicineDatabase extends RoomDatabase {
    public abstract PrescriptionDao getMedicineIntakeDao();

    public abstract DosageDao getMedicineDao();

    public abstract PrescriptionTimeDao getMedicineTagDao();

    public abstract MedicineDosageRecordDao getMedicineRecordDao();

    public abstract MedicineRecordDao getMedicineReminderDao();
}
