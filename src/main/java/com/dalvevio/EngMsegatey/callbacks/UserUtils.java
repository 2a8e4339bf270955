/*
 * Classifies the current Parse user and derives a display nickname from that status. getNickName
 * relies on getUserStatus, so each call also starts a background refresh of the user.
 */
package com.dalvevio.EngMsegatey.callbacks;

import com.parse.ParseAnonymousUtils;
import com.parse.ParseUser;

public class UserUtils {
    /**
     * Returns isnotuser when no one is signed in, otherwise one of the three signed-in states.
     */
    public static UserStatus getUserStatus() {
        ParseUser currentUser = ParseUser.getCurrentUser();
        if (currentUser == null) {
            return UserStatus.isnotuser;
        } else {
            // The refresh runs in the background, so the checks below read values already held
            // locally.
            currentUser.fetchInBackground();
            // Anonymous links are tested first, so an anonymous user never reports as
            // email-verified.
            if (ParseAnonymousUtils.isLinked(currentUser)) {
                return UserStatus.Anonymous;
            } else if (currentUser.getBoolean("emailVerified")) {
                return UserStatus.useremailverified;
            } else {
                return UserStatus.useremailnotverified;
            }
        }
    }

    /**
     * Users signed in with email, verified or not, get their stored nickname; all others, and
     * those without one, get "Unknown".
     */
    public static String getNickName(){
        String nikName;
        switch (getUserStatus()) {
            case useremailverified:
                nikName = ParseUser.getCurrentUser().getString("nikName");
                break;
            case useremailnotverified:
                nikName =  ParseUser.getCurrentUser().getString("nikName");
                break;
                case Anonymous:
                nikName = "Unknown";
            break;
            case isnotuser:
                nikName = "Unknown";
                break;
            default:
                nikName = "Unknown";
        }
        return nikName != null ? nikName : "Unknown";
    }
}
