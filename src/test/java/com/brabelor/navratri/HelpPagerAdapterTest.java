/*
 * Puts HelpPagerAdapter with three images into a ViewPager and turns to each page, checking the
 * resource each visible page's image was created from. After the first layout and again after
 * reaching the last page, the pager holds exactly two page views.
 */
package com.brabelor.navratri;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The help pages: one image a page, the pages beside the shown one kept and the others dropped. */
@RunWith(RobolectricTestRunner.class)
public class HelpPagerAdapterTest {

	@Test
	public void eachPageShowsItsImageAsThePagerTurns() {
		Host.grant();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		int[] images = { R.drawable.logo_nupur, R.drawable.menu, R.drawable.share };
		ViewPager pager = new ViewPager(activity);
		pager.setAdapter(new HelpPagerAdapter(activity, images));
		activity.setContentView(pager);
		shadowOf(Looper.getMainLooper()).idle();
		// On page 0 only pages 0 and 1 are built; on the last page only pages 1 and 2.
		assertEquals(2, pager.getChildCount());
		for (int i = 0; i < images.length; i++) {
			pager.setCurrentItem(i, false);
			shadowOf(Looper.getMainLooper()).idle();
			ImageView page = null;
			for (int j = 0; j < pager.getChildCount(); j++) {
				// The shown page is the child whose left edge equals the pager's current scroll.
				if (pager.getChildAt(j).getLeft() == pager.getScrollX()) {
					page = (ImageView) pager.getChildAt(j);
				}
			}
			assertEquals(images[i], shadowOf(page.getDrawable()).getCreatedFromResId());
		}
		assertEquals(2, pager.getChildCount());
	}
}
