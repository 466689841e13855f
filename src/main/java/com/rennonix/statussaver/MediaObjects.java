/*
 * Groups two lists of strings, one for images and one for videos, with a text value into a single
 * holder. The constructor and setters store the references they are given, so a caller that keeps
 * a list sees its later changes through the getters, and the empty lists set in the field
 * declarations are replaced at construction.
 */
package com.rennonix.statussaver;

import java.util.ArrayList;

public class MediaObjects {
    private ArrayList<String> imagelist = new ArrayList<>();
    private ArrayList<String> videolist = new ArrayList<>();
    private String text;

    public MediaObjects(ArrayList<String> imagelist, ArrayList<String> videolist, String text) {
        this.imagelist = imagelist;
        this.videolist = videolist;
        this.text = text;
    }

    public ArrayList<String> getImagelist() {
        return imagelist;
    }

    public void setImagelist(ArrayList<String> imagelist) {
        this.imagelist = imagelist;
    }

    public ArrayList<String> getVideolist() {
        return videolist;
    }

    public void setVideolist(ArrayList<String> videolist) {
        this.videolist = videolist;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
