/*
 * Maps a case option action to its localized label by choosing a string resource id and resolving
 * it through the given context.
 */
package app.casedetails;

import android.content.Context;

import app.cases.OptionListDialog;

import com.tortetra.kshitij.R;

public class CaseActionLabels
{
	public static String getCaseActionLabel(OptionListDialog.OptionAction optionAction, Context context)
	{
		int labelRes = 0;
		switch (optionAction)
		{
			case CASE_DETAILS:
				labelRes = R.string.case_details;
				break;
			case UPDATE_CASE:
				labelRes = R.string.update_case;
				break;
			case DELETE_CASE_ENTRY:
				labelRes = R.string.delete_case_entry;
				break;
			case DELETE_ENTIRE_CASE:
				labelRes = R.string.delete_entire_case;
				break;
		}
		// An action with no case here leaves labelRes at 0, which getString cannot resolve.
		return context.getString(labelRes);
	}
}
