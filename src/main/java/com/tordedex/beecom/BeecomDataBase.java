/*
 * Keeps one process-wide registry that maps tags to SharedPreferences files and offers typed read
 * and write helpers for the default file. getInstance creates the instance on first use, and its
 * constructor opens the default file through BeecomApplication.getAppContext(), so that context
 * must exist by then. Other files are opened with registerSharedPerferences and fetched by tag.
 * Every write goes through apply(), which updates the in-memory values at once and writes to disk
 * in the background.
 */
package com.tordedex.beecom;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import com.tordedex.beecom.application.BeecomApplication;

//private constructor, so that other class couldn't create new instance.
public class BeecomDataBase {

    //Default Tag of shared preference
    private static final String TAG_DEFAULT_PERF = "BeecomPerferences";

    //SharedPreferences
    private Map<String,SharedPreferences> sharedPerferencesMap;

    //Single instance of BeecomDataBase
    private static BeecomDataBase beecomDataBase = null;

    //A private constructor, so that other class couldn't create new instance.
    private BeecomDataBase(){
        sharedPerferencesMap = new HashMap<String,SharedPreferences>();
        sharedPerferencesMap.put(TAG_DEFAULT_PERF, BeecomApplication.getAppContext()
                .getSharedPreferences(TAG_DEFAULT_PERF,Context.MODE_APPEND));
    }

    //function to get a single instance of BeecomDataBase
    public static BeecomDataBase getInstance(){
        // The first call builds the instance, and later calls return that same one.
        if(null == beecomDataBase){
            beecomDataBase = new BeecomDataBase();
        }
        return beecomDataBase;
    }

    public void init(){

    }

    //get default shared preference object
    public SharedPreferences getSharedPerferences(){
        return sharedPerferencesMap.get(TAG_DEFAULT_PERF);
    }

    //get the shared preference object by Tag
    public SharedPreferences getSharedPerferences(String str_tag){
        // Returns null for a tag that was never registered or has been unregistered.
        return sharedPerferencesMap.get(str_tag);
    }

    //put string into default shared preference tag and its key
    public void putSPString(String str_key, String str_value){
        sharedPerferencesMap.get(TAG_DEFAULT_PERF).edit().putString(str_key,str_value).apply();
    }

    public String getSPString(String str_key,String str_def_value){
        // Returns the given default when the key is absent. Like the other getters, it throws
        // ClassCastException if the key holds a value of another type.
        return sharedPerferencesMap.get(TAG_DEFAULT_PERF).getString(str_key,str_def_value);
    }

    public void putSPInt(String str_key,int int_value){
        sharedPerferencesMap.get(TAG_DEFAULT_PERF).edit().putInt(str_key,int_value).apply();
    }

    public int getSPInt(String str_key,int int_def_value){
        return sharedPerferencesMap.get(TAG_DEFAULT_PERF).getInt(str_key,int_def_value);
    }

    public void putSPFloat(String str_key,float f_value){
        sharedPerferencesMap.get(TAG_DEFAULT_PERF).edit().putFloat(str_key,f_value).apply();
    }

    public float getSPFloat(String str_key,float f_def_value){
        return sharedPerferencesMap.get(TAG_DEFAULT_PERF).getFloat(str_key,f_def_value);
    }

    public void putSPLong(String str_key,long long_value){
        sharedPerferencesMap.get(TAG_DEFAULT_PERF).edit().putLong(str_key,long_value).apply();
    }

    public long getSPLong(String str_key,long long_def_value){
        return sharedPerferencesMap.get(TAG_DEFAULT_PERF).getLong(str_key,long_def_value);
    }

    public void putSPStringSet(String str_key,Set<String> str_set_value){
        sharedPerferencesMap.get(TAG_DEFAULT_PERF).edit().putStringSet(str_key,str_set_value).apply();
    }

    public Set<String> getSPStringSet(String str_key,Set<String> str_set_def_value){
        // The returned set belongs to the SharedPreferences cache, so callers should copy it
        // before changing it.
        return sharedPerferencesMap.get(TAG_DEFAULT_PERF).getStringSet(str_key,str_set_def_value);
    }

    public void putSPBoolean(String str_key,boolean bool_value){
        sharedPerferencesMap.get(TAG_DEFAULT_PERF).edit().putBoolean(str_key,bool_value).apply();
    }

    public boolean getSPBoolean(String str_key,boolean bool_def_value){
        return sharedPerferencesMap.get(TAG_DEFAULT_PERF).getBoolean(str_key,bool_def_value);
    }

    public void removeSPItem(String str_key){
        sharedPerferencesMap.get(TAG_DEFAULT_PERF).edit().remove(str_key).apply();
    }

    public SharedPreferences registerSharedPerferences(String str_tag){
        // Opens the file only for a new tag, so repeated calls return the same object and callers
        // may register before every use.
        if(false == sharedPerferencesMap.containsKey(str_tag)){
            sharedPerferencesMap.put(str_tag,BeecomApplication.getAppContext()
                    .getSharedPreferences(str_tag,Context.MODE_APPEND));
        }
        return sharedPerferencesMap.get(str_tag);
    }

    public void unregisterSharedPerferences(String str_tag){
        // The default tag is never removed. Dropping any other tag only forgets the map entry and
        // leaves the stored file and its values in place.
        if(true != TAG_DEFAULT_PERF.equals(str_tag) && true == sharedPerferencesMap.containsKey(str_tag)){
            sharedPerferencesMap.remove(str_tag);
        }
    }
}
