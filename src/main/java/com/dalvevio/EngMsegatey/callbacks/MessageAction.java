package com.dalvevio.EngMsegatey.callbacks;

/**
 * Ordinals index ActionSwitchMap.CASE_NUMBERS, so any reorder changes that mapping.
 */
enum MessageAction {
    accept, delete, rate;
}
