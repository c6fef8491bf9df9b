/*
 * Empty FirebaseMessagingService subclass; all message handling is inherited unchanged.
 */
package com.tellalix.rtlcontact;

import com.google.firebase.messaging.FirebaseMessagingService;

public class PushwooshService extends FirebaseMessagingService {
}
