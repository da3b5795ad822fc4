package com.example.openads.model;

/**
 * One thumbnail of the grid: the file name inside the category's asset folder.
 */
public class GridItem {
    private String img;

    public String getimg() {
        return img;
    }

    public void setimg(String img) {
        this.img = img;
    }
}
