/*
 * Data holder for a city's id and name, with a zones list that starts empty.
 */
package com.k.qiaoxifu.model;

import java.util.ArrayList;

public class City {

	public String id;
	public String name;
	public ArrayList<Zone> zones = new ArrayList<Zone>();
}
