package com.example.in_app_update;

public final class BuildConfig {
}
