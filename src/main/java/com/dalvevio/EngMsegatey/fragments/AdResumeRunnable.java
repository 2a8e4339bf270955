/*
 * Runnable that resumes the DataManager medium-rectangle ad when run.
 */
package com.dalvevio.EngMsegatey.fragments;

import com.dalvevio.EngMsegatey.data.DataManager;

class AdResumeRunnable implements Runnable {
    @Override
    public void run() {
        DataManager.getInstance().resumeMediumRectangle();
    }
}
