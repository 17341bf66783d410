/*
 * Names the premium features as plain constants, with no data or behavior.
 */
package app.enums;

public enum PremiumFeature {

    NO_ADS,

    NOTES_AND_REMINDERS,

    FEE_MANAGEMENT,

    CONTACT_ASSOCIATION,

    CLOUD_BACKUP,

    AUTO_BACKUP;

}
