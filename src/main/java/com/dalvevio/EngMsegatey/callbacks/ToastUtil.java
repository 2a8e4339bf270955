/*
 * Shows a long toast for a string resource, centered horizontally with a vertical offset of 100.
 */
package com.dalvevio.EngMsegatey.callbacks;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {
    public static void showToast(int resourceId, Context context) {
        final Toast toast = Toast.makeText(context, resourceId,
                Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 100);
        toast.show();
    }
}
