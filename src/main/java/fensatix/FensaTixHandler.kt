/*
 * Records throwables reported against objects once enable() has been called; until then
 * handleThrowable returns at once. Each reported object goes into a set with weak keys, which
 * isCrashing checks. When automatic app event logging is on, the throwable also goes to the SDK's
 * exception analyzer and is saved as a crash-shield record. postException could post a runnable to
 * the main looper that rethrows the throwable wrapped in a RuntimeException, but
 * shouldRethrowOnMainThread returns false, so nothing is posted.
 */
package fensatix

import com.facebook.FacebookSdk
import com.facebook.internal.instrument.ExceptionAnalyzer
import com.facebook.internal.instrument.InstrumentData

import android.os.Handler
import android.os.Looper

import java.util.Collections
import java.util.WeakHashMap

object FensaTixHandler {
  private var isEnabled = false
  /**
   * WeakHashMap keys let marked objects be garbage collected, and then they drop out of the set.
   */
  private val crashedObjects =
    Collections.newSetFromMap(
      WeakHashMap<Any, Boolean>())

  @JvmStatic
  fun enable() {
    isEnabled = true
  }

  @JvmStatic
  fun handleThrowable(t: Throwable?, obj: Any) {
    if (!isEnabled) {
      return
    }
    crashedObjects.add(obj)
    if (FacebookSdk.getAutoLogAppEventsEnabled()) {
      ExceptionAnalyzer.execute(t)
      InstrumentData.Builder.build(t, InstrumentData.Type.CrashShield)
        .save()
    }
    postException(t)
  }

  // Rethrowing caught exceptions on the main thread is switched off
  @JvmStatic
  fun shouldRethrowOnMainThread(): Boolean {
    return false
  }

  @JvmStatic
  fun isCrashing(obj: Any): Boolean {
    return crashedObjects.contains(obj)
  }

  @JvmStatic
  fun postException(throwable: Throwable?) {
    if (shouldRethrowOnMainThread()) {
      val handler: Handler = Handler(Looper.getMainLooper())
      val runnable: Runnable =
        object : Runnable {
          override fun run() {
            // Here this is the runnable itself; once handleThrowable has marked it, later runs
            // return at once.
            if (isCrashing(this)) {
              return
            }
            try {
              if (isCrashing(this)) {
                return
              }
              try {
                throw RuntimeException(throwable)
              } catch (e: Throwable) {
                handleThrowable(e, this)
              }
            } catch (e: Throwable) {
              handleThrowable(e, this)
            }
          }
        }
      handler.post(runnable)
    }
  }
}
