package com.cyronia.engineering.banking.ssc.utils;

import android.content.res.Resources;

/**
 * Values shared by the screens. The three server addresses come from the system property
 * "ssc.server" (base URL with a trailing slash), read once when the class is loaded.
 */
public class Constants {

    public static String URL = System.getProperty("ssc.server", "http://127.0.0.1:8585/");
    public static String URL_Image = URL;
    public static String URL_LV = URL + "api/";

    // Set by the login screens.
    public static String User_Email, addmissionno;
    public static String studentUser = "student";
    public static String staffUser = "staff";

    // Payment gateway order fields.
    public static String MID = "school";
    public static String INDUSTRY_TYPE_ID = "Retail";
    public static String CHANNEL_ID = "WAP";
    public static String WEBSITE = "DEFAULT";

    // Wallet balance in rupees.
    public static String Point = "0";

    // HTML wrapped around a post description.
    public static String phle = "<html><body>";
    public static String baad = "</body></html>";

    public static int Width = Resources.getSystem().getDisplayMetrics().widthPixels;
    public static int Height = Resources.getSystem().getDisplayMetrics().heightPixels;

    public static String imageFilePath;
    public static String st_base46 = "";
    public static String Check_adapter = "";
    public static String ImageDirectory;
    public static String Ans_Status = "Yes";
    public static String Negative_Ans = "yes";
    public static String offline_status = "no";
    public static Boolean checkrefresh = false;
    public static boolean Check_Branch_IO, checkhome, checksolution;
    public static int Current_Activity, News_Comment, viewpagercurrentitem;
}
