/*
 * Has no fields; only its type is passed to onUpdateUser.
 */
package org.dalsano.webrtc.sdk.bean;

public class UpdateUserInfo {
}
