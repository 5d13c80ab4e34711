package com.tordetix.collage.maker.photoeditor;

import com.tordetix.collage.maker.photoeditor.utils.DataModel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds the storage scan's results for the whole process, so the picker reuses them when it is
 * opened again.
 */
public class Application extends android.app.Application {
    /** One entry per folder that holds images, filled by GetAllImages. */
    public static ArrayList<DataModel> filesFolders = new ArrayList<>();
    /** The images of the folder the picker shows; empty while it shows the folders. */
    public static ArrayList<DataModel> filesImages = new ArrayList<>();
    /** Each folder's full listing, keyed by the folder entry's file. */
    public static HashMap<File, File[]> hashMap = new HashMap<>();
    /** Set once the scan has found removable storage under /storage/. */
    public static boolean sdCard = false;
}
