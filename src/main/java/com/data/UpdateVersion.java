/*
 * An empty class: it declares no fields, constructors or methods of its own.
 */
package com.data;

public class UpdateVersion {
}
