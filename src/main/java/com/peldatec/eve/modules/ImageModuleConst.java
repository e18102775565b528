package com.peldatec.eve.modules;

/**
 * The Constants required by the Image Module.
 */
public interface ImageModuleConst {

	/**
	 * imageModule name
	 */
	public static final String MODULE_NAME = "Image";

	/**
	 * image for storing/ retrieving byte[].
	 */
	public static final String KEY_IMAGE = "image";

	/**
	 * thumbnail for retrieving byte[].
	 */
	public static final String KEY_THUMBNAIL = "thumbnail";
	
	/**
	 * To save the requested in image to the DB
	 */
	public static final String KEY_SAVE_IMAGE = "saveImage";

	/**
	 * thumbnail Width for generating a thumbnail.
	 */
	public static final String KEY_THUMBNAIL_WIDTH = "tWidth";

	/**
	 * thumbnail height for generating a thumbnail.
	 */
	public static final String KEY_THUMBNAIL_HEIGHT = "tHeight";

	/**
	 * To tell the manager to load the image from DB.
	 */
	public static final String KEY_LOAD_IMAGE = "loadImage";

	/**
	 * flag is returned back while checking if the image is up to date.
	 */
	public static final String KEY_UP_TO_DATE = "imageUpToDate";

	/**
	 * flag telling the image module what to do with the image.
	 */
	public static final String KEY_IMAGE_FLAG = "imageFlag";

	/**
	 * record id for the requested image integer.
	 */
	public static final String KEY_RECORD_ID = "recordID";

	/**
	 * table name for the requested image string.
	 */
	public static final String KEY_TABLE_NAME = "tableName";

	/**
	 * part num for the requested image string.
	 */
	public static final String KEY_PART_NUM = "part.num";
	
	/**
	 * product num for the requested image string.
	 */
	public static final String KEY_PRODUCT_NUM = "product.num";

	/**
	 * Thumbnail size used when no tWidth or tHeight is supplied.
	 */
	public static final int DEFAULT_SIZE = 125;
	/**
	 * Image size limits in pixels.
	 */
	public static final int MAX_WIDTH = 1024;
	public static final int MAX_HEIGHT = 768;
	/**
	 * Property names are built as PROPERTY_IMAGE + name + suffix, for example "ImageModule." + x +
	 * ".width".
	 */
	public static final String PROPERTY_IMAGE = "ImageModule.";
	public static final String PROPERTY_IMAGE_WIDTH = ".width";
	public static final String PROPERTY_IMAGE_HEIGHT = ".height";
	public static final String PROPERTY_IMAGE_SAVE = ".save";
	public static final String PROPERTY_IMAGE_DIR = "imageDir";

}//ImageModuleConst
