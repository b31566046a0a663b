/*
 * Declares an empty class with no fields or methods.
 */
package com.data;

public class XMLDataModel {
}
