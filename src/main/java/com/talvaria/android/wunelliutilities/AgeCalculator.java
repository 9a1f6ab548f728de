/*
 * Computes the whole years between a birth date and the current time. It returns -1 for a date in
 * the future or when any exception occurs.
 */
package com.talvaria.android.wunelliutilities;

import java.util.Calendar;

public class AgeCalculator {
    public static int calculateAge(Calendar dob) {
        int age = -1;
        try {
            // Works on a clone so the caller's Calendar is not changed. A null dob throws here,
            // the empty catch swallows it, and age stays -1.
            Calendar cloneDob = (Calendar)dob.clone();
            Calendar now = Calendar.getInstance();
            if (cloneDob.after(now)) {
                age = -1;
            } else {
                age = now.get(Calendar.YEAR) - cloneDob.get(Calendar.YEAR);
                // Drops one year when this year's birthday has not come yet. For example, dob
                // month 5 day 15 and now month 5 day 10, 24 years apart, gives 24 - 1 = 23.
                if (now.get(Calendar.MONTH) < cloneDob.get(Calendar.MONTH)) {
                    age -= 1;
                } else if (now.get(Calendar.MONTH) == cloneDob.get(Calendar.MONTH) &&
                           now.get(Calendar.DAY_OF_MONTH) < cloneDob.get(Calendar.DAY_OF_MONTH)) {
                    age -= 1;
                }
            }
        } catch(Exception e) {
        }
        return age;
    }
}
