/*
 * Runs after the RATE row and message counters are saved and records the message id in the local
 * rate table. On a save error nothing is recorded, so the message is not marked as rated locally.
 */
package com.dalvevio.EngMsegatey.callbacks;

import com.dalvevio.EngMsegatey.data.DataManager;
import com.dalvevio.EngMsegatey.data.database.MessageDatabaseHelper;
import com.parse.ParseException;
import com.parse.SaveCallback;

class SaveRateCallback implements SaveCallback {
    final RateSaver rateSaver;

    SaveRateCallback(RateSaver rateSaver) {
        this.rateSaver = rateSaver;
    }

    @Override
    public void done(ParseException e) {
        if (e == null) {
            MessageDatabaseHelper.saveRateId(DataManager.getInstance().openDatabase(),rateSaver.sms.getObjectId());
            DataManager.getInstance().closeDatabase();
        }
    }
}
