package com.pelrotro.iitf2013.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.ads.AdRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonUtils {

    /**
     * Builds a default ad request
     * @param context current Context
     * @return the built request
     */
    public static AdRequest createAdRequest(Context context) {

        return new AdRequest.Builder()
                .build();
    }
    /**
     * Converts "yyyy-MM-dd HH:mm:ss" text to "hh:mm a, dd MMM yyyy" in the default locale; if
     * parsing fails, the current time is formatted instead.
     */
    public static String  formatDate(String date) {
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat format2 = new SimpleDateFormat("hh:mm a, dd MMM yyyy");
        Date d= new Date();
        try {
            d=format1.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
         return format2.format(d);
    }
    /**
     * Sends an Intent whose action is name, so receivers must register for that same action
     * string.
     */
    public static void sendBroadcast(String name,Context context){
        Intent intent = new Intent(name);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
