package com.brivitor.audioextract;

public final class BuildConfig {
}
