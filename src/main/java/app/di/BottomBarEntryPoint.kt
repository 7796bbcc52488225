package app.di

import app.prefs.SettingsStore
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/** What the bottom bar's quick-add popup reads from the application's component. */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface BottomBarEntryPoint {
    fun preferences(): SettingsStore
}
