/*
 * Empty class with no fields, methods or constants at all.
 */
package com.raltatra.baselibrary.other;

public class Constant {
}
