/*
 * Keeps the user's access level and several feature flags in PreferenceStore under fixed keys.
 * Values are read back through the application context on every call, not cached. Premium gates
 * such as notes and contact association come from the access level, while ads depend on a separate
 * subscribed flag and an ads-disabled flag. Level changes are posted on the default EventBus as a
 * SubscriptionStatusEvent.
 */
package app.subscription;

import android.content.Context;

import com.tortetra.kshitij.application.LmdApplication;

import org.greenrobot.eventbus.EventBus;

import events.SubscriptionStatusEvent;
import prefs.PreferenceStore;

/**
 * The licence manager: the access level ("current_user_type") and the flags read by the app's
 * gates, kept in preferences. The level starts unpaid; only the purchase path raises it.
 */
public class SubscriptionManager {

    private static final String KEY_ACCESS_LEVEL = "current_user_type";
    private static final String KEY_IS_SUBSCRIBED = "IS_SUBSCRIBED";
    private static final String KEY_SUBSCRIBED_SKU = "SUBSCRIBED_SKU";
    private static final String KEY_ADS_DISABLED = "ARE_ADS_DISABLED";
    private static final String KEY_AUTO_BACKUP = "IS_AUTO_BACKUP_ENABLED";

    private static SubscriptionManager instance;

    /**
     * The instance is created lazily under the class lock. It holds no state of its own, since
     * every value lives in preferences.
     */
    public static synchronized SubscriptionManager getInstance() {
        if (instance == null) {
            instance = new SubscriptionManager();
        }
        return instance;
    }

    private Context context() {
        return LmdApplication.getContext();
    }

    public String getDefaultAccessLevel() {
        return "free_user";
    }

    public String getAccessLevel() {
        String level = PreferenceStore.getString(context(), KEY_ACCESS_LEVEL);
        return level == null ? getDefaultAccessLevel() : level;
    }

    /**
     * Stores the level and, when it changed, posts a SubscriptionStatusEvent with both levels.
     * Back at the default level the subscription has ended.
     */
    public void setAccessLevel(String accessLevel) {
        // The old level is read before the write so the change check compares against it. For
        // example, going from subscribed_user to free_user clears IS_SUBSCRIBED and posts an event
        // carrying both levels, while free_user to free_user posts nothing.
        String previous = getAccessLevel();
        PreferenceStore.putString(context(), KEY_ACCESS_LEVEL, accessLevel);
        if (getDefaultAccessLevel().equals(accessLevel)) {
            setSubscribed(false);
        }
        if (!previous.equals(accessLevel)) {
            EventBus.getDefault().post(new SubscriptionStatusEvent(previous, accessLevel));
        }
    }

    public boolean isSubscribed() {
        return PreferenceStore.getBoolean(context(), KEY_IS_SUBSCRIBED);
    }

    public void setSubscribed(boolean subscribed) {
        PreferenceStore.putBoolean(context(), KEY_IS_SUBSCRIBED, subscribed);
    }

    public void setSubscribedSku(String sku) {
        PreferenceStore.putString(context(), KEY_SUBSCRIBED_SKU, sku);
    }

    private boolean hasPremiumAccess() {
        String level = getAccessLevel();
        // Any other stored string, including the default free_user, denies the premium features.
        return "trial_user".equals(level) || "subscribed_user".equals(level);
    }

    public boolean isNotesEnabled() {
        return hasPremiumAccess();
    }

    public boolean isContactAssociationEnabled() {
        return hasPremiumAccess();
    }

    /**
     * The flag is stored inverted, as "ads disabled", so setAdsEnabled(true) writes false.
     */
    public boolean areAdsEnabled() {
        return !PreferenceStore.getBoolean(context(), KEY_ADS_DISABLED);
    }

    public void setAdsEnabled(boolean enabled) {
        PreferenceStore.putBoolean(context(), KEY_ADS_DISABLED, !enabled);
    }

    /** Ads show to users without a paid level, unless they were switched off. */
    public boolean isAdsAllowed() {
        // This checks IS_SUBSCRIBED, not the access level, so a trial_user level on its own does
        // not hide ads.
        return areAdsEnabled() && !isSubscribed();
    }

    public boolean isAutoBackupEnabled() {
        return PreferenceStore.getBoolean(context(), KEY_AUTO_BACKUP);
    }

    public void setAutoBackupEnabled(boolean enabled) {
        PreferenceStore.putBoolean(context(), KEY_AUTO_BACKUP, enabled);
    }

    public String getAutoBackupState() {
        return isAutoBackupEnabled() ? "enabled" : "disabled";
    }
}
