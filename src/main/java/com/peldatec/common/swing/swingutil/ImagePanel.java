/*
 * Shows one image in a Swing panel, scaled to fit a label, and lets the user add one from a file
 * chooser or by dropping a file, remove it, or save it. The image is held as the bytes made by
 * Util.encodeBytes, and each use decodes them with Util.decodeBytes. Saving and clicking the label
 * fetch the full-size image from the server for the current table and record, then write it to a
 * file or show it in a dialog. Adding and removing mark the panel modified through a
 * DefaultModifiable, but setImageBytes does not. One file chooser is shared by every panel.
 */
package com.peldatec.common.swing.swingutil;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.dialogs.ImageFileFilter;
import com.peldatec.common.MethodConst;
import com.peldatec.common.swing.swingutil.dialogs.FullSizeImageDialog;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.ImageUtil;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Util;
import com.dortevia.gui.button.FBSideToolbar;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.util.exception.ExceptionMainFree;
import com.dortevia.util.logging.FBLogger;
import com.jdc.util.DefaultModifiable;
import com.jdc.util.Modifiable;

import eu.medsea.mimeutil.detector.MagicMimeMimeDetector;
import eu.medsea.mimeutil.detector.MimeDetector;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Collection;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.TransferHandler;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.filechooser.FileFilter;

import org.apache.commons.io.IOUtils;
import org.imgscalr.Scalr;

public class ImagePanel extends JPanel implements Modifiable {
	
	/**
	 * Shared by every ImagePanel and built by the first constructor that runs, so the chosen
	 * filter and directory carry over between panels.
	 */
	private static JFileChooser imageChooser = null;
	
	/**
	 * Holds the modified flag and the listeners that the Modifiable methods below forward to.
	 */
	private Modifiable modifiable = new DefaultModifiable(this);
	
	/**
	 * Kept as a field so setEnabled can switch drops on and off.
	 */
	private ImageTransferHandler transferHandler;
	
	/**
	 * Null or empty means no image, and displayImage then shows the placeholder icon.
	 */
	private byte[] imageBytes;
	
	/**
	 * objectName is the default save file name and part of the dialog title. tableName and
	 * recordId name the server record; saving and enlarging do nothing unless tableName is
	 * non-empty and recordId is above 0.
	 */
	private String objectName;
	private String tableName;
	private int recordId;
	private boolean showSaveButton;
	
	public ImagePanel() {
		initComponents();
		lblImage.setBackground(UIManager.getColor("ImagePanel.background"));
		showSaveButton = true;
		
		if (imageChooser == null) {
			imageChooser = new JFileChooser();
			imageChooser.setAcceptAllFileFilterUsed(false);
			
			final FileFilter[] filters = ImageFileFilter.getFilterSet();
			for (final FileFilter filter : filters) {
				imageChooser.addChoosableFileFilter(filter);
			}
			
			// The filter set must not be empty, or index 0 throws.
			imageChooser.setFileFilter(filters[0]);
		}
		
		// The handler's enabled flag starts false, so drops are refused until setEnabled(true) is
		// called.
		transferHandler = new ImageTransferHandler();
		setTransferHandler(transferHandler);
	}
	
	/**
	 * Decodes a new full-size icon on each call rather than returning the scaled icon shown.
	 * Returns null when there is no image or decoding throws IOException.
	 */
	public ImageIcon getImage() {
		if (imageBytes == null) {
			return null;
		}
		else {
			try {
				return new ImageIcon(Util.decodeBytes(imageBytes));
			} catch (IOException e) {
				FBLogger.error(e.getMessage(),e);
				return null;
			}
		}
	}

	/**
	 * Scales only when the image is larger than the label. It runs only when an image is set or
	 * uploaded, not when the label is resized.
	 */
	private void displayImage(){
		
		if (imageBytes == null || imageBytes.length == 0){
			//show dummy image
			lblImage.setIcon(new ImageIcon(getClass().getResource("/other/drop_files_here_grey.png")));
			return;
		}
		
		BufferedImage bufferedImage;
		try {
			bufferedImage = ImageUtil.decodeImage(imageBytes);
			// A null decode is turned into an IOException, so it is logged and the label keeps its
			// previous icon.
			if(bufferedImage == null) throw new IOException("Unable to extract image from byte[]");

			// Fits the image into a square. For a 200x150 label the side is 146, and a 300x100
			// image is larger than that, so Scalr.resize keeps its proportions and gives 146 wide
			// and about 49 high.
			final int imagePanelWidth = (int)Math.min(lblImage.getSize().getWidth(), lblImage.getSize().getHeight()) - 4;
			// Before layout the label size is 0, which gives -4, so the image is shown unscaled.
			if (imagePanelWidth < 1) {
				lblImage.setIcon(new ImageIcon(Util.decodeBytes(imageBytes)));
				return;
			}
			
			if (bufferedImage.getWidth() > imagePanelWidth || bufferedImage.getHeight() > imagePanelWidth) {
				BufferedImage sizedImage = Scalr.resize(bufferedImage, imagePanelWidth);
				lblImage.setIcon(new ImageIcon(sizedImage));
			} else {
				lblImage.setIcon(new ImageIcon(Util.decodeBytes(imageBytes)));
			}
			
		} catch (IOException e) {
			FBLogger.error(e.getMessage(),e);
		}

	}
	
