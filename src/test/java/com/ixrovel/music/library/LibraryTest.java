package com.ixrovel.music.library;

import com.ixrovel.music.MusicUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/** A library test: LibraryHome's songs are installed before each test, the music service cleared after. */
public abstract class LibraryTest {

    @Rule
    public TemporaryFolder media = new TemporaryFolder();

    @Before
    public void songs() throws Exception {
        LibraryHome.installMedia(media.getRoot());
    }

    @After
    public void resetService() {
        MusicUtils.service = null;
    }
}
