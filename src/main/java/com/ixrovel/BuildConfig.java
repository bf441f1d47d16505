package com.ixrovel;

public final class BuildConfig {

}
