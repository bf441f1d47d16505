package com.ixrovel.music.selectSection
