/*
 * Rotates through a configured list of entries for five ad kinds (banner, kaiping, chaping,
 * native, floatwin) and keeps each kind's position in PrefStore. Each kind has four stored values:
 * an entry count, a current index, a per-entry show limit and a running show count. adShow records
 * one display by bumping the stored count. adCheck tests whether one more display would pass the
 * current entry's limit, and adNext moves the stored index to the following entry and clears the
 * count. Only adNext and adShow write; adCheck reads everything and persists nothing, so moving
 * the stored position after a true result takes a separate adNext call.
 */
package cn.cmgame.billing.api.game.pak;

import android.app.Activity;
import android.content.Context;

/**
 * Holds no fields; every value it works on is read from and written to PrefStore on each call.
 */
public class AdRotator {
	/**
	 * Advances the stored index for the named kind by one, wrapping to 0 past the last entry, and
	 * resets that kind's show count to 0. All five kinds are read up front though only the
	 * matching one is used; an unknown action writes nothing, and a null action throws at
	 * toLowerCase.
	 */
	public void adNext(Activity ac, String action) {
		Logger.logDebug("----UtilTools----API----");
		// Never changed; it only appears in the log lines as the reset show count.
		int i = 0;
		
		// Position in each kind's rotation, 0 when nothing has been stored yet.
		int bn_index = PrefStore.getInt(ac,PrefStore.bannerIndexKey, 0);//当前banner要显示第几个
		int kp_index = PrefStore.getInt(ac,PrefStore.kaipingIndexKey, 0);//当前kaiping要显示第几个
		int cp_index = PrefStore.getInt(ac,PrefStore.chapingIndexKey, 0);//当前chaping要显示第几个
		int nt_index = PrefStore.getInt(ac,PrefStore.nativeIndexKey, 0);//当前native要显示第几个
		int fw_index = PrefStore.getInt(ac,PrefStore.floatwinIndexKey, 0);//当前floatwin要显示第几个
		
		// The limit key is the prefix followed by index*2 and then the digit 1, since string
		// concatenation runs left to right: index 0 gives prefix+"01", index 1 gives prefix+"21",
		// index 3 gives prefix+"61". A missing key reads as 0; in this method the limits are only
		// logged.
		int bn_show_max = PrefStore.getInt(ac,PrefStore.bannerShowMaxKeyPrefix + bn_index * 2 + 1, 0);
		int kp_show_max = PrefStore.getInt(ac,PrefStore.kaipingShowMaxKeyPrefix + kp_index * 2 + 1, 0);
		int cp_show_max = PrefStore.getInt(ac,PrefStore.chapingShowMaxKeyPrefix + cp_index * 2 + 1, 0);
		int nt_show_max = PrefStore.getInt(ac,PrefStore.nativeShowMaxKeyPrefix + nt_index * 2 + 1, 0);
		int fw_show_max = PrefStore.getInt(ac,PrefStore.floatwinShowMaxKeyPrefix + fw_index * 2 + 1, 0);
		
		// Number of entries in each kind's rotation; 0 when unset.
		int bn_max = PrefStore.getInt(ac,PrefStore.bannerMaxKey, 0);
		int kp_max = PrefStore.getInt(ac,PrefStore.kaipingMaxKey, 0);
		int cp_max = PrefStore.getInt(ac,PrefStore.chapingMaxKey, 0);
		int nt_max = PrefStore.getInt(ac,PrefStore.nativeMaxKey, 0);
		int fw_max = PrefStore.getInt(ac,PrefStore.floatwinMaxKey, 0);
		
		// Matching ignores case and surrounding spaces, so " Banner " selects the banner branch.
		action = action.toLowerCase().trim();

		if (action.equals("banner")) {
			bn_index++;
			// Wraps after the last entry: with bn_max 3, index 2 becomes 3, which is above 2, so
			// it returns to 0. With bn_max 0 the bound is -1 and the index always lands on 0.
			if (bn_index > bn_max - 1) {
				bn_index = 0;
			}
			PrefStore.putInt(ac,PrefStore.bannerIndexKey, bn_index);//保存index
			// Clearing the count makes the new entry's limit apply from zero on later adShow and
			// adCheck calls.
			PrefStore.putInt(ac,PrefStore.bannerShowCurKey, 0);//保存show_cur
			
			Logger.logDebug("adNext----banner");
			Logger.logDebug("bn_index = " + bn_index + " bn_max=" + bn_max + " bn_show_max=" + bn_show_max + " bn_show=" + i);//依次显示banner，bn_show置为0
			Logger.logDebug("adNext----over");
		}else if (action.equals("kaiping")) {
			// The remaining branches repeat the banner steps with their own index, count and
			// show-count keys.
			kp_index++;
			if (kp_index > kp_max - 1) {
				kp_index = 0;
			}
			PrefStore.putInt(ac,PrefStore.kaipingIndexKey, kp_index);//保存index
			PrefStore.putInt(ac,PrefStore.kaipingShowCurKey, 0);//保存show_cur
			
			Logger.logDebug("adNext----kaiping");
			Logger.logDebug("kp_index = " + kp_index + " kp_max=" + kp_max + " kp_show_max=" + kp_show_max + " kp_show=" + i);//依次显示kaiping，kp_show置为0
			Logger.logDebug("adNext----over");
		}else if (action.equals("chaping")) {
			cp_index++;
			if (cp_index > cp_max - 1) {
				cp_index = 0;
			}
			PrefStore.putInt(ac,PrefStore.chapingIndexKey, cp_index);//保存index
			PrefStore.putInt(ac,PrefStore.chapingShowCurKey, 0);//保存show_cur
			
			Logger.logDebug("adNext----chaping");
			Logger.logDebug("cp_index = " + cp_index + " cp_max=" + cp_max + " cp_show_max=" + cp_show_max + " cp_show=" + i);//依次显示chaping，cp_show置为0
			Logger.logDebug("adNext----over");
		}else if (action.equals("native")) {
			nt_index++;
			if (nt_index > nt_max - 1) {
				nt_index = 0;
			}
			PrefStore.putInt(ac,PrefStore.nativeIndexKey, nt_index);//保存index
			PrefStore.putInt(ac,PrefStore.nativeShowCurKey, 0);//保存show_cur
			
			Logger.logDebug("adNext----native");
			Logger.logDebug("native_index = " + nt_index + " native_max=" + nt_max + " native_show_max=" + nt_show_max + " native_show=" + i);//依次显示native，native_show置为0
			Logger.logDebug("adNext----over");
		}else if (action.equals("floatwin")) {
			fw_index++;
			if (fw_index > fw_max - 1) {
				fw_index = 0;
			}
			PrefStore.putInt(ac,PrefStore.floatwinIndexKey, fw_index);//保存index
			PrefStore.putInt(ac,PrefStore.floatwinShowCurKey, 0);//保存show_cur
			
			Logger.logDebug("adNext----floatwin");
			Logger.logDebug("floatwin_index = " + fw_index + " floatwin_max=" + fw_max + " floatwin_show_max=" + fw_show_max + " floatwin_show=" + i);//依次显示floatwin，floatwin_show置为0
			Logger.logDebug("adNext----over");
		}
	}
	
