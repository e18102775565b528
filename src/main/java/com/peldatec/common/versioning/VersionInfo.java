/*
 * Holds a three-part version and orders it by major, then minor, then revision. equals follows
 * compareTo, and parse turns text into an instance, so '2.10' and '2.10.0' compare equal.
 */
package com.peldatec.common.versioning;

import java.io.Serializable;

/**
 * A version number major.minor[.revision], ordered numerically.
 */
public class VersionInfo implements Serializable, Comparable<VersionInfo> {

    private static final long serialVersionUID = 1L;

    private final int major;
    private final int minor;
    private final int revision;

    public VersionInfo(int major, int minor, int revision) {
        this.major = major;
        this.minor = minor;
        this.revision = revision;
    }

    /**
     * Reads "major.minor[.revision]"; anything after the numbers (like "-SNAPSHOT") is ignored,
     * missing parts are 0.
     */
    public static VersionInfo parse(String text) {
        int[] parts = new int[3];
        String[] fields = text == null ? new String[0] : text.trim().split("\\.");
        for (int i = 0; i < parts.length && i < fields.length; i++) {
            // Keeps only the leading digits of each field: '0-SNAPSHOT' gives '0', and a field
            // that starts with a non-digit gives '' and so 0; more digits than an int holds make
            // Integer.parseInt throw NumberFormatException.
            String digits = fields[i].replaceFirst("^(\\d*).*$", "$1");
            parts[i] = digits.isEmpty() ? 0 : Integer.parseInt(digits);
        }
        return new VersionInfo(parts[0], parts[1], parts[2]);
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    public int compareTo(VersionInfo other) {
        if (major != other.major) {
            return Integer.compare(major, other.major);
        }
        if (minor != other.minor) {
            return Integer.compare(minor, other.minor);
        }
        return Integer.compare(revision, other.revision);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof VersionInfo && compareTo((VersionInfo) obj) == 0;
    }

    @Override
    public int hashCode() {
        // Equal versions give equal hashes, but distinct ones can share a hash once minor or
        // revision reach 1000: 1.1000.0 and 2.0.0 both give 2000000.
        return (major * 1000 + minor) * 1000 + revision;
    }

    @Override
    public String toString() {
        return major + "." + minor + "." + revision;
    }
}
