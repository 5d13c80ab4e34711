/*
 * Serializable bean for one gallery entry. GetAllImages fills one per image folder with the folder
 * File, item type 1 and the path of the folder's newest image. The image path, temp path, title,
 * image count and checked flag are plain fields that this code only stores and returns.
 */
package com.tordetix.collage.maker.photoeditor.utils;

import java.io.File;
import java.io.Serializable;

public class DataModel implements Serializable {
    private String imagepath;
    /**
     * Starts false, so a new model reads as unselected until setChecked(true) is called.
     */
    private boolean checked = false;
    private int itemType;
    /**
     * GetAllImages stores the folder itself here, not an image, and uses the same File as the key
     * into Application.hashMap.
     */
    private File file;
    private String tempImagePath;
    private String title;
    private int totalImage;
    /**
     * Path string of the folder's most recently modified image, used as its cover.
     */
    private String folderImage;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getTempImagePath() {
        return tempImagePath;
    }

    public void setTempImagePath(String tempImagePath) {
        this.tempImagePath = tempImagePath;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

    public String getImagepath() {
        return imagepath;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTotalImage() {
        return totalImage;
    }

    public void setTotalImage(int totalImage) {
        this.totalImage = totalImage;
    }

    public String getFolderImage() {
        return folderImage;
    }

    public void setFolderImage(String folderImage) {
        this.folderImage = folderImage;
    }
}
