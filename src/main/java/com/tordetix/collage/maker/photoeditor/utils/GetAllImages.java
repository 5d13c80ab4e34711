/*
 * Scans device storage on a background thread for folders holding .png, .jpg or .jpeg files and
 * publishes them through the static Application.filesFolders list and Application.hashMap map.
 * onPreExecute clears both and shows a blocking progress dialog. doInBackground walks the path
 * given as the first argument and, when Application.sdCard is set, the external storage root.
 * onPostExecute adds an entry for images lying directly in that path, sorts the folder list by
 * name, closes the dialog and sends message 100 to the handler. Each entry's folder maps to its
 * own listing, sorted newest first.
 */
package com.tordetix.collage.maker.photoeditor.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.tordetix.collage.maker.photoeditor.Application;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Takes the scan root as its single String argument and hands the same path back to onPostExecute.
 */
public class GetAllImages extends AsyncTask<String, String, String> {

    private Handler handler;
    private Activity activity;
    private ProgressDialog dialog;

    public GetAllImages(Handler handler, Activity activity) {
        this.handler = handler;
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        // Both collections are cleared first so a rerun starts from empty instead of appending to
        // the previous results.
        Application.filesFolders.clear();
        Application.hashMap.clear();
        // Not cancelable, so the user waits until onPostExecute dismisses it.
        dialog = new ProgressDialog(activity);
        dialog.setCancelable(false);
        dialog.setMessage("Please Wait!");
        dialog.show();
    }

