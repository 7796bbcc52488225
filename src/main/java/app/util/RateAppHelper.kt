/*
 * Handles a rating the user picks. Four or five stars start the in-app review flow, and the store
 * page is the fallback if that request fails. Lower ratings open an email composer prefilled with
 * the star count and the feedback text, which buildFeedbackIntent builds. Exceptions from the
 * activity lookup, the store launch and the feedback launch are caught and printed instead of
 * reaching the caller.
 */
package app.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.Toast
import androidx.core.net.toUri
import app.ads.AdsProvider
import app.ui.window.findActivity
import com.pritevik.bloodpressure.bloodsugartracking.R
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.enums.Star
import com.google.android.play.core.review.ReviewManagerFactory

object RateAppHelper {

    /** The same, for callers that pass the context as the first argument. */
    @JvmName("rateAppFrom") fun rateApp(context: Context, star: Star, content: String) = context.rateApp(star, content)

    @SuppressLint("QueryPermissionsNeeded")
    fun Context.rateApp(
        star: Star,
        content: String,
    ) {
        try {
            val activity = findActivity()
            // Only Star.FOUR and Star.FIVE take the review path; every other Star value goes to
            // the feedback email.
            if (star == Star.FOUR || star == Star.FIVE) {
                val manager = ReviewManagerFactory.create(this)
                // The review request is asynchronous, so the rest of this branch runs in listeners
                // after the request task completes, not before rateApp returns.
                val flow = manager.requestReviewFlow()

                flow.addOnCompleteListener { request ->
                    if (request.isSuccessful)
                    {
                        // Launching needs the activity found above and the ReviewInfo from the
                        // successful request; the toast shows on completion whether or not a
                        // review was actually left.
                        manager.launchReviewFlow(activity, request.result)
                            .addOnCompleteListener {
                                // The flow has finished. The API does not indicate whether the user
                                // reviewed or not, or even whether the review dialog was shown. Thus, no
                                // matter the result, we continue our app flow.
                                Toast.makeText(this, getString(R.string.rate_app_toast), Toast.LENGTH_SHORT).show()
                            }
                            .addOnFailureListener {
                            it.printStackTrace()
                        }
                    } else
                    {
                        // The review flow could not be requested, open the store page instead.
                        try {
                            // If no installed app handles the market URI, startActivity throws and
                            // the exception is printed, but the toast below still shows.
                            startActivity(
                                Intent(Intent.ACTION_VIEW, "market://details?id=${packageName}".toUri())
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        Toast.makeText(this, getString(R.string.rate_app_toast), Toast.LENGTH_SHORT).show()
                    }
                    Log.d("RateUtil", "onRateApp: addOnCompleteListener")
                }.addOnCanceledListener {
                    Log.d("RateUtil", "onRateApp: addOnCanceledListener")
                }.addOnFailureListener {
                    Log.d("RateUtil", "onRateApp: addOnFailureListener")
                }.addOnSuccessListener {
                    Log.d("RateUtil", "onRateApp: addOnSuccessListener")
                }
            } else {
                try {
                    // If releaseAds throws, the feedback intent is never started and only the
                    // failure log and stack trace remain.
                    AdsProvider.releaseAds()
                    startActivity(buildFeedbackIntent(this, star.value, content))
                } catch (e: Exception) {
                    Log.d("RateUtil", "onRateApp: Fail")
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns an ACTION_SENDTO mailto intent with a fixed recipient and subject and a body listing
     * the app name, the star count out of five and the trimmed feedback. For example, rateStar 2
     * and feedback "  slow  " give the lines "Rate star: 2 star / 5 star" and "Customer feedback:
     * slow". If building the extras throws, a bare mailto intent without extras is returned.
     */
    @SuppressLint("QueryPermissionsNeeded")
    fun buildFeedbackIntent(context: Context, rateStar: Int, feedback: String): Intent {

        return try {
            val contentFeedback: String? =
                    "• Application Name: ${context.getString(R.string.app_name)}\n\n" +
                    "• Rate star: $rateStar star / 5 star\n\n" +
                    "• Customer feedback: ${feedback.trim()}"

            Intent(Intent.ACTION_SENDTO).apply {
                data = "mailto:".toUri()
                putExtra(Intent.EXTRA_EMAIL, arrayOf("support@feedback.example"))
                putExtra(Intent.EXTRA_SUBJECT, "[Blood Sugar] Feedback")
                putExtra(Intent.EXTRA_TEXT, contentFeedback)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Intent(Intent.ACTION_SENDTO).apply {
                data = "mailto:".toUri()
            }
        }
    }
}
