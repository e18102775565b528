package com.peldatec.client.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The revisions of the Dropbox files this client has downloaded, one cache per Dropbox key (the
 * record a folder belongs to), so a file whose revision changed since its download can be shown
 * as new. All caches are kept in "dropboxcache.properties" in the working directory, as
 * "key|file path" = revision, written by save().
 */
public final class DropboxCache
{
	private static final Logger logger = Logger.getLogger(DropboxCache.class.getName());
	private static final File FILE = new File(System.getProperty("user.dir"), "dropboxcache.properties");

	private static Properties revisions = null;
	private static final Map<String, DropboxCache> caches = new HashMap<>();
	private static final Map<String, String> seenRevisions = new HashMap<>();

	private final String keyName;

	private DropboxCache(String keyName)
	{
		this.keyName = keyName;
	}

	/** The cache of that Dropbox key. */
	public static synchronized DropboxCache getInstance(String keyName)
	{
		if (revisions == null)
		{
			revisions = new Properties();
			if (FILE.exists())
			{
				try (InputStream in = new FileInputStream(FILE))
				{
					revisions.load(in);
				}
				catch (IOException e)
				{
					logger.log(Level.WARNING, "Error reading " + FILE, e);
				}
			}
		}
		return caches.computeIfAbsent(keyName, DropboxCache::new);
	}

	/** Writes all caches to the file. */
	public static synchronized void save()
	{
		if (revisions == null)
			return;
		try (OutputStream out = new FileOutputStream(FILE))
		{
			revisions.store(out, "Downloaded Dropbox file revisions");
		}
		catch (IOException e)
		{
			logger.log(Level.WARNING, "Error writing " + FILE, e);
		}
	}

	/** Forgets the caches read so far; the next getInstance reads the file again. */
	public static synchronized void reset()
	{
		revisions = null;
		caches.clear();
		seenRevisions.clear();
	}

	private String key(String filePath)
	{
		return keyName + "|" + filePath;
	}

	/**
	 * The revision of the file last seen in a file list in this session, else the one downloaded;
	 * null if neither.
	 */
	public String getValue(String filePath)
	{
		synchronized (DropboxCache.class)
		{
			String seen = seenRevisions.get(key(filePath));
			return seen != null ? seen : revisions.getProperty(key(filePath));
		}
	}

	/** Records the revision of the file last seen in a file list. */
	public void setValue(String filePath, String revision)
	{
		synchronized (DropboxCache.class)
		{
			seenRevisions.put(key(filePath), revision);
		}
	}

	public void removeValue(String filePath)
	{
		synchronized (DropboxCache.class)
		{
			revisions.remove(key(filePath));
		}
	}

	/** Whether that revision of the file is not the one downloaded last. */
	public boolean isFileNew(String filePath, String revision)
	{
		synchronized (DropboxCache.class)
		{
			return !revision.equals(revisions.getProperty(key(filePath)));
		}
	}

	/** Records that this revision of the file has been downloaded. */
	public void setDownloadedFile(String filePath, String revision)
	{
		synchronized (DropboxCache.class)
		{
			revisions.setProperty(key(filePath), revision);
		}
	}
}
