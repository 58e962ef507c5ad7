/*
 * Robolectric test of AdRotator's banner rotation, with counters and slot indexes kept in
 * PrefStore: two banner slots, a show limit of 2 for slot 0, then showing, checking and moving to
 * the next slot.
 */
package cn.cmgame.billing.api.game.pak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdRotatorTest {
	@Test
	public void showCheckAndNextRotateBannerSlots() {
		Activity ac = Robolectric.buildActivity(Activity.class).create().get();
		AdRotator rotator = new AdRotator();
		PrefStore.putInt(ac, PrefStore.bannerMaxKey, 2);
		// slot 0's limit lives under prefix + (0 * 2) + 1 as text
		PrefStore.putInt(ac, PrefStore.bannerShowMaxKeyPrefix + "01", 2);

		// One show of the two allowed returns false, and a kind written with a leading space and
		// capital also reads as false.
		assertFalse(rotator.adShow(ac, "banner"));
		assertFalse(rotator.adCheck(ac, " Banner"));
		rotator.adShow(ac, "banner");
		assertTrue(rotator.adCheck(ac, "banner"));
		// adCheck only answers; the stored slot and counter are unchanged
		assertEquals(0, PrefStore.getInt(ac, PrefStore.bannerIndexKey, 0));
		assertEquals(2, PrefStore.getInt(ac, PrefStore.bannerShowCurKey, -1));

		rotator.adNext(ac, "banner");
		assertEquals(1, PrefStore.getInt(ac, PrefStore.bannerIndexKey, -1));
		assertEquals(0, PrefStore.getInt(ac, PrefStore.bannerShowCurKey, -1));
		// With two slots, a second adNext wraps the index from 1 back to 0.
		rotator.adNext(ac, "banner");
		assertEquals(0, PrefStore.getInt(ac, PrefStore.bannerIndexKey, -1));
		// other kinds are untouched
		assertEquals(0, PrefStore.getInt(ac, PrefStore.kaipingShowCurKey, 0));
	}
}
