/*
 * Plain holder of six strings naming a file, its parent, zip and preview, and an event with its
 * level.
 */
package com.bravira.beautyimage.model;

public class EventClickModel {

    public String fileName;
    public String parentName;
    public String zipName;
    public String previewName;
    public String eventName;
    public String eventLevel;

}
