package app.startup2

import com.galtefen.android.xike.startup.InitQuickLogin

/** The one-key login start-up task is InitQuickLogin. */
typealias QuickLoginStartup = InitQuickLogin
