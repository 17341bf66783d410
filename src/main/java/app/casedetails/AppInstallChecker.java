/*
 * Reports whether an app is installed by scanning the package manager's installed-application list
 * through the application-wide context; the first method takes the package name from a string
 * resource.
 */
package app.casedetails;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.tortetra.kshitij.R;
import com.tortetra.kshitij.application.LmdApplication;

import java.util.List;

public class AppInstallChecker
{
	public static boolean isEcourtsServiceInstalled()
	{
		return isPackageInstalled(LmdApplication.getContext().getString(R.string.ecourts_service_app_package_name));
	}
	public static boolean isPackageInstalled(String packagename)
	{
		PackageManager pm = LmdApplication.getContext().getPackageManager();
		List<ApplicationInfo> packages = pm.getInstalledApplications(0);
		for (ApplicationInfo packageInfo : packages)
		{
			// The match is exact and case-sensitive, and a null name never matches, so the result
			// is false.
			if (packageInfo.packageName.equals(packagename))
			{
				return true;
			}
		}
		return false;
	}

}
