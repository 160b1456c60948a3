package com.brabelor.musiclib;

/**
 * The about screen of the home menu.
 */
public class AboutUsAct extends BaseActivity {
}
