package com.pritevik.bloodpressure.bloodsugartracking.ui.activity.medicine

import app.ui.base.BaseActivity

/** Hilt base of the activity beside it: the component chain of [BaseActivity], no fields of its own. */
abstract class BaseMedicineFullHistoryActivity : BaseActivity()
