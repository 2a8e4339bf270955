/*
 * Saves a new Reporte row and increments the message's Reporte counter together, but only when the
 * lookup found no earlier report. A non-empty result or a query error saves nothing.
 */
package com.dalvevio.EngMsegatey.callbacks;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

class ReportSaver implements FindCallback<ParseObject> {
    final String text;
    final ParseObject messageObject;
    final ParseUser user;
    final ReportDialog fragment;

    ReportSaver(ReportDialog fragment, ParseUser user, ParseObject messageObject, String text) {
        this.fragment = fragment;
        this.user = user;
        this.messageObject = messageObject;
        this.text = text;
    }

    public void done(List list, ParseException exception) {
        if (exception == null && list.size() == 0) {
            List objects = new ArrayList();
            ParseObject object = new ParseObject("Reporte");
            object.put("user", user);
            object.put("SMS", messageObject);
            object.put("Description", text + ".");
            objects.add(object);
            // Saved in the same batch as the new row, so the counter update travels with the
            // report.
            messageObject.increment("Reporte");
            objects.add(messageObject);
            ParseObject.saveAllInBackground(objects);
        }
    }


}
