/*
 * Filters a Swing file chooser's listing down to image files, matching by lowercase file extension
 * against either one extension or the whole list. getFilterSet builds one combined filter followed
 * by one filter per extension. Directories are always accepted so the user can still browse
 * folders.
 */
package com.peldatec.client.dialogs;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class ImageFileFilter extends FileFilter {

    public static final int ALL = -1;
    public static final int JPG = 0;

    private static final String validExtensions[] = { "jpg", "gif" };

    public static FileFilter[] getFilterSet() {
        FileFilter[] filters = new FileFilter[validExtensions.length + 1];
        for (int i = 0; i < filters.length; i++) {
            // Index 0 gets type -1 (ALL), and later indexes get 0 for jpg and 1 for gif, so the
            // combined filter comes first.
            filters[i] = new ImageFileFilter((i - 1));
        }
        return filters;
    }

    public ImageFileFilter(int type) {
        // Out-of-range types fall back to ALL, and so does any negative type through the type < 0
        // branch.
        if (type >= validExtensions.length) {
            type = ALL;
        }
        this.type = type;
        if (type < 0) {
            // With the current list this builds "Supported Image Files (*.jpg, *.gif)".
            description = "Supported Image Files (";
            description += "*." + validExtensions[0];
            for (int i = 1; i < validExtensions.length; i++) {
                description += ", *." + validExtensions[i];
            }
            description += ")";
        } else {
            description = "*." + validExtensions[type];
        }
    }

    public boolean accept(File file) {
        if (file.isDirectory()) {
            return true;
        }
        // Lowercasing lets "PHOTO.JPG" match "jpg".
        String fileName = file.getName().toLowerCase();
        int first = type;
        int last = type + 1;
        // For ALL the loop checks every extension; otherwise it checks only the single index range
        // [type, type + 1).
        if (type < 0) {
            first = 0;
            last = validExtensions.length;
        }
        for (int i = first; i < last; i++) {
            if (fileName.endsWith("." + validExtensions[i])) {
                return true;
            }
        }
        return false;
    }

    public String getDescription() {
        return description;
    }

    private int type = -1;
    private String description;
}
