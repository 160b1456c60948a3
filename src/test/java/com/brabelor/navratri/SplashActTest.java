package com.brabelor.navratri;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.brabelor.musiclib.v2.BaseAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashActTest {

	@Before
	public void setUp() {
		Host.grant();
	}

	static Intent launcher() {
		return new Intent(Intent.ACTION_MAIN).setClassName(RuntimeEnvironment.getApplication(), SplashAct.class.getName());
	}

	@Test
	public void withNoServerTheBundledCatalogueReachesTheHomeScreen() throws Exception {
		Host.noServer();
		Activity activity = Host.follow(launcher(), 20000);
		assertTrue(activity instanceof BaseAct);
		List<String> texts = Host.texts(activity);
		assertTrue(texts.toString(), texts.contains("Garba Raas 1"));
		assertTrue(texts.toString(), texts.contains("Garba Raas 3"));
	}
}
