/*
 * Response model with an integer result and a RoomMember list named message.
 */
package com.talnero.whoisspy;

import java.util.ArrayList;

public class MemberListResponse extends BaseModel {
	public int result;
	public ArrayList<RoomMember> message;
}
