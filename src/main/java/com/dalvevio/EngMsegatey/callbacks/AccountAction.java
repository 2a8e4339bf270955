package com.dalvevio.EngMsegatey.callbacks;

/**
 * Kinds of account request.
 */
enum AccountAction {
createAcount,recoveryPassword,resendEmail

    }
