/*
 * Writes reminder events into the system calendar through the calendar content provider. The first
 * addCalendarEvent gets a calendar id from checkCalendarAccount. If that query finds none, it
 * creates a local calendar with addCalendarAccount. It then inserts an event row, and a reminder
 * row tied to that event's new id. The second overload takes the calendar id from the caller and
 * reports insert exceptions through CrashReport, and deleteCalendarEvent removes events by exact
 * title. The public methods return nothing, so a failed step just ends the call.
 */
package com.hk.brivonix.bizbase.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Reminders;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.Calendar;
import java.util.TimeZone;

public class CalendarUtils {

    /**
     * Content URIs for the calendars, events and reminders tables; every query, insert and delete
     * in this class goes through one of them.
     */
    private static String CALENDERURL = "content://com.android.calendar/calendars";
    private static String CALENDEREVENTURL = "content://com.android.calendar/events";
    private static String CALENDERREMINDURL = "content://com.android.calendar/reminders";

    /**
     * Name, account name and display name given to the calendar that addCalendarAccount creates;
     * CALENDARS_ACCOUNT_TYPE is sent only as a URI query parameter.
     */
    private static String CALENDARS_NAME = "GSX_APP";
    private static String CALENDARS_ACCOUNT_TYPE = "gsx";
    private static String CALENDARS_ACCOUNT_NAME = "gsx";
    private static String CALENDARS_DISPLAY_NAME = "GSX";

