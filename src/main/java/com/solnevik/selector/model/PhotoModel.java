package com.solnevik.selector.model;

/**
 * One photo of the device, its folder and whether it is picked.
 */
public class PhotoModel {
    private String path;
    private String folderName;
    private boolean selected;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    /**
     * The folder's name, shown for the group of its photos.
     */
    public String getGroupName() {
        return folderName;
    }

    /**
     * The file as a file:// address.
     */
    public String getUri() {
        return "file://" + path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
