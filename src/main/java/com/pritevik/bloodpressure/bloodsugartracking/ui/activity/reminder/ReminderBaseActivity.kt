package com.pritevik.bloodpressure.bloodsugartracking.ui.activity.reminder

import app.ui.base.BaseActivity

/** Hilt base of the activity beside it: the component chain of [BaseActivity], no fields of its own. */
abstract class ReminderBaseActivity : BaseActivity()
