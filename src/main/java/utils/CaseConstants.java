package utils;

import java.util.Arrays;
import java.util.List;

import app.court.group.GroupTypeItem;
import casedetails.DateRangeHelper;

/**
 * The case groups the user can list cases by.
 */
public class CaseConstants {

    public static List<GroupTypeItem> getGroupTypeItems() {
        return Arrays.asList(new GroupTypeItem("All", "All <b>active</b> cases in a period"),
                DateRangeHelper.DISPOSED_GROUP, DateRangeHelper.LEFT_GROUP);
    }
}
