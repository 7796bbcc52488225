/*
 * Stores a MedicineAlarmManager on a HomeFragment by writing the fragment's field directly, with
 * no null check on either argument.
 */
package app.home;

import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.home.HomeFragment;

import alarm.MedicineAlarmManager;

public abstract class HomeBinder {
    public static void assignModel(HomeFragment homeFragment, MedicineAlarmManager medicineAlarmManager) {
        homeFragment.medicineAlarmManager = medicineAlarmManager;
    }
}
