/*
 * Data holder for a zone's id, name and parentId strings.
 */
package com.k.qiaoxifu.model;

public class Zone {

	public String id;
	public String name;
	public String parentId;
}