	/**
	 * Never returns null, and returns the stored array itself rather than a copy.
	 */
	public byte[] getImageBytes() {
		if (imageBytes == null) {
			return new byte[0];
		}else {
			return imageBytes;
		}
	}
	
	public void setImageBytes(byte[] image) {
		// Clears the record context, so saving and click-to-enlarge do nothing for this image.
		setImageBytes(image, null, null, 0);
	}
	
	/**
	 * Loads an image without marking the panel modified. An empty objectName is replaced by
	 * "image".
	 */
	public void setImageBytes(byte[] image, final String objectName, final String tableName, final int recordId) {
		
		imageBytes =  image;
		this.objectName = objectName;
		this.tableName = tableName;
		this.recordId = recordId;

		if (Util.isEmpty(objectName)) {
			this.objectName = "image";
		}

		displayImage();
	}

	/**
	 * Does not call super, so the panel and the label's click still work. Only the three buttons
	 * and drops follow the flag.
	 */
	@Override
	public void setEnabled(boolean isEnabled) {
		btnAddImage.setEnabled(isEnabled);
		btnRemoveImage.setEnabled(isEnabled);
		btnSave.setEnabled(isEnabled);
		// Covers calls made before the constructor assigns the handler.
		if(transferHandler!=null){
			transferHandler.setEnabled(isEnabled);
		}
	}
	
	/**
	 * Hides the toolbar only; drops still follow setEnabled.
	 */
	public void setEditable(boolean editable) {
		tbrImage.setVisible(editable);
	}
	
	private void btnAddImageActionPerformed() {
		boolean isValidImage;
		// Repeats while the chosen file does not exist, showing an error each time. Cancelling
		// returns with no change.
		do {
			if (imageChooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
				return;
			}
			
			isValidImage = !imageChooser.getSelectedFile().exists();
			if (isValidImage) {
				UtilGui.showErrorMessageDialog("Invalid File Path. Please select a different one", "Invalid File Path");
			}
		} while (isValidImage);
		
		final File selectedFile = imageChooser.getSelectedFile();
		
		uploadImage(selectedFile);
	}

	private void uploadImage(File selectedFile) {
		final String maxImageSize = SystemPropertyConst.IMAGE_MAX_FILE_SIZE.getString();
		
		// The file's length is compared with the configured limit parsed by Util.parseFileSize. A
		// larger file is refused with a message, and nothing changes.
		if (selectedFile.length() > Util.parseFileSize(maxImageSize)) {
			UtilGui.showErrorMessageDialog("The image file is to large. A maximum of " + maxImageSize + " is allowed." , "Image too large");
			return;
		}
		try {
			// Stored in encoded form so it matches what setImageBytes receives.
			imageBytes = Util.encodeBytes(Files.readAllBytes(selectedFile.toPath()));
			displayImage();

		} catch (IOException e) {
			FBLogger.error(e.getMessage(),e);
		}

		modifiable.setModified(true);
	}
	
