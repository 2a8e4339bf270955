/*
 * Acts on a RATE query result. An empty list means no rating exists yet, so it creates a RATE row,
 * updates the message's counters and saves both together, after which SaveRateCallback records the
 * message id locally. A non-empty list records the id locally straight away. Query errors are
 * ignored.
 */
package com.dalvevio.EngMsegatey.callbacks;

import com.dalvevio.EngMsegatey.data.DataManager;
import com.dalvevio.EngMsegatey.data.database.MessageDatabaseHelper;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

class RateSaver implements FindCallback<ParseObject> {
    final String description;
    final int category;
    final float rate;
    /**
     * Both stored in the RATE row and saved alongside it with updated counters.
     */
    final ParseObject sms;
    final RatingDialogFragment owner;

    RateSaver(RatingDialogFragment owner, ParseObject sms, float rate, int category, String description) {
        this.owner = owner;
        this.sms = sms;
        this.rate = rate;
        this.category = category;
        this.description = description;
    }

    public void done(List list, ParseException exception) {
        if (exception == null) {
            if (list.size() == 0) {

                List objects = new ArrayList();
                ParseObject object = new ParseObject("RATE");
                object.put("user", ParseUser.getCurrentUser());
                object.put("SMS", sms);
                object.put("rate", rate);
                object.put("MSG_CAT", category);
                object.put("Description", description + ".");
                objects.add(object);
                sms.increment("users");
                // Example: a 4.0 rating adds 1 to users and 4.0 to stares, so stares divided by
                // users stays the mean rating.
                sms.increment("stares", rate);
                objects.add(sms);
                ParseObject.saveAllInBackground(objects, new SaveRateCallback(this));

            } else {
                // A rating already exists on the server, so only the local table is brought in
                // step.
                MessageDatabaseHelper.saveRateId(DataManager.getInstance().openDatabase(), sms.getObjectId());
                // Paired with the openDatabase call on the line above.
                DataManager.getInstance().closeDatabase();
            }
        }
    }
}
