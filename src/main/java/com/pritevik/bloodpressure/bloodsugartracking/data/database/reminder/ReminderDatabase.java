package com.pritevik.bloodpressure.bloodsugartracking.data.database.reminder;

import G5.ReminderDao;

import app.transaction.RoomDatabase;

/**
 * Database for reminders; it exposes only the single DAO accessor below.
 */
public abstract class ReminderDatabase extends RoomDatabase {
    public abstract ReminderDao reminderDao();
}
