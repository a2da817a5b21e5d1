/*
 * Serializable pack record with id, name, img, two integer type codes, a long utime, a
 * content_count field and its ContentItem list.
 */
package com.talnero.whoisspy;

import java.io.Serializable;
import java.util.List;

/**
 * 题库 == 卡包
 * */
public class ContentPack implements Serializable {

	private static final long serialVersionUID = 7649883927600440793L;

	public int id;
	public String name;
	public String img;
	public int charge_type;
	public int utype;
	public long utime;
	public int content_count;
	public List<ContentItem> contents;
}