    @Override
    protected String doInBackground(String... strings) {
        // Folders that cannot be listed are skipped. Any exception ends the scan here; entries
        // already added are kept.
        try {
            getAllFileFolder(strings[0]);
            if (Application.sdCard) {
                // Only files lying directly in the external storage root are collected here; its
                // subfolders are covered by the getAllFileFolder call after this block.
                File[] files = new File(Environment.getExternalStorageDirectory().toString()).listFiles();
                List<File> files_modified = new ArrayList<>();
                for (File sub_file : files) {
                    if (!sub_file.isDirectory()) {
                        if (sub_file.getName().endsWith(".png") || sub_file.getName().endsWith(".jpeg") || sub_file.getName().endsWith(".jpg")) {
                            files_modified.add(sub_file);
                        }
                    }
                }
                if (files_modified.size() != 0) {
                    // Newest first: with modification times 100 and 200, compare(100-file,
                    // 200-file) returns 200.compareTo(100) > 0, so the 200 file sorts ahead.
                    Collections.sort(files_modified, new Comparator<File>() {
                        @Override
                        public int compare(File o1, File o2) {
                            return Long.valueOf(o2.lastModified()).compareTo(o1.lastModified());
                        }
                    });
                    // Builds a label and map key by replacing every "0" in the root path, e.g.
                    // "/storage/emulated/0" becomes "/storage/emulated/Internal"; this File is not
                    // listed itself.
                    File file = new File(Environment.getExternalStorageDirectory().toString().replace("0", "Internal"));
                    DataModel dataModel = new DataModel();
                    dataModel.setFile(file);
                    dataModel.setItemType(1);
                    dataModel.setFolderImage(files_modified.get(0).toString());
                    // Arrays.asList is backed by the array, so this sorts files itself, newest
                    // first, before it is stored; the stored listing holds subfolders as well as
                    // images.
                    Collections.sort(Arrays.asList(files), new Comparator<File>() {
                        @Override
                        public int compare(File o1, File o2) {
                            return Long.valueOf(o2.lastModified()).compareTo(o1.lastModified());
                        }
                    });

                    Application.filesFolders.add(dataModel);
                    Application.hashMap.put(file, files);
                }
                getAllFileFolder(Environment.getExternalStorageDirectory().toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strings[0];
    }

    /**
     * Adds a DataModel for each non-hidden folder under path that directly holds an image, and for
     * any of its non-hidden subfolders that directly hold one. It then recurses into each such
     * subfolder. For a given folder the child loop stops at the first image file, so subfolders
     * listed after that image are not examined at this level.
     */
    private void getAllFileFolder(String path) {
        File[] files = new File(path).listFiles();
        // listFiles returns null when path is not a readable directory, which ends this call with
        // nothing added.
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory() && !file.getName().startsWith(".")) {
                File[] sub_files = file.listFiles();
                if (sub_files == null) continue;
                for (File sub_file : sub_files) {
                    if (!sub_file.isDirectory() && !sub_file.getName().startsWith(".")) {
                        if (sub_file.getName().endsWith(".png") || sub_file.getName().endsWith(".jpeg") || sub_file.getName().endsWith(".jpg")) {
                            DataModel dataModel = new DataModel();
                            dataModel.setItemType(1);
                            dataModel.setFile(file);
                            // Sorts the child array in place, newest first, so the loop below
                            // picks the most recent image as the cover and the map receives the
                            // ordered listing.
                            Collections.sort(Arrays.asList(sub_files), new Comparator<File>() {
                                @Override
                                public int compare(File o1, File o2) {
                                    return Long.valueOf(o2.lastModified()).compareTo(o1.lastModified());
                                }
                            });
                            for (File file1 : sub_files) {
                                if (!file1.isDirectory()) {
                                    if (!file1.getName().startsWith(".")) {
                                        if (file1.getName().endsWith(".png") || file1.getName().endsWith(".jpeg") || file1.getName().endsWith(".jpg")) {
                                            dataModel.setFolderImage(file1.toString());
                                            break;
                                        }
                                    }
                                }
                            }
                            Application.filesFolders.add(dataModel);
                            Application.hashMap.put(file, sub_files);
                            // One entry per folder: stops scanning this folder's children once it
                            // has been added.
                            break;
                        }
                    } else if (sub_file.isDirectory() && !sub_file.getName().startsWith(".")) {
                        File[] sub_sub_file = sub_file.listFiles();
                        if (sub_sub_file == null) continue;
                        for (File file1 : sub_sub_file) {
                            if (!file1.getName().startsWith(".")) {
                                if (file1.getName().endsWith(".png") || file1.getName().endsWith(".jpeg") || file1.getName().endsWith(".jpg")) {
                                    DataModel dataModel = new DataModel();
                                    dataModel.setItemType(1);
                                    dataModel.setFile(sub_file);
                                    Collections.sort(Arrays.asList(sub_sub_file), new Comparator<File>() {
                                        @Override
                                        public int compare(File o1, File o2) {
                                            return Long.valueOf(o2.lastModified()).compareTo(o1.lastModified());
                                        }
                                    });
                                    for (File file2 : sub_sub_file) {
                                        if (!file2.isDirectory() && !file2.getName().startsWith(".")) {
                                            if (file2.getName().endsWith(".png") || file2.getName().endsWith(".jpeg") || file2.getName().endsWith(".jpg")) {
                                                dataModel.setFolderImage(file2.toString());
                                                break;
                                            }
                                        }
                                    }
                                    Application.filesFolders.add(dataModel);
                                    Application.hashMap.put(sub_file, sub_sub_file);
                                    // Recursion from sub_file examines its own subfolders the same
                                    // way; only subfolders that themselves hold an image lead
                                    // deeper.
                                    getAllFileFolder(sub_file.toString());
                                    // Leaves only the sub_sub_file loop. The parent's child loop
                                    // goes on with the next entry, so one folder can yield several
                                    // subfolder entries.
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onPostExecute(String s) {
        try {
            if (Application.sdCard) {
                File[] files = new File(s).listFiles();
                // An unreadable path counts as an empty listing, so no entry is added for it.
                if (files == null) files = new File[0];
                List<File> files_modified = new ArrayList<>();
                for (File sub_file : files) {
                    if (!sub_file.isDirectory()) {
                        if (sub_file.getName().endsWith(".png") || sub_file.getName().endsWith(".jpeg") || sub_file.getName().endsWith(".jpg")) {
                            files_modified.add(sub_file);
                        }
                    }
                }
                if (files_modified.size() != 0) {
                    Collections.sort(files_modified, new Comparator<File>() {
                        @Override
                        public int compare(File o1, File o2) {
                            return Long.valueOf(o2.lastModified()).compareTo(o1.lastModified());
                        }
                    });
                    String[] segments = s.split("/");
                    // segments[0] is empty because the path starts with "/", so segments[1] is the
                    // first segment, e.g. "/storage/ABCD-1234" becomes "/External/ABCD-1234".
                    File file = new File(s.replace(segments[1], "External"));
                    DataModel dataModel = new DataModel();
                    dataModel.setFile(file);
                    dataModel.setItemType(1);
                    dataModel.setFolderImage(files_modified.get(0).toString());
                    Collections.sort(Arrays.asList(files), new Comparator<File>() {
                        @Override
                        public int compare(File o1, File o2) {
                            return Long.valueOf(o2.lastModified()).compareTo(o1.lastModified());
                        }
                    });
                    Application.filesFolders.add(dataModel);
                    Application.hashMap.put(file, files);
                    // Cleared only when the path held images, so a run that finds none there keeps
                    // sdCard set for the next run.
                    Application.sdCard = false;
                }
            }
            // Case-insensitive order by folder name, e.g. "Camera" before "downloads"; the
            // "Internal" and "External" labels sort by that name like any other.
            Collections.sort(Application.filesFolders, new Comparator<DataModel>() {
                @Override
                public int compare(DataModel o1, DataModel o2) {
                    return o1.getFile().getName().toLowerCase().compareTo(o2.getFile().getName().toLowerCase());
                }
            });
            // Reached only if every earlier step succeeded; an exception in this block leaves the
            // dialog showing and sends no message.
            dialog.dismiss();
            Message msg = new Message();
            // The message carries nothing beyond what = 100; results are read from the Application
            // collections.
            msg.what = 100;
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
