/*
 * Data holder pairing an image path (imagPath) with a url string.
 */
package com.k.qiaoxifu.model;

public class GuangGao {

	public String imagPath;
	public String url;
}