    /**
     * 新增本地账户添加数据到日历
     */
    private static long addCalendarAccount(Context context) {
        // Returns the new calendar's row id, -1 when the provider returns no URI, or -2 on API 23+
        // when WRITE_CALENDAR is not granted; checkAndAddCalendarAccount treats both negatives as
        // failure.
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        value.put(CalendarContract.Calendars.NAME, CALENDARS_NAME);
        value.put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDARS_DISPLAY_NAME);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.parseColor("#515bd4"));// 日历颜色
        // Owner access gives the account full control over the calendar, and VISIBLE 1 makes its
        // events displayed.
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(CalendarContract.Calendars.CAN_MODIFY_TIME_ZONE, 1);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDARS_ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 1);
        value.put(CalendarContract.Calendars.MAX_REMINDERS, 8);
        value.put(CalendarContract.Calendars.ALLOWED_REMINDERS, "0,1,2,3,4");
        value.put(CalendarContract.Calendars.ALLOWED_AVAILABILITY, "0,1,2");
        value.put(CalendarContract.Calendars.ALLOWED_ATTENDEE_TYPES, "0,1,2");

        Uri calendarUri = Uri.parse(CALENDERURL);
        // The calendar provider accepts new calendar rows only from a sync adapter, so the URI
        // marks the caller as one and names the account it acts for.
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE)
                .build();
        Uri result;
        // Below API 23 the permission is granted at install time, so only newer versions check it
        // at run time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.checkSelfPermission(Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                return -2;
            }
            result = context.getContentResolver().insert(calendarUri, value);
        } else {
            result = context.getContentResolver().insert(calendarUri, value);
        }
        return result == null ? -1 : ContentUris.parseId(result);
    }

    /**
     * 检查是否有日历账户
     */
    public static int checkCalendarAccount(Context context) {
        // Returns the _ID of the first row from an unfiltered calendars query, whichever account
        // owns it, or -1 when the cursor is null or empty.
        int id = -1;
        Cursor cursor = context.getContentResolver().query(Uri.parse(CALENDERURL), null, null, null, null);
        if (cursor == null) {
            if (cursor != null) {
                cursor.close();
            }
            return id;
        }
        try {
            int count = cursor.getCount();
            if (count > 0) {
                cursor.moveToFirst();
                return cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));
            } else {
                return id;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static int checkAndAddCalendarAccount(Context context) {
        // An existing calendar is reused; otherwise one is created and the table is queried again,
        // so the id returned is again the first row's. Example: with no calendars and a successful
        // insert, the second query returns the new row's id. Either negative from
        // addCalendarAccount (-1 or -2) becomes -1.
        int oldId = checkCalendarAccount(context);
        if (oldId >= 0) {
            return oldId;
        } else {
            long addId = addCalendarAccount(context);

            if (addId >= 0) {
                return checkCalendarAccount(context);
            } else {
                return -1;
            }
        }
    }

    /**
     * 添加日历事件
     *
     * @param description 日历描述
     * @param location    日历地点
     * @param start       触发日历开始事件
     * @param end         触发日历结束事件
     * @param minutes     提醒几分钟前
     */
    @SuppressLint("MissingPermission")
    public static void addCalendarEvent(Context context, @NonNull String text,
                                        String description, String location, long start, long end, int minutes) {
        // Returns without writing when the title is empty, either time is zero or negative, or end
        // is before start; end equal to start is accepted.
        if (TextUtils.isEmpty(text) || start <= 0 || end <= 0 || end < start) {
            return;
        }

        if (context == null) {
            return;
        }

        // Finds or creates the target calendar; a negative id means none could be found or made.
        int calId = checkAndAddCalendarAccount(context);
        if (calId < 0) {
            return;
        }

        // Setting and reading the time through Calendar yields the same millisecond values, so
        // DTSTART and DTEND equal start and end.
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(start);
        long startTime = mCalendar.getTime().getTime();
        mCalendar.setTimeInMillis(end);
        long endTime = mCalendar.getTime().getTime();

        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.TITLE, text);
        event.put(CalendarContract.Events.DESCRIPTION, description);
        event.put(CalendarContract.Events.EVENT_LOCATION, location);
        event.put(CalendarContract.Events.CALENDAR_ID, calId);

        event.put(CalendarContract.Events.DTSTART, startTime);
        event.put(CalendarContract.Events.DTEND, endTime);
        // HAS_ALARM is set before the reminder row below exists, and it stays set even if the
        // reminder insert fails.
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        // The provider requires EVENT_TIMEZONE on insert; the device's default zone is used.
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        event.put(CalendarContract.Events.ACCESS_LEVEL, CalendarContract.Events.ACCESS_DEFAULT);

        // 0 is Events.STATUS_TENTATIVE.
        event.put(CalendarContract.Events.STATUS, 0);
        event.put(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);

        Uri newEvent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.checkSelfPermission(Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            newEvent = context.getContentResolver().insert(Uri.parse(CALENDEREVENTURL), event);
        } else {
            newEvent = context.getContentResolver().insert(Uri.parse(CALENDEREVENTURL), event);
        }
        // A null URI means the provider did not create the event, so no reminder is added.
        if (newEvent == null) {
            return;
        }

        ContentValues values = new ContentValues();
        // The reminder refers to the event by the id parsed from the returned event URI; MINUTES
        // is how long before DTSTART the alert fires.
        values.put(Reminders.EVENT_ID, ContentUris.parseId(newEvent));
        values.put(Reminders.MINUTES, minutes);
        values.put(Reminders.METHOD, Reminders.METHOD_ALERT);

        // The result of the reminder insert is not acted on; the event is kept either way.
        Uri uri = context.getContentResolver().insert(Uri.parse(CALENDERREMINDURL), values);
        if (uri == null) {
        }
    }

    /**
     * 添加日历事件
     *
     * @param description 日历描述
     * @param location    日历地点
     * @param start       触发日历开始事件
     * @param end         触发日历结束事件
     * @param minutes     提醒几分钟前
     */
    @SuppressLint("MissingPermission")
    public static void addCalendarEvent(Context context, int calId, @NonNull String text,
                                        String description, String location, long start, long end, int minutes) {
        // Same checks as the overload above; calId is used as given, with no lookup or creation of
        // a calendar.
        if (TextUtils.isEmpty(text) || start <= 0 || end <= 0 || end < start) {
            return;
        }

        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(start);
        long startTime = mCalendar.getTime().getTime();
        mCalendar.setTimeInMillis(end);
        long endTime = mCalendar.getTime().getTime();

        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.TITLE, text);
        event.put(CalendarContract.Events.DESCRIPTION, description);
        event.put(CalendarContract.Events.EVENT_LOCATION, location);
        event.put(CalendarContract.Events.CALENDAR_ID, calId);

        event.put(CalendarContract.Events.DTSTART, startTime);
        event.put(CalendarContract.Events.DTEND, endTime);
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        event.put(CalendarContract.Events.ACCESS_LEVEL, CalendarContract.Events.ACCESS_DEFAULT);

        event.put(CalendarContract.Events.STATUS, 0);
        event.put(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);

        Uri newEvent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.checkSelfPermission(Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // Provider exceptions are reported through CrashReport instead of thrown, which leaves
            // newEvent null so the method returns below.
            try {
                newEvent = context.getContentResolver().insert(Uri.parse(CALENDEREVENTURL), event);
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
            }
        } else {
            try {
                newEvent = context.getContentResolver().insert(Uri.parse(CALENDEREVENTURL), event);
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
            }
        }
        if (newEvent == null) {
            return;
        }

        ContentValues values = new ContentValues();
        values.put(Reminders.EVENT_ID, ContentUris.parseId(newEvent));
        values.put(Reminders.MINUTES, minutes);
        values.put(Reminders.METHOD, Reminders.METHOD_ALERT);

        // A failed reminder insert is only reported; the event row stays.
        try {
            context.getContentResolver().insert(Uri.parse(CALENDERREMINDURL), values);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }

    }

    /**
     * Deletes every event readable through the provider whose title equals title exactly; a null
     * or empty title matches nothing, though the whole table is still scanned.
     */
    public static void deleteCalendarEvent(Context context, String title) {
        if (context == null) {
            return;
        }
        // The events query has no selection, so the title match is done row by row in the loop
        // below.
        Cursor eventCursor = context.getContentResolver().query(Uri.parse(CALENDEREVENTURL), null, null, null, null);
        if (eventCursor == null) {
            if (eventCursor != null) {
                eventCursor.close();
            }
            return;
        }
        try {
            if (eventCursor.getCount() > 0) {
                eventCursor.moveToFirst();
                while (!eventCursor.isAfterLast()) {
                    String eventTitle = eventCursor.getString(eventCursor.getColumnIndex("title"));
                    if (!TextUtils.isEmpty(title) && title.equals(eventTitle)) {
                        // Calendars._ID is the column name "_id", the same name the events table
                        // uses for its row id.
                        int id = eventCursor.getInt(eventCursor.getColumnIndex(CalendarContract.Calendars._ID));
                        Uri deleteUri = ContentUris.withAppendedId(Uri.parse(CALENDEREVENTURL), id);
                        int rows = context.getContentResolver().delete(deleteUri, null, null);
                        if (rows == -1) {
                            return;
                        }
                    }
                    eventCursor.moveToNext();
                }
            }

        } finally {
            // The finally block closes the cursor on every exit, including the early return inside
            // the loop.
            if (eventCursor != null) {
                eventCursor.close();
            }
        }
    }

}
