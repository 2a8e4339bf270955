/*
 * Maps each MessageAction constant, by ordinal, to a fixed case number (accept 1, delete 2, rate
 * 3); a constant missing at run time leaves its slot 0.
 */
package com.dalvevio.EngMsegatey.callbacks;

class ActionSwitchMap {

    static final int[] CASE_NUMBERS = new int[MessageAction.values().length];


    static {
        try {
            CASE_NUMBERS[MessageAction.accept.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            CASE_NUMBERS[MessageAction.delete.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            CASE_NUMBERS[MessageAction.rate.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
