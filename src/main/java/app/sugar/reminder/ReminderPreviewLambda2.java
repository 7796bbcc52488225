/*
 * Builds four fixed Reminder objects and renders them with ReminderFragmentKt.showReminderScreen,
 * using the same skip check and paired P0.p_2 calls as ReminderPreviewLambda1. Two reminders are
 * Daily, one is DayOfWeek and one is DayOfMonth. Their ids run from 3176 to 3179, and the boolean
 * argument is true only for the first. invoke unboxes the int and returns M.a.
 */
package app.sugar.reminder;

import Fc.p_2;

import Qc.a_2;
import Qc.c_2;

import com.pritevik.bloodpressure.bloodsugartracking.domain.model.ReminderFrequency;
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.reminder.Reminder;
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.reminder.ReminderFragmentKt;

import java.time.DayOfWeek;
import java.util.Date;
import java.util.Set;

import rc.M;

import sc.Y_2;

final class ReminderPreviewLambda2 implements p_2 {
    public static final ReminderPreviewLambda2 INSTANCE = new ReminderPreviewLambda2();

    ReminderPreviewLambda2() {
    }

    public final void render(P0.m_2 composer, int i) {
        if ((i & 3) == 2 && composer.i()) {
            composer.H();
            return;
        }
        if (P0.p_2.H()) {
            P0.p_2.Q(-605291551, i, -1, "com.pritevik.bloodpressure.bloodsugartracking.ui.screen.reminder.ComposableSingletons$ReminderFragmentKt.lambda$-605291551.<anonymous> (ReminderFragment.kt:416)");
        }
        // The first reminder gets four timing values, and the other three share just the first
        // three of them.
        c_2 timingConverter = a_2.b(new Integer[]{480, 960, 1120, 1130});
        ReminderFrequency reminderFrequency = ReminderFrequency.Daily;
        Reminder reminder = new Reminder(3176L, "Alex Example", timingConverter, "eloquentiam", reminderFrequency, Y_2.e(), Y_2.e(), true, new Date(), null, 512, null);
        c_2 timingConverter2 = a_2.b(new Integer[]{480, 960, 1120});
        Reminder reminder2 = new Reminder(3177L, "Alex Example", timingConverter2, "eloquentiam", reminderFrequency, Y_2.e(), Y_2.e(), false, new Date(), null, 512, null);
        c_2 timingConverter3 = a_2.b(new Integer[]{480, 960, 1120});
        ReminderFrequency reminderFrequency2 = ReminderFrequency.DayOfWeek;
        // Four weekdays are set only on the DayOfWeek reminder; its day-of-month argument is
        // Y_2.e(), as both set arguments are for the Daily reminders.
        Set daysOfWeek = Y_2.i(new DayOfWeek[]{DayOfWeek.MONDAY, DayOfWeek.WEDNESDAY, DayOfWeek.THURSDAY, DayOfWeek.FRIDAY});
        Set daysOfMonth = Y_2.e();
        Date date = new Date();
        Reminder reminder3 = new Reminder(3178L, "Alex Example", timingConverter3, "eloquentiam", reminderFrequency2, daysOfWeek, daysOfMonth, false, date, null, 512, null);
        // Fourteen day numbers, 1 to 11 and 15 to 17, go only to the DayOfMonth reminder.
        Reminder reminder4 = new Reminder(3179L, "Alex Example", a_2.b(new Integer[]{480, 960, 1120}), "eloquentiam", ReminderFrequency.DayOfMonth, Y_2.e(), Y_2.i(new Integer[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 15, 16, 17}), false, new Date(), null, 512, null);
        // The list keeps the reminders in id order, 3176 to 3179.
        ReminderFragmentKt.showReminderScreen(a_2.b(new Reminder[]{reminder, reminder2, reminder3, reminder4}), null, null, null, null, composer, 0, 30);
        if (P0.p_2.H()) {
            P0.p_2.P();
        }
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        render((P0.m_2) composer, ((Number) changed).intValue());
        return M.a;
    }
}