	/**
	 * Reports whether the named kind should move to another entry, working on local copies of the
	 * stored state plus one pending display. An unknown action returns false. The recomputed index
	 * and count are only logged, never stored.
	 */
	public boolean adCheck(Context ac, String action) {
		Logger.logDebug("----UtilTools----API----");
		
		// Stays false unless the selected branch decides to rotate.
		boolean b = false;
		
		int bn_index = PrefStore.getInt(ac,PrefStore.bannerIndexKey, 0);//当前banner要显示第几个
		int kp_index = PrefStore.getInt(ac,PrefStore.kaipingIndexKey, 0);//当前kaiping要显示第几个
		int cp_index = PrefStore.getInt(ac,PrefStore.chapingIndexKey, 0);//当前chaping要显示第几个
		int nt_index = PrefStore.getInt(ac,PrefStore.nativeIndexKey, 0);//当前native要显示第几个
		int fw_index = PrefStore.getInt(ac,PrefStore.floatwinIndexKey, 0);//当前floatwin要显示第几个
		
		// Shows already recorded by adShow for the current entry.
		int bn_show_cur = PrefStore.getInt(ac,PrefStore.bannerShowCurKey, 0);
		int kp_show_cur = PrefStore.getInt(ac,PrefStore.kaipingShowCurKey, 0);
		int cp_show_cur = PrefStore.getInt(ac,PrefStore.chapingShowCurKey, 0);
		int nt_show_cur = PrefStore.getInt(ac,PrefStore.nativeShowCurKey, 0);
		int fw_show_cur = PrefStore.getInt(ac,PrefStore.floatwinShowCurKey, 0);
		
		int bn_show_max = PrefStore.getInt(ac,PrefStore.bannerShowMaxKeyPrefix + bn_index * 2 + 1, 0);
		int kp_show_max = PrefStore.getInt(ac,PrefStore.kaipingShowMaxKeyPrefix + kp_index * 2 + 1, 0);
		int cp_show_max = PrefStore.getInt(ac,PrefStore.chapingShowMaxKeyPrefix + cp_index * 2 + 1, 0);
		int nt_show_max = PrefStore.getInt(ac,PrefStore.nativeShowMaxKeyPrefix + nt_index * 2 + 1, 0);
		int fw_show_max = PrefStore.getInt(ac,PrefStore.floatwinShowMaxKeyPrefix + fw_index * 2 + 1, 0);
		
		int bn_max = PrefStore.getInt(ac,PrefStore.bannerMaxKey, 0);
		int kp_max = PrefStore.getInt(ac,PrefStore.kaipingMaxKey, 0);
		int cp_max = PrefStore.getInt(ac,PrefStore.chapingMaxKey, 0);
		int nt_max = PrefStore.getInt(ac,PrefStore.nativeMaxKey, 0);
		int fw_max = PrefStore.getInt(ac,PrefStore.floatwinMaxKey, 0);
		
		action = action.toLowerCase().trim();
		
		if (action.equals("banner")) {
			Logger.logDebug("adCheck----banner original");
			Logger.logDebug("bn_index = " + bn_index + " bn_max=" + bn_max + " bn_show_max=" + bn_show_max + " bn_show_cur=" + bn_show_cur);
			Logger.logDebug("adCheck----over");
			
			// Counts the display being asked about, so the limit is compared with the count after
			// it.
			bn_show_cur++;
			
			// An index within range compares the count with this entry's limit. An index at or
			// above bn_max returns true straight away; that covers a stored 4 after the count
			// dropped to 3, and every index when bn_max is 0.
			if (bn_index <= bn_max - 1) {
				// Strictly greater, so a limit of 2 allows two recorded shows: with 2 stored, the
				// increment makes 3 > 2 and the result is true; with 1 stored, 2 is not above 2
				// and it stays false. A limit of 0 or a missing one makes every check true.
				if (bn_show_cur > bn_show_max) {
					bn_show_cur = 0;//依次显示banner，bn_show置为0
					bn_index++;
					b = true;
					// Wraps the same way adNext does, so the logged next index matches what adNext
					// would store.
					if (bn_index > bn_max - 1) {
						bn_index = 0;
					}
				}
			} else {
				bn_index = 0;
				bn_show_cur = 0;
				b = true;
			}
			
			Logger.logDebug("adCheck----banner");
			Logger.logDebug("bn_index = " + bn_index + " bn_max=" + bn_max + " bn_show_max=" + bn_show_max + " bn_show_cur=" + bn_show_cur);
			Logger.logDebug("adCheck----over");
		} else if (action.equals("kaiping")) {
			Logger.logDebug("adCheck----kaiping original");
			Logger.logDebug("kp_index = " + kp_index + " kp_max=" + kp_max + " kp_show_max=" + kp_show_max + " kp_show_cur=" + kp_show_cur);
			Logger.logDebug("adCheck----over");
			// Kaiping, chaping, native and floatwin follow the same steps as banner with their own
			// values.
			kp_show_cur++;
			
			if (kp_index <= kp_max - 1) {
				if (kp_show_cur > kp_show_max) {
					kp_show_cur = 0;//依次显示kaiping，kp_show置为0
					kp_index++;
					b = true;
					if (kp_index > kp_max - 1) {
						kp_index = 0;
					}
				}
			} else {
				kp_index = 0;
				kp_show_cur = 0;
				b = true;
			}
			
			Logger.logDebug("adCheck----kaiping");
			Logger.logDebug("kp_index = " + kp_index + " kp_max=" + kp_max + " kp_show_max=" + kp_show_max + " kp_show_cur=" + kp_show_cur);
			Logger.logDebug("adCheck----over");
		}else if (action.equals("chaping")) {
			Logger.logDebug("adCheck----chaping original");
			Logger.logDebug("cp_index = " + cp_index + " cp_max=" + cp_max + " cp_show_max=" + cp_show_max + " cp_show_cur=" + cp_show_cur);
			Logger.logDebug("adCheck----over");
			cp_show_cur++;
			
			if (cp_index <= cp_max - 1) {
				if (cp_show_cur > cp_show_max) {
					cp_show_cur = 0;//依次显示chaping，cp_show置为0
					cp_index++;
					b = true;
					if (cp_index > cp_max - 1) {
						cp_index = 0;
					}
				}
			} else {
				cp_index = 0;
				cp_show_cur = 0;
				b = true;
			}
			
			Logger.logDebug("adCheck----chaping");
			Logger.logDebug("cp_index = " + cp_index + " cp_max=" + cp_max + " cp_show_max=" + cp_show_max + " cp_show_cur=" + cp_show_cur);
			Logger.logDebug("adCheck----over");
		}else if (action.equals("native")) {
			Logger.logDebug("adCheck----native original");
			Logger.logDebug("native_index = " + nt_index + " native_max=" + nt_max + " native_show_max=" + nt_show_max + " native_show_cur=" + nt_show_cur);
			Logger.logDebug("adCheck----over");
			nt_show_cur++;
			
			if (nt_index <= nt_max - 1) {
				if (nt_show_cur > nt_show_max) {
					nt_show_cur = 0;//依次显示native，native_show置为0
					nt_index++;
					b = true;
					if (nt_index > nt_max - 1) {
						nt_index = 0;
					}
				}
			} else {
				nt_index = 0;
				nt_show_cur = 0;
				b = true;
			}
			
			Logger.logDebug("adCheck----native");
			Logger.logDebug("native_index = " + nt_index + " native_max=" + nt_max + " native_show_max=" + nt_show_max + " native_show_cur=" + nt_show_cur);
			Logger.logDebug("adCheck----over");
		}else if (action.equals("floatwin")) {
			Logger.logDebug("adCheck----floatwin original");
			Logger.logDebug("floatwin_index = " + fw_index + " floatwin_max=" + fw_max + " floatwin_show_max=" + fw_show_max + " floatwin_show_cur=" + fw_show_cur);
			Logger.logDebug("adCheck----over");
			fw_show_cur++;
			
			if (fw_index <= fw_max - 1) {
				if (fw_show_cur > fw_show_max) {
					fw_show_cur = 0;//依次显示floatwin，floatwin_show置为0
					fw_index++;
					b = true;
					if (fw_index > fw_max - 1) {
						fw_index = 0;
					}
				}
			} else {
				fw_index = 0;
				fw_show_cur = 0;
				b = true;
			}
			
			Logger.logDebug("adCheck----floatwin");
			Logger.logDebug("floatwin_index = " + fw_index + " floatwin_max=" + fw_max + " floatwin_show_max=" + fw_show_max + " floatwin_show_cur=" + fw_show_cur);
			Logger.logDebug("adCheck----over");
		}
		
		return b;
	}
	
