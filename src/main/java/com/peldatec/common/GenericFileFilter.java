/*
 * Accepts files whose extension matches any of a fixed set, ignoring case, and always accepts
 * directories. Because it extends the Swing FileFilter and implements java.io.FileFilter, the same
 * instance can serve file choosers and directory listings. The description is built once from the
 * label and the patterns. appendDefaultExtension adds the first extension to names that lack a
 * matching one.
 */
package com.peldatec.common;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Filters files by their extension.
 */
public class GenericFileFilter extends FileFilter implements java.io.FileFilter {
	public static final GenericFileFilter SQL_FILE_FILTER = new GenericFileFilter("sql", "SQL Files");
	public static final GenericFileFilter CSV_FILE_FILTER = new GenericFileFilter(new String[] { "csv", "txt" }, "Comma-delimited text");
	public static final GenericFileFilter HTML_FILE_FILTER = new GenericFileFilter(new String[] { "htm", "html" }, "Web Page");
	public static final GenericFileFilter PDF_FILE_FILTER = new GenericFileFilter("pdf", "Adobe Acrobat");

	private String description;
	private String[] extensions;

	public GenericFileFilter(String extension, String description) {
		this(new String[] { extension }, description);
	}

	public GenericFileFilter(String[] extensions, String description) {
		String separator = "";
		// For example, {"htm", "html"} with "Web Page" gives "Web Page (*.htm, *.html)".
		StringBuilder sb = new StringBuilder(description).append(" (");
		for ( String eachExtension : extensions ) {
			sb.append(separator).append("*.").append(eachExtension);
			separator = ", ";
		}
		this.description = sb.append(')').toString();
		this.extensions = new String[extensions.length];
		// The copy keeps later changes to the caller's array from altering this filter.
		System.arraycopy(extensions, 0, this.extensions, 0, extensions.length);
	}

	public static String getExtension(String s) {
		// Only the text after the last dot counts, so "a.tar.gz" gives "gz". A name with no dot
		// gives null, and a name ending in a dot gives "".
		int i = s.lastIndexOf('.');
		if ( i < 0 ) {
			return null;
		} else {
			return s.substring(i + 1);
		}
	}

	@Override
	public boolean accept(File f) {
		return f.isDirectory() || matches(getExtension(f.getName()));
	}

	private boolean matches(String extension) {
		for ( String each : extensions ) {
			// equalsIgnoreCase returns false for null, so names without a dot never match.
			if ( each.equalsIgnoreCase(extension) ) {
				return true;
			}
		}
		return false;
	}

	public String getDefaultExtension() {
		return extensions[0];
	}

	public String appendDefaultExtension(String s) {
		String extension = getExtension(s);
		// For a name ending in a dot, only the extension is added: with the SQL filter, "report."
		// becomes "report.sql".
		if ( "".equals(extension) ) {
			return s + getDefaultExtension();
		} else if ( (extension == null) || !matches(extension) ) {
			// With the PDF filter, "notes.txt" becomes "notes.txt.pdf" and "notes" becomes
			// "notes.pdf".
			return s + "." + getDefaultExtension();
		} else {
			return s;

		}
	}

	public File appendDefaultExtension(File f) {
		return new File(appendDefaultExtension(f.getPath()));
	}

	@Override
	public String getDescription() {
		return description;
	}
}
