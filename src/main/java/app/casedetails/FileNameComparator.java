/*
 * Orders contacts by name, ignoring case by lower-casing both names in the default locale; a null
 * name throws.
 */
package app.casedetails;

import app.court.model.Contact;

import java.util.Comparator;

public class FileNameComparator implements Comparator<Contact>
{
	@Override
	public int compare (Contact o1, Contact o2)
	{
		String s1 = o1.getContactName().toLowerCase (), s2 = o2.getContactName().toLowerCase ();
		return s1.compareTo (s2);
	}
}
