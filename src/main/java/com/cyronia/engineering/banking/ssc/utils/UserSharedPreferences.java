/*
 * Wraps one SharedPreferences file with a setter and getter per login value; each setter writes
 * asynchronously with apply. Missing strings read back as empty, missing flags as false and a
 * missing id as 0.
 */
package com.cyronia.engineering.banking.ssc.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored login. Every value lives in the one preferences file "myref", which some screens
 * also read directly ("name", "boolean"), so each value has one key wherever it is read. The file
 * name given to the constructor ("playerpreferences", "playerid") is not used: all instances
 * share the same values, the player id included.
 */
public class UserSharedPreferences {

    private final SharedPreferences pref;

    public UserSharedPreferences(Context context, String name) {
        // Every instance opens the same file, so a value written through one instance is read
        // through any other.
        pref = context.getSharedPreferences("myref", Context.MODE_PRIVATE);
    }

    public static UserSharedPreferences getInstance(Context context) {
        // Makes a new wrapper on every call rather than caching one.
        return new UserSharedPreferences(context, "myref");
    }

    public void setname(String name) {
        pref.edit().putString("name", name).apply();
    }

    public String getname() {
        return pref.getString("name", "");
    }

    // The staff screens read the same name under this spelling.
    public String getName() {
        return getname();
    }

    public void setclass(String std_class) {
        pref.edit().putString("class", std_class).apply();
    }

    public String getclass() {
        return pref.getString("class", "");
    }

    public void setsection(String section) {
        pref.edit().putString("section", section).apply();
    }

    public String getsection() {
        return pref.getString("section", "");
    }

    public void setemail(String email) {
        pref.edit().putString("email", email).apply();
    }

    public String getemail() {
        return pref.getString("email", "");
    }

    public void setaddmissiono(String addmissiono) {
        pref.edit().putString("admission_no", addmissiono).apply();
    }

    public String getaddmissiono() {
        return pref.getString("admission_no", "");
    }

    public void setdob(String dob) {
        pref.edit().putString("dob", dob).apply();
    }

    public String getdob() {
        return pref.getString("dob", "");
    }

    public void setsiblingdata(String siblingdata) {
        pref.edit().putString("sibling", siblingdata).apply();
    }

    // The logged-in flag.
    public void setboolean(boolean login) {
        pref.edit().putBoolean("boolean", login).apply();
    }

    public boolean getboolean() {
        return pref.getBoolean("boolean", false);
    }

    public void setLoginType(String loginType) {
        pref.edit().putString("login_type", loginType).apply();
    }

    public String getLoginType() {
        return pref.getString("login_type", "");
    }

    public void setStdRoll(ArrayList<String> std_roll) {
        // The roll list is stored as its JSON array text under one key.
        pref.edit().putString("std_roll", new JSONArray(std_roll).toString()).apply();
    }

    public void setgroupfollow(boolean groupfollow) {
        pref.edit().putBoolean("groupfollow", groupfollow).apply();
    }

    public boolean getgroupfollow() {
        return pref.getBoolean("groupfollow", false);
    }

    public String getplayerid() {
        return pref.getString("playerid", "");
    }

    public String getcate_id() {
        return pref.getString("cate_id", "");
    }

    // The staff values, stored by the staff login.
    public void setId(Integer id) {
        // Stored as an int; getId then boxes it back into an Integer.
        pref.edit().putInt("id", id).apply();
    }

    public Integer getId() {
        return pref.getInt("id", 0);
    }

    public void setRole(String role) {
        pref.edit().putString("role", role).apply();
    }

    public String getRole() {
        return pref.getString("role", "");
    }

    public void setDate(String date) {
        pref.edit().putString("date", date).apply();
    }

    public String getDate() {
        return pref.getString("date", "");
    }

    public void setStudentClass(List<String> studentClass) {
        // Stored as JSON array text, so getStudentClass must parse it back.
        pref.edit().putString("student_class", new JSONArray(studentClass).toString()).apply();
    }

    public List<String> getStudentClass() {
        List<String> list = new ArrayList<>();
        try {
            // With no stored value the default "[]" gives an empty list.
            JSONArray array = new JSONArray(pref.getString("student_class", "[]"));
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            // When the stored text does not parse as a JSON array, the error is printed and the
            // empty list is returned.
            e.printStackTrace();
        }
        return list;
    }

    // Logout: forgets every stored value.
    public void Clear() {
        // After this, getboolean returns false and every string getter returns an empty string, as
        // on a fresh install.
        pref.edit().clear().apply();
    }
}
