package com.brabelor.musiclib;

/**
 * The song list screen of the home menu.
 */
public class SongListAct extends BaseActivity {
}
