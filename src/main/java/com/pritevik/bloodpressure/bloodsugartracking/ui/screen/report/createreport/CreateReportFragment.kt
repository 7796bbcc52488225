package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.report.createreport

import app.ads.AdsProvider
import app.util.EventLogger
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.PopUpToBuilder
import androidx.navigation.fragment.navArgs
import androidx.navigation.navOptions
import com.pritevik.bloodpressure.bloodsugartracking.application.App
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.report.component.ReportType
import app.datetime.toDate
import app.navigation2.navigate
import app.navigation2.FragmentNavigation.navigateWithExtras
import app.report.ui.CreateReportFragmentArgs
import app.report.ui.ReportViewModel
import report.showCreateReportScreen
import res.R

class CreateReportFragment : CreateReportFragmentBase() {
    private val reportViewModel by viewModels<ReportViewModel>()
    private val navArgs by navArgs<CreateReportFragmentArgs>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // With immediateGenerate set, the report opens as soon as the fragment attaches, using the
        // current reportState.
        if(navArgs.immediateGenerate) {
            navigateWithExtras(this, createReportAction(), extras = navOptions {
                configureNavOptions(this)
            })
        }
    }

    private fun configureNavOptions(builder: NavOptionsBuilder) {
        with(builder) {
            // Inclusive popUpTo removes entries up to and including this screen, so the
            // report is not stacked on top of this screen.
            popUpTo(R.id.createReportFragment) {
                configurePopUpTo(this)
            }
        }
    }

    private fun configurePopUpTo(builder: PopUpToBuilder) {
        with(builder) {
            inclusive = true
        }
    }

    @Composable
    override fun Content() {
        // The action is built when the callback fires, so it uses whatever type and dates
        // reportState holds at that moment.
        showCreateReportScreen(reportState = reportViewModel.reportState) {
            navigateToReport(this)
        }
    }

    private fun navigateToReport(fragment: Fragment) {
        fragment.navigate(createReportAction())
    }

    private fun createReportAction() = reportViewModel.reportState.run {
        val reportType = reportType
        // Null bounds are forwarded as null. For the sugar and pressure reports an end of 10 March is
        // passed as 11 March.
        val startDate = startDate?.toDate()
        // One day is added so that the whole end day is covered
        val endDate = endDate?.plusDays(1)?.toDate()
        // This when has no else branch and must cover every ReportType. A new type needs its own
        // branch and action.
        when (reportType) {
            ReportType.BloodSugar -> CreateReportDirections.actionCreateReportToBloodSugarReport(
                startDate, endDate
            )

            ReportType.BloodPressure -> CreateReportDirections.actionCreateReportToBloodPressureReport(
                startDate, endDate
            )

            // The medicine report counts whole days up to its end day, so it gets the chosen day.
            ReportType.Medicine -> CreateReportDirections.actionCreateReportToMedicineReport(
                startDate, this.endDate?.toDate()
            )
        }
    }

    override fun onResume() {
        super.onResume()
        AdsProvider.nativeReport.loadAds(App.getInstance())
        AdsProvider.bannerAll.show(requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs on every view creation, including when the view is rebuilt after returning
        // from the back stack.
        EventLogger.logEvent("create_report_scr")
    }
}
