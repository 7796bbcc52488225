package com.pritevik.bloodpressure.bloodsugartracking.ui.activity.lockscreen

import app.ui.base.BaseActivity

/** Hilt base of the activity beside it: the component chain of [BaseActivity], no fields of its own. */
abstract class BaseLockscreenActivity : BaseActivity()