	/**
	 * Records one display of the named kind by adding one to its stored show count; the index,
	 * limit and entry count are read only for the log. Always returns false, since b is never set.
	 */
	public boolean adShow(Activity ac, String action) {
		Logger.logDebug("----UtilTools----API----");
		
		boolean b = false;
		
		int bn_index = PrefStore.getInt(ac,PrefStore.bannerIndexKey, 0);//当前banner要显示第几个
		int kp_index = PrefStore.getInt(ac,PrefStore.kaipingIndexKey, 0);//当前kaiping要显示第几个
		int cp_index = PrefStore.getInt(ac,PrefStore.chapingIndexKey, 0);//当前chaping要显示第几个
		int nt_index = PrefStore.getInt(ac,PrefStore.nativeIndexKey, 0);//当前native要显示第几个
		int fw_index = PrefStore.getInt(ac,PrefStore.floatwinIndexKey, 0);//当前floatwin要显示第几个
		
		int bn_show_cur = PrefStore.getInt(ac,PrefStore.bannerShowCurKey, 0);
		int kp_show_cur = PrefStore.getInt(ac,PrefStore.kaipingShowCurKey, 0);
		int cp_show_cur = PrefStore.getInt(ac,PrefStore.chapingShowCurKey, 0);
		int nt_show_cur = PrefStore.getInt(ac,PrefStore.nativeShowCurKey, 0);
		int fw_show_cur = PrefStore.getInt(ac,PrefStore.floatwinShowCurKey, 0);
		
		int bn_show_max = PrefStore.getInt(ac,PrefStore.bannerShowMaxKeyPrefix + bn_index * 2 + 1, 0);
		int kp_show_max = PrefStore.getInt(ac,PrefStore.kaipingShowMaxKeyPrefix + kp_index * 2 + 1, 0);
		int cp_show_max = PrefStore.getInt(ac,PrefStore.chapingShowMaxKeyPrefix + cp_index * 2 + 1, 0);
		int nt_show_max = PrefStore.getInt(ac,PrefStore.nativeShowMaxKeyPrefix + nt_index * 2 + 1, 0);
		int fw_show_max = PrefStore.getInt(ac,PrefStore.floatwinShowMaxKeyPrefix + fw_index * 2 + 1, 0);
		
		int bn_max = PrefStore.getInt(ac,PrefStore.bannerMaxKey, 0);
		int kp_max = PrefStore.getInt(ac,PrefStore.kaipingMaxKey, 0);
		int cp_max = PrefStore.getInt(ac,PrefStore.chapingMaxKey, 0);
		int nt_max = PrefStore.getInt(ac,PrefStore.nativeMaxKey, 0);
		int fw_max = PrefStore.getInt(ac,PrefStore.floatwinMaxKey, 0);
		
		action = action.toLowerCase().trim();
		
		if (action.equals("banner")) {
			Logger.logDebug("adShow----banner original");
			Logger.logDebug("bn_index = " + bn_index + " bn_max=" + bn_max + " bn_show_max=" + bn_show_max + " bn_show_cur=" + bn_show_cur);
			Logger.logDebug("adShow----over");
			
			bn_show_cur++;
			// This stored count is what later adCheck calls measure against the limit; it only
			// goes back to 0 through adNext.
			PrefStore.putInt(ac,PrefStore.bannerShowCurKey, bn_show_cur);//保存show_cur
			
			Logger.logDebug("adShow----banner");
			Logger.logDebug("bn_index = " + bn_index + " bn_max=" + bn_max + " bn_show_max=" + bn_show_max + " bn_show_cur=" + bn_show_cur);
			Logger.logDebug("adShow----over");
		} else if (action.equals("kaiping")) {
			Logger.logDebug("adCheck----kaiping original");
			Logger.logDebug("kp_index = " + kp_index + " kp_max=" + kp_max + " kp_show_max=" + kp_show_max + " kp_show_cur=" + kp_show_cur);
			Logger.logDebug("adCheck----over");
			
			kp_show_cur++;
			PrefStore.putInt(ac,PrefStore.kaipingShowCurKey, kp_show_cur);//保存show_cur
			
			Logger.logDebug("adCheck----kaiping");
			Logger.logDebug("kp_index = " + kp_index + " kp_max=" + kp_max + " kp_show_max=" + kp_show_max + " kp_show_cur=" + kp_show_cur);
			Logger.logDebug("adCheck----over");
		}else if (action.equals("chaping")) {
			Logger.logDebug("adCheck----chaping original");
			Logger.logDebug("cp_index = " + cp_index + " cp_max=" + cp_max + " cp_show_max=" + cp_show_max + " cp_show_cur=" + cp_show_cur);
			Logger.logDebug("adCheck----over");
			
			// Persists the incremented chaping count, the same step as in the banner branch.
			cp_show_cur++;
			PrefStore.putInt(ac,PrefStore.chapingShowCurKey, cp_show_cur);//保存show_cur
			
			Logger.logDebug("adCheck----chaping");
			Logger.logDebug("cp_index = " + cp_index + " cp_max=" + cp_max + " cp_show_max=" + cp_show_max + " cp_show_cur=" + cp_show_cur);
			Logger.logDebug("adCheck----over");
		}else if (action.equals("native")) {
			Logger.logDebug("adCheck----native original");
			Logger.logDebug("native_index = " + nt_index + " native_max=" + nt_max + " native_show_max=" + nt_show_max + " native_show_cur=" + nt_show_cur);
			Logger.logDebug("adCheck----over");
			
			nt_show_cur++;
			PrefStore.putInt(ac,PrefStore.nativeShowCurKey, nt_show_cur);//保存show_cur
			
			Logger.logDebug("adCheck----native");
			Logger.logDebug("native_index = " + nt_index + " native_max=" + nt_max + " native_show_max=" + nt_show_max + " native_show_cur=" + nt_show_cur);
			Logger.logDebug("adCheck----over");
		}else if (action.equals("floatwin")) {
			Logger.logDebug("adCheck----floatwin original");
			Logger.logDebug("floatwin_index = " + fw_index + " floatwin_max=" + fw_max + " floatwin_show_max=" + fw_show_max + " floatwin_show_cur=" + fw_show_cur);
			Logger.logDebug("adCheck----over");
			
			fw_show_cur++;
			PrefStore.putInt(ac,PrefStore.floatwinShowCurKey, fw_show_cur);//保存show_cur
			
			Logger.logDebug("adCheck----floatwin");
			Logger.logDebug("floatwin_index = " + fw_index + " floatwin_max=" + fw_max + " floatwin_show_max=" + fw_show_max + " floatwin_show_cur=" + fw_show_cur);
			Logger.logDebug("adCheck----over");
		}
		
		return b;
	}
}
