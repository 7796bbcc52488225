package app.navigation.actions;

import com.pritevik.bloodpressure.bloodsugartracking.R;

/**
 * The navigation ids of app_nav_graph that the code reaches by name: global actions, destinations
 * and nested graphs. Several names stand for one destination where callers see it in different
 * roles.
 */
public abstract class ActionIds {

	// Nested graphs
	public static int onboardGraph = R.id.onboard_nav_graph;
	public static int onboardNavGraph = R.id.onboard_nav_graph;
	public static int ONBOARD_LANGUAGE_INDIAN_GRAPH = R.id.onboard_nav_graph;

	// Destinations
	public static int mainDestination = R.id.homeFragment;
	public static int deepLinkEntry = R.id.homeFragment;
	public static int homeScreen = R.id.homeFragment;
	public static int bannerScreen = R.id.historyFragment;
	public static int otherBannerScreen = R.id.medicineHomeFragment;
	public static int articlesScreen = R.id.articleFragment;
	public static int measureDestination = R.id.heartRateMeasureFragment;
	public static int sugarCreateDestination = R.id.bloodSugarCreateFragment;
	public static int addSugarPopUpDestination = R.id.bloodSugarCreateFragment;
	public static int poppedDestination = R.id.bloodSugarCreateFragment;
	public static int convertSugarPopUpDestination = R.id.bloodSugarConvertFragment;
	public static int GD_HOME = R.id.lorreLinFragment;

	// Onboarding actions
	public static int ONBOARD_LANGUAGE = R.id.action_onboardLanguage;
	public static int ONBOARD_LANGUAGE_INDIAN = R.id.action_onboardLanguageIndian;
	public static int ONBOARD_LANGUAGE_INDIAN_SELF = R.id.action_onboardLanguageIndian_self;
	public static int ONBOARD_LANGUAGE_INDIAN_SELF_POSITION = R.id.action_onboardLanguage_self;
	public static int BACK = R.id.action_onboardContent;

	// Actions of single screens
	public static int ADD_EDIT_TO_GD_RESULT = R.id.action_addEditGD_to_lorreLin;
	public static int BLOOD_PRESSURE_RESULT = R.id.action_bloodPressureCreate_to_result;
	public static int actionHeartRateMeasure = R.id.action_heartRateDisclaimer_to_measure;
	public static int actionResult = R.id.action_heartRateMeasure_to_result;
	public static int returnAction = R.id.action_heartRateMeasure_back;
	public static int actionReminderToAddEditReminder = R.id.action_reminder_to_addEditReminder;
	public static int actionSelsaLorNext = R.id.action_selsaLor_next;

	// Global actions (NavActions)
	public static int addEditBloodPressure = R.id.addEditBloodPressure;
	public static int addEditBloodSugar = R.id.addEditBloodSugar;
	public static int addEditGd = R.id.addEditGd;
	public static int article = R.id.article;
	public static int article2 = R.id.article2;
	public static int articleDetails = R.id.articleDetails;
	public static int articleExplore = R.id.articleExplore;
	public static int articleHome = R.id.articleHome;
	public static int bloodPressureDashboard = R.id.bloodPressureDashboard;
	public static int bloodPressureGuide = R.id.bloodPressureGuide;
	public static int bloodPressureHome = R.id.bloodPressureHome;
	public static int bloodPressureResult = R.id.bloodPressureResult;
	public static int bloodSugarDashboard = R.id.bloodSugarDashboard;
	public static int bloodSugarGuide = R.id.bloodSugarGuide;
	public static int bloodSugarHome = R.id.bloodSugarHome;
	public static int bloodSugarResult = R.id.bloodSugarResult;
	public static int estimateBloodSugarResult = R.id.estimateBloodSugarResult;
	public static int estimateHome = R.id.estimateHome;
	public static int gdGuide = R.id.gdGuide;
	public static int gdHome = R.id.gdHome;
	public static int heartRateHome = R.id.heartRateHome;
	public static int heartRateResult = R.id.heartRateResult;
	public static int history = R.id.history;
	public static int historyExport = R.id.historyExport;
	public static int historyHome = R.id.historyHome;
	public static int lorreLin = R.id.lorreLin;
	public static int medicine = R.id.medicine;
	public static int medicineHome = R.id.medicineHome;
	public static int prescriptionHome = R.id.prescriptionHome;
	public static int prescriptionList = R.id.prescriptionList;
	public static int report = R.id.report;
	public static int reportDone = R.id.reportDone;
	public static int reportEdit = R.id.reportEdit;
	public static int reportHome = R.id.reportHome;
	public static int reportPreview = R.id.reportPreview;
	public static int reportSetup = R.id.reportSetup;
	public static int reportShare = R.id.reportShare;
	public static int zennoRo = R.id.zennoRo;

	// Global actions of other screens
	public static int home = R.id.home;
	public static int premium = R.id.premium;
	public static int openMain = R.id.openMain;
	public static int openRecap = R.id.openRecap;
	public static int reminders = R.id.toReminders;
	public static int gdDashboard = R.id.gdDashboard;
	public static int heartRateDashboard = R.id.heartRateDashboard;

	// The native-ad template of the exit dialog
	public static int exitAction = R.layout.native_ad_template_large;
}
