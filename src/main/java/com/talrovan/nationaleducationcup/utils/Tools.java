package com.talrovan.nationaleducationcup.utils;

import android.content.Context;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Tools {

    /** A byte count as B, KB, MB or GB. */
    public static String formatSize(long size) {
        if (size < 1024) {
            return size + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f %s", value, units[unit]);
    }

    /**
     * The server's UTC time ("2020-03-25T08:12:34.000Z") as local "yyyy-MM-dd HH:mm:ss"; "" for
     * an empty slot; any other text is shown as it came.
     */
    public static String dealDateFormat(String oldDate) {
        if (oldDate == null || oldDate.equals("")) {
            return "";
        }
        String pattern = oldDate.contains(".") ? "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" : "yyyy-MM-dd'T'HH:mm:ss'Z'";
        SimpleDateFormat utc = new SimpleDateFormat(pattern, Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date date = utc.parse(oldDate);
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
        } catch (ParseException e) {
            return oldDate;
        }
    }

    /**
     * 录制获得路径初始路径: the app's own folder on external storage (internal files when none is
     * mounted), which needs no storage permission.
     */
    public static File LuZhiHuodeLuJiChushiLuJing(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        return dir;
    }
}
