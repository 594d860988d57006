/*
 * Declares an empty public class with no fields or methods.
 */
package com.bravira.beautyimage;

public class DataBindingInfo {
}
