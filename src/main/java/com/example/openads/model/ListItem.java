package com.example.openads.model;

/**
 * One category of the list: its name, its icon file under assets/CATIMAGE and its asset folder.
 */
public class ListItem {
    private String name;
    private String iconFile;
    private String folderName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconFile() {
        return iconFile;
    }

    public void setIconFile(String iconFile) {
        this.iconFile = iconFile;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }
}
