/*
 * Callback an activity implements to learn the nickname just entered in the dialog.
 */
package com.dalvevio.EngMsegatey.callbacks;

public interface NickNameChangeListener {
    void onNickNameChanged(String newNickName);
}
