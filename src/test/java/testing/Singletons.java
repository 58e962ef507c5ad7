/*
 * Nulls selected static fields in a fixed list of SDK classes by reflection, and then clears
 * OnlineConfig's fetch timestamp.
 */
package testing;

import com.drateno.utils.common.SecureStorage;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Drops the SDK's singletons (and the storage they hold), so that each test starts as a new process
 * would, although Robolectric keeps the loaded classes between tests.
 */
public class Singletons {

    /**
     * Each name is loaded with Class.forName, so a class that is not on the test classpath makes
     * reset() throw IllegalStateException.
     */
    private static final String[] CLASSES = {
            "com.drateno.advert.helper.AdvertHelper", "com.drateno.advert.adapter.AdapterManager",
            "com.drateno.config.OnlineConfig", "com.drateno.network.http.client.HttpManager",
            "com.drateno.utils.common.SecureStorage", "com.drateno.analytics.ga.GaAnalytics",
            "com.drateno.analytics.ga.AnalyticsSessionManager", "com.drateno.advert.plugin.vungle.VungleAdapter",
            "com.drateno.advert.plugin.oneway.OnewayAdapter", "com.drateno.advert.plugin.cmgame.CmgameAdapter",
            "com.drateno.advert.plugin.inmobi.InmobiAdapter", "com.drateno.advert.plugin.tad.TadAdapter",
            "com.callato.message.MUtils", "com.leadjoy.mk.MainActivity"};

    public static void reset() {
        try {
            for (String name : CLASSES) {
                Class<?> type = Class.forName(name);
                for (Field field : type.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    // Only static, non-final fields typed as the class itself or SecureStorage are
                    // cleared; for example, OnlineConfig's instance field is cleared, but its long
                    // lastRequestTime is not, hence the separate reset below.
                    if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)
                            && (field.getType() == type || field.getType() == SecureStorage.class)) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
            // OnlineConfig's 20-minute throttle between two fetches.
            Field throttle = Class.forName("com.drateno.config.OnlineConfig").getDeclaredField("lastRequestTime");
            throttle.setAccessible(true);
            throttle.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
