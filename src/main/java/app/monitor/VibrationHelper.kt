/*
 * Produces a short haptic pulse through the system vibration service. The init block picks the
 * service by API level (VibratorManager from Android 12, Vibrator before it), and vibrate2 repeats
 * the same check, so it reads only the lateinit field that init assigned.
 */
package app.monitor

import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import com.pritevik.bloodpressure.bloodsugartracking.application.App

/**
 * Объект [VibrationHelper] предоставляет методы для тактильной обратной связи.
 */
object VibrationHelper {
    /** Интерфейс для управления несколькими вибраторами (Android 12) */
    private lateinit var vibratorManager: VibratorManager

    /** Вибратор (до Android 12) */
    private lateinit var vibrator: Vibrator

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            vibratorManager = App.instance.getSystemService(VibratorManager::class.java)
        } else {
            vibrator = App.instance.getSystemService(Vibrator::class.java)
        }
    }

    /**
     * Короткая вибрация.
     */
    fun vibrate2() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // One 100 ms pulse at amplitude 5, on the platform's 1–255 amplitude scale.
            vibratorManager.defaultVibrator.vibrate(
                VibrationEffect.createOneShot(100, 5)
            )
        } else {
            vibrator.vibrate(VibrationEffect.createOneShot(100, 5))
        }
    }
}