	private void btnRemoveImageActionPerformed() {
		final int option = UtilGui.showConfirmDialog("Are you sure that you want to remove this image?", "Remove Image", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
		if (option == JOptionPane.YES_OPTION) {
			// Also clears the table name and record id, so saving and enlarging stop until the
			// next setImageBytes that supplies them.
			setImageBytes(null);
			modifiable.setModified(true);
		}
	}
	
	private void btnSaveActionPerformed() {
		// The local bytes give only the file type. The file written holds the full-size image
		// fetched from the server.
		if (Util.isEmpty(tableName) || recordId <= 0 || imageBytes == null) {
			return;
		}
		
		final String fileType = ImageUtil.getImageFileType(imageBytes);
		
		final JFileChooser fileChooser = new JFileChooser();
		fileChooser.setSelectedFile(new File(objectName + "." + fileType));
		if (fileChooser.showSaveDialog(UtilGui.getParentFrame()) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		final File selectedFile = fileChooser.getSelectedFile();
		final String absolutePath = selectedFile.getAbsolutePath();
		
		// replace the extension of the chosen file name only, not dots in its directories
		String fileName;
		// For example, with fileType png, ".../a.b/photo.jpeg" becomes ".../a.b/photo.png", and
		// ".../a.b/photo" becomes ".../a.b/photo.png".
		if (selectedFile.getName().contains(".")) {
			fileName = absolutePath.substring(0, absolutePath.lastIndexOf('.')) + "." + fileType;
		}else {
			fileName = absolutePath + "." + fileType;
		}

		//get full size image
		byte[] imageBytes = getFullSizeImage();
		
		// Both streams are closed by try-with-resources. A read or write failure is logged and
		// reported, and a partly written file may remain.
		try (InputStream input = new ByteArrayInputStream(Util.decodeBytes(imageBytes)) ;
				 OutputStream output = new FileOutputStream(fileName)) {
			IOUtils.copy(input, output);

		} catch (IOException e) {
			FBLogger.error(e.getMessage(), e);
			UtilGui.showErrorMessageDialog("Unable to save image.", "Error");
		}
	}
	

	/**
	 * These four Modifiable methods forward to the DefaultModifiable created with this panel.
	 */
	@Override
	public void addActionListener(ActionListener listener) {
		modifiable.addActionListener(listener);
	}

	@Override
	public boolean isModified() {
		return modifiable.isModified();
	}

	@Override
	public void removeActionListener(ActionListener listener) {
		modifiable.removeActionListener(listener);
	}

	@Override
	public void setModified(boolean isModified) {
		modifiable.setModified(isModified);
	}
	
	/**
	 * Any press on the label lands here. It uses the same guard as saving, then waits for the
	 * server's full-size image.
	 */
	private void lblImageMousePressed() {
		if (Util.isEmpty(tableName) || recordId <=0 || imageBytes == null) {
			return;
		}

		byte[] imageBytes = getFullSizeImage();
		
		if (imageBytes == null || imageBytes.length == 0) {
			return;
		}

		// For example, table "ITEM" and the default object name give the title "ITEM: image".
		final String title = tableName + ": " + objectName;
		FullSizeImageDialog.showImage(title, imageBytes);
	}

	private byte[] getFullSizeImage() {
		
		// The request carries the table name and record id. sendAndWait returns only when the
		// response arrives, and the image is read from its IMAGE key in encoded form.
		final EVEvent request = EVEManagerUtil.getEveManager().createRequest(MethodConst.GET_FULL_IMAGE);
		request.add(KeyConst.TableName, tableName);
		request.add(KeyConst.RecordID, recordId);
		
		final EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(request);
		return response.getEncodedBytes(KeyConst.IMAGE);
	}
	
	public boolean isShowSaveButton() {
		return showSaveButton;
	}
	
	/**
	 * The field and the button's visibility change together. The constructor sets the field to
	 * true without touching the button.
	 */
	public void setShowSaveButton(boolean showSaveButton) {
		this.showSaveButton = showSaveButton;
		btnSave.setVisible(this.showSaveButton);
	}

	/**
	 * Accepts only dropped file lists while enabled. It checks the first file's type, then passes
	 * it to uploadImage, which applies the size limit and marks the panel modified.
	 */
	private class ImageTransferHandler extends TransferHandler{
		private boolean enabled;
		public ImageTransferHandler() {
			super();
		}

		public void setEnabled(boolean isEnabled){
			enabled = isEnabled;
		}

		@Override
		public boolean canImport(TransferHandler.TransferSupport info) {
			//allow the drop action if isEnabled from ImagePanel is set true
			if(!enabled){
				return false;
			}

			// Only accept drops
			if (!info.isDrop()) {
				return false;
			}
			// Check for file flavor
			if (!info.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
				return false;
			}  
			// Asks for COPY so the drag source keeps its file.
			info.setDropAction(TransferHandler.COPY);
			return true;
		}

		@SuppressWarnings("rawtypes")
		@Override
		public boolean importData(TransferHandler.TransferSupport info) {
			// Repeats the checks, because importData can also be reached by paste, which canImport
			// refuses.
			if (!canImport(info)) {
				return false;
			}
			// Get the fileList that is beeing dropped.
			Transferable t = info.getTransferable();

			try {
				// Only the first file is used, and any others are ignored.
				final java.util.List dropFileList = (java.util.List) t.getTransferData(DataFlavor.javaFileListFlavor);

				//only one file can be imported,  e.g. first in list 
				if(Util.isEmpty(dropFileList) || ((File)dropFileList.get(0)).isDirectory()){
					UtilGui.showExceptionDialog(new ExceptionMainFree("Only file upload is supported, you cannot upload directories."));
					return false;
				}

				File imageFile = (File)dropFileList.get(0);
				// The whole file is read here for type detection, and uploadImage reads it again.
				byte[] imageData = Util.encodeBytes(Files.readAllBytes(imageFile.toPath()));
				MimeDetector mimeDetector = new MagicMimeMimeDetector();
				Collection mimeTypes = mimeDetector.getMimeTypes(Util.decodeBytes(imageData));
				
				// When the detector reports no type, the file is let through. Otherwise only the
				// first reported type is compared with JPEG, GIF and PNG.
				if(!mimeTypes.isEmpty()){
					String mimeType = mimeTypes.iterator().next().toString();
					if(!"image/jpeg".equalsIgnoreCase(mimeType)
							&& !"image/gif".equalsIgnoreCase(mimeType)
							&& !"image/png".equalsIgnoreCase(mimeType)){
						UtilGui.showExceptionDialog(new ExceptionMainFree("Unsupported image file selected."));
						return false;
					}
				}
				
				uploadImage(imageFile);
				
			} catch (UnsupportedFlavorException | IOException e) {
				FBLogger.warn(e.getMessage(), e);
				UtilGui.showExceptionDialog(new ExceptionMainFree("Unsupported image file selected."));
				return false;
			} 
			return true;
		}

	}
	
	/**
	 * Places the image label in the center and a vertical toolbar holding the add, remove and save
	 * buttons on the east side.
	 */
	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents  @formatter:off
		lblImage = new JLabel();
		tbrImage = new FBSideToolbar();
		btnAddImage = new FBSideToolbarButton();
		btnRemoveImage = new FBSideToolbarButton();
		btnSave = new FBSideToolbarButton();

		//======== this ========
		setName("this");
		setLayout(new BorderLayout());

		//---- lblImage ----
		lblImage.setOpaque(true);
		lblImage.setHorizontalAlignment(SwingConstants.CENTER);
		lblImage.setBorder(new EtchedBorder());
		// Clears the bold bit and keeps any other style bits.
		lblImage.setFont(lblImage.getFont().deriveFont(lblImage.getFont().getStyle() & ~Font.BOLD));
		lblImage.setName("lblImage");
		lblImage.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				lblImageMousePressed();
			}
		});
		add(lblImage, BorderLayout.CENTER);

		//======== tbrImage ========
		tbrImage.setOrientation(SwingConstants.VERTICAL);
		tbrImage.setFloatable(false);
		tbrImage.setRollover(true);
		tbrImage.setName("tbrImage");

		//---- btnAddImage ----
		btnAddImage.setToolTipText("Change the image");
		btnAddImage.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/add.png")));
		btnAddImage.setName("btnAddImage");
		btnAddImage.addActionListener(e -> btnAddImageActionPerformed());
		tbrImage.add(btnAddImage);

		//---- btnRemoveImage ----
		btnRemoveImage.setToolTipText("Remove the image");
		btnRemoveImage.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/delete.png")));
		btnRemoveImage.setName("btnRemoveImage");
		btnRemoveImage.addActionListener(e -> btnRemoveImageActionPerformed());
		tbrImage.add(btnRemoveImage);

		//---- btnSave ----
		btnSave.setToolTipText("Save Image");
		btnSave.setIcon(new ImageIcon(getClass().getResource("/icon16/filesystem/disks/disk_gold.png")));
		btnSave.setName("btnSave");
		btnSave.addActionListener(e -> btnSaveActionPerformed());
		tbrImage.add(btnSave);
		add(tbrImage, BorderLayout.EAST);
		// JFormDesigner - End of component initialization  //GEN-END:initComponents  @formatter:on
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables  @formatter:off
	private JLabel lblImage;
	private FBSideToolbar tbrImage;
	private FBSideToolbarButton btnAddImage;
	private FBSideToolbarButton btnRemoveImage;
	private FBSideToolbarButton btnSave;
	// JFormDesigner - End of variables declaration  //GEN-END:variables  @formatter:on
}
