/*
 * Carries no fields; onJoinedRoom passes it as the room details.
 */
package org.jaltavia.sdk.model.output;

public class BRTCRoomInfo {
}
