/*
 * Declares three constants, createAcount, recoveryPassword and resendEmail, and nothing else.
 */
package com.dalvevio.EngMsegatey.callbacks;

enum AuthMode {
createAcount,recoveryPassword,resendEmail

    }
