/*
 * Holds the base address of the mobile service as a constant.
 */
package com.example.obl.utils;

public class URLS {
	public static final String baseURL =
	"http://203.0.113.10:7090/OBL/mobile";

}
