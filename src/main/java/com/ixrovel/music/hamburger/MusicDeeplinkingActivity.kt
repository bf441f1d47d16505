package com.ixrovel.music.hamburger

import androidx.appcompat.app.AppCompatActivity

/**
 * Used by its one caller, openad.AppOpenManager, which only checks whether the foreground
 * activity is this deep-link screen (no app-open ad is shown over it). Nothing in the tree starts
 * it or reads a member of it.
 */
class MusicDeeplinkingActivity : AppCompatActivity()
