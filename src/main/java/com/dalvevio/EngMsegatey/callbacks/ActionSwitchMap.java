package com.dalvevio.EngMsegatey.callbacks;

/**
 * Maps each MessageAction ordinal to a fixed case number, 1 to 3.
 */
class ActionSwitchMap {

    static final int[] SMS = new int[MessageAction.values().length];


    static {
        // Each entry is wrapped separately, so a missing constant leaves only its own slot at
        // zero.
        try {
            SMS[MessageAction.accept.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            SMS[MessageAction.delete.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            SMS[MessageAction.rate.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
