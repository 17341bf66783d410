/*
 * Holds fixed English texts for the auto-backup notification channel and the title of its running
 * notification.
 */
package app.casedetails;

public class NotificationStrings
{
	public static String channelDescription = "Shows notifications whenever auto backup starts";
	public static final CharSequence channelName = "Autobackup Notifications";
	public static final CharSequence runningTitle = "Auto Backup Running";
}
