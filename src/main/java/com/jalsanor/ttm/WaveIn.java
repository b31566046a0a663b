/*
 * Declares an empty class with no fields or methods.
 */
package com.jalsanor.ttm;

public class WaveIn {
}
