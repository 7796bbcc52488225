/*
 * Abstract Room database type whose single accessor returns the ReminderDao.
 */
package com.pritevik.bloodpressure.bloodsugartracking.data.database.reminder;

import data.reminder.ReminderDao;

import androidx.room.RoomDatabase;

public abstract class ReminderDatabase extends RoomDatabase {
    public abstract ReminderDao reminderDao();
}
