/*
 * Four states of the current Parse user, as decided by UserUtils.getUserStatus.
 */
package com.dalvevio.EngMsegatey.callbacks;

public enum UserStatus {
isnotuser, Anonymous, useremailverified, useremailnotverified
    }
