/*
 * Saves a new, not yet accepted message row to Parse. The instance form keeps the category and
 * text and logs in anonymously; its login callback then calls the static submitMessage with the
 * signed-in user.
 */
package com.dalvevio.EngMsegatey.callbacks;

import com.parse.ParseAnonymousUtils;
import com.parse.ParseObject;
import com.parse.ParseUser;

public class MessageSubmitter {
    final String categoryId;
    final int messageCategory;
    final String messageText;


    public MessageSubmitter(String categoryId, int messageCategory, String messageText) {
        this.categoryId = categoryId;
        this.messageCategory = messageCategory;
        this.messageText = messageText;

    }

    /**
     * Links the row to its author, its nickname and a CAT pointer built from categoryId; the save
     * has no callback, so nothing reports its result.
     */
    public static void submitMessage(ParseUser user, String categoryId, int messageCategory, String messageText) {

        final ParseObject msg = new ParseObject("MSGES");
        msg.put("MESSAGE", messageText);
        msg.put("MSG_CAT", messageCategory);
        msg.put("Nikname", UserUtils.getNickName());
        msg.put("userShare", user);
        msg.put("Accepted", false);
        msg.put("CATOGREY", ParseObject.createWithoutData("CAT", categoryId));
        msg.saveInBackground();

    }

    // Logs in anonymously, then submits the message
    public void submit() {
        ParseAnonymousUtils.logIn(new SubmitAfterLoginCallback(this));
    }
}
