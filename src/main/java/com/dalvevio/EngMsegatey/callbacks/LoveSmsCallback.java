/*
 * Copies a fetched message into a new LoveSMS object marked Accepted and saves it in the
 * background; fetch errors are ignored.
 */
package com.dalvevio.EngMsegatey.callbacks;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

class LoveSmsCallback implements GetCallback<ParseObject> {
    final RatingDialogFragment owner;

    LoveSmsCallback(RatingDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void done(ParseObject parseObject, ParseException e) {
        if (e == null) {
            ParseObject sms = new ParseObject("LoveSMS");
            sms.put("MESSAGE", parseObject.get("MESSAGE"));
            sms.put("MSG_CAT", parseObject.getInt("MSG_CAT"));
            // Nickname precedence: the sharing user's nikName, then the message's own Nikname,
            // then "Unknown User". Example: with no userShare and a null Nikname, the result is
            // "Unknown User".
            String nikName=parseObject.getParseObject("userShare")!=null&&parseObject.getParseObject("userShare").getString("nikName")!=null?parseObject.getParseObject("userShare").getString("nikName"):parseObject.getString("Nikname")!=null?parseObject.getString("Nikname"):"Unknown User";
            sms.put("Nikname",nikName);
            sms.put("objectId", parseObject.getObjectId());
            sms.put("Accepted", true);
            sms.saveInBackground();
        }
    }
}
