/*
 * Serializable room member entry holding three string fields.
 */
package com.talnero.whoisspy;

import java.io.Serializable;

public class RoomMember implements Serializable {
	public String mid;
	public String membername;
	public String headphoto;
}
