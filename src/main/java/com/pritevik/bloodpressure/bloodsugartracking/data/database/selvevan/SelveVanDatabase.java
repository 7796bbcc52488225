/*
 * Abstract Room database type whose single accessor returns the SelveVanDao.
 */
package com.pritevik.bloodpressure.bloodsugartracking.data.database.selvevan;

import androidx.room.RoomDatabase;

import app.diabetes.SelveVanDao;

public abstract class SelveVanDatabase extends RoomDatabase {
    public abstract SelveVanDao getSelveVanDao();
}
