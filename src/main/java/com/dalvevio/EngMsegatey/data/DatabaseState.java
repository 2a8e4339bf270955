/*
 * States of the database file: not yet checked, being copied, or present.
 */
package com.dalvevio.EngMsegatey.data;

public enum DatabaseState
     {UNKNOWN, IN_PROGRESS, READY}
