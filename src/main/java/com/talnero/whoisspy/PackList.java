/*
 * Parsed response holding a ContentPack list and a long update_time.
 */
package com.talnero.whoisspy;

import java.util.List;

/**
 * 题库 == 卡片列表
 * */
public class PackList extends BaseModel {

	private static final long serialVersionUID = 1689968695876353575L;

	public List<ContentPack> data;
	public long update_time;
}
