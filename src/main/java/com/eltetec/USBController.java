/*
 * Declares an empty controller class with no fields or methods.
 */
package com.eltetec;

public class USBController {
	
}
