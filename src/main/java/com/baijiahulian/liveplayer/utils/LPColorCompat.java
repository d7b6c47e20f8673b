/*
 * Returns the theme color for the signed-in user's role, resolved through ContextCompat: Student
 * and Visitor users get the student color resource, and every other user type gets the teacher
 * color.
 */
package com.baijiahulian.liveplayer.utils;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;

import com.baijiahulian.liveplayer.R;
import com.baijiahulian.liveplayer.context.LPConstants;
import com.baijiahulian.liveplayer.context.LPSDKContext;

public class LPColorCompat {

    @ColorInt
    public static int getMainColor(LPSDKContext sdkContext, Context context) {
        int color;
        // sdkContext must already hold a current user whose inner user is non-null, or this line
        // throws.
        if (sdkContext.getCurrentUser().getUser().type == LPConstants.LPUserType.Student ||
                sdkContext.getCurrentUser().getUser().type == LPConstants.LPUserType.Visitor) {
            color = ContextCompat.getColor(context, R.color.lp_override_main_student);
        } else {
            color = ContextCompat.getColor(context, R.color.lp_override_main_teacher);
        }

        return color;
    }
}
