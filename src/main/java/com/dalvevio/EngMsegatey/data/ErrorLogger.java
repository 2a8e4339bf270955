/*
 * Builds Parse objects of class "Erorr" that describe a failure and saves them in the background.
 * Each report carries a location string plus the app version and android.os.Build fields added by
 * addDeviceInfo, which other code can also call on its own objects. logError stores a single
 * exception's stack trace; logErrorLists stores two lists under a fixed location label.
 */
package com.dalvevio.EngMsegatey.data;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.parse.ParseObject;

import java.util.ArrayList;

public class ErrorLogger
{
    private final Context context;

    public ErrorLogger(Context c)
        {
        context = c;
    }

    public void logError(Exception e, String message)
    {
        ParseObject errorObject = createErrorObject(message);
        errorObject.put("erorr_megess", Log.getStackTraceString(e));
        // saveInBackground returns without waiting, and nothing here observes whether the save
        // fails.
        errorObject.saveInBackground();
    }

    public void logErrorLists(ArrayList failedObjects,
                              ArrayList stackTraces)
    {
        // The location label is fixed and does not depend on the caller.
        ParseObject errorObject = createErrorObject("Myresicer.AddNewmesage");
        errorObject.put("ArrayErorrObject", failedObjects);
        errorObject.put("ArrayErorrMseges", stackTraces);
        errorObject.saveInBackground();
    }

    /**
     * The location text goes in Erorr_place, and the device fields are added before the object is
     * returned.
     */
    private ParseObject createErrorObject(String message)
    {
        ParseObject erorr = new ParseObject("Erorr");
        erorr.put("Erorr_place", message);
        return addDeviceInfo(erorr);
    }

    public ParseObject addDeviceInfo(ParseObject object)
    {
        // This text is kept when context is null, and also when the package lookup throws
        // NameNotFoundException.
        String app_verstion = "Context Is null";
        try {
            if (context != null)
            {
                // Flag 0 requests only basic package info, which includes versionName.
                PackageInfo pInfo = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0);
                app_verstion = pInfo.versionName;
            }

        } catch (PackageManager.NameNotFoundException e) {}

        // Changes and returns the same object that was passed in.
        object.put("App_verstion", app_verstion);
        object.put("BRAND", android.os.Build.BRAND);
        object.put("DEVICE", android.os.Build.DEVICE);
        object.put("DISPLAY", android.os.Build.DISPLAY);
        object.put("FINGERPRINT", android.os.Build.FINGERPRINT);
        object.put("HARDWARE", android.os.Build.HARDWARE);
        object.put("HOST", android.os.Build.HOST);
        object.put("ID", android.os.Build.ID);
        object.put("MANUFACTURER", android.os.Build.MANUFACTURER);
        object.put("MODEL", android.os.Build.MODEL);
        object.put("PRODUCT", android.os.Build.PRODUCT);
        object.put("SERIAL", android.os.Build.SERIAL);
        object.put("TYPE", android.os.Build.TYPE);
        object.put("USER", android.os.Build.USER);
        object.put("android_verstion", android.os.Build.VERSION.RELEASE);
        return object;
    }

}
