/*
 * A Firebase messaging service subclass that overrides nothing, so it keeps the inherited
 * behaviour.
 */
package com.brisaza;

public class MyFirebaseInstanceIDService extends com.google.firebase.messaging.FirebaseMessagingService{

}
