package com.dortevia.fbo.impl.reports;

import java.io.Serializable;
import java.util.Objects;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * A custom report offered for the company: its path (folders and file name) and when it was last
 * modified. Two custom reports are the same report when their paths are equal.
 */
public class CustomReport implements Serializable {
    private static final long serialVersionUID = 1L;

    private String path;
    private Long modified;

    public CustomReport(String path, Long modified) {
        this.path = path;
        this.modified = modified;
    }

    public String getPath() {
        return path;
    }

    public long getModified() {
        return modified == null ? 0L : modified;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CustomReport && Objects.equals(path, ((CustomReport) o).path);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(path);
    }

    /**
     * Where a custom report stands for this company: a folder of the list, or a report not
     * installed, installed, or installed in an older version.
     */
    public enum Status {
        FOLDER("Folder", "/icon16/filesystem/folders/folder_closed.png"),
        NOT_INSTALLED("Not installed", "/icon16/textanddocuments/documents/document_chart.png"),
        INSTALLED("Installed", "/icon16/status/check.png"),
        HAS_UPDATE("Update available", "/icon16/status/warning.png");

        private final String name;
        private final String iconPath;

        Status(String name, String iconPath) {
            this.name = name;
            this.iconPath = iconPath;
        }

        public String getName() {
            return name;
        }

        public Icon getIcon() {
            return new ImageIcon(CustomReport.class.getResource(iconPath));
        }
    }
}
