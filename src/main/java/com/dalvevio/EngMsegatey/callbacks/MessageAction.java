package com.dalvevio.EngMsegatey.callbacks;

/**
 * Ordinals index ActionSwitchMap.SMS, so any reorder changes that mapping.
 */
enum MessageAction {
    accept, delete, rate;
}
