package com.rennonix.statussaver;

/**
 * One home screen entry: its id, title and colour.
 */
public class subLayoutMap {
    int id;
    String title;
    int color;

    public subLayoutMap(int id, String title, int color) {
        this.id = id;
        this.title = title;
        this.color = color;
    }
}
