package com.ixrovel.music;

public final class BuildConfig {

}
