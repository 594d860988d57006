/*
 * Plain holder pairing a string value with a boolean choose flag.
 */
package com.bravira.beautyimage.model;

public class BigImgModel {

    public String originalStr;
    public boolean choose;

}
