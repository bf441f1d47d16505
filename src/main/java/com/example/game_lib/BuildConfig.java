package com.example.game_lib;

public final class BuildConfig {}
