/*
 * Opens a window that shows image bytes scaled down to the thumbnail-size limit, and lets the user
 * zoom in 25% steps with two buttons or with Ctrl plus the mouse wheel. setImage stores the raw
 * bytes and sets the starting width, and zoomImage then resizes from a fresh decode of those bytes
 * on each step. A label shows the zoom as a percentage of the original width. Ctrl-wheel zoom
 * needs the image label to have keyboard focus, because the Ctrl state is tracked by a key
 * listener on that label, and focus is requested on load and on click.
 */
package com.peldatec.common.swing.swingutil.dialogs;

import com.peldatec.util.ImageUtil;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.gui.button.FBButton;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.SystemPropertyConst;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

import org.imgscalr.Scalr;

public class FullSizeImageDialog extends JFrame
{
	/**
	 * thisImage keeps the undecoded bytes for zoomImage to decode again. newWidth is the current
	 * display width in pixels and is shared by setImage and zoomImage. ctrlPressed reports whether
	 * Ctrl is held while the label has focus.
	 */
	private byte[] thisImage;
	private BufferedImage imageResize;
	private double newWidth;
	private boolean ctrlPressed;

	/**
	 * Show image in a new dialog
	 */
	public static void showImage(String title, byte[] imageBytes)
	{
		FullSizeImageDialog dlgImage = new FullSizeImageDialog();
		dlgImage.setTitle(title);
		// The frame is made visible before the image is set, so the focus request at the end of
		// setImage can reach the label in a window that is already showing.
		dlgImage.setVisible(true);
		dlgImage.setImage(imageBytes);
	}

	private FullSizeImageDialog()
	{
		setIconImage(UtilGui.getParentFrame().getIconImage());
		initComponents();
		// Pressing Enter triggers OK, which closes the window.
		getRootPane().setDefaultButton(btnOk);
		setLocationRelativeTo(UtilGui.getParentFrame());
		lblImage.setFocusable(true);
		
		// Each scroll-bar step moves 16 pixels instead of the small default step.
		imageScrollPane.getVerticalScrollBar().setUnitIncrement(16);
		imageScrollPane.getHorizontalScrollBar().setUnitIncrement(16);
	}
	
	/**
	 * A negative scrollType zooms in and a positive one zooms out, matching the wheel's rotation
	 * sign and the -1 and +1 passed by the buttons. Zero does nothing.
	 */
	private void zoomImage(int scrollType)
	{
		BufferedImage originalImage;
		try
		{
			// The first decode is kept unchanged as the 100% reference for the percentage. If the
			// bytes cannot be decoded, the zoom is silently skipped.
			originalImage = ImageUtil.decodeImage(thisImage);
			if (originalImage == null)
				return;
			// A second decode gives a separate full-size image to resize, so each step scales from
			// the original pixels rather than from an already shrunk copy.
			imageResize = ImageUtil.decodeImage(thisImage);
		}
		catch (IOException e)
		{
			return;
		}
		double scale = .25;
		double minSize = 250;
		double percent;
		
		//if new if we just entered this dialog lets set the with = original
		if(new Quantity(newWidth).isZero())
		{
			// newWidth is still zero only if setImage never set it, and in that case zooming
			// starts from the full width.
			newWidth = imageResize.getWidth();
		}
		
		//make sure to check for original image size so it cant be greater than 100%
		if (scrollType < 0)//this is zoom in
		{
			// Zooming in is allowed only while the enlarged width stays within the original width.
			// For example, with an original width of 1000 and newWidth 400, the check 1000 >= 500
			// passes and the width becomes 500, shown as 50%. With newWidth 900, 1125 is larger
			// than 1000, so the original is shown at 100%.
			if(imageResize.getWidth() >= newWidth + (newWidth * scale))
			{
				newWidth += newWidth * scale;
				imageResize = Scalr.resize(imageResize, (int) (newWidth), new BufferedImageOp[0]);
				lblImage.setIcon(new ImageIcon(imageResize));

				//show percent to the jlabel
				percent = newWidth / originalImage.getWidth() * 100;
				txtSizeImage.setText(Integer.toString((int) percent) + "%");
			}
			else
			{
				lblImage.setIcon(new ImageIcon(originalImage));

				//show percent to the jlabel
				percent = 100;
				txtSizeImage.setText(Integer.toString((int) percent) + "%");
			}
		}
		else if (scrollType > 0)//Zoom out
		{
			// Zooming out stops at 250 pixels. From 400 the next width is 300, which is allowed.
			// From 300 it would be 225, so nothing changes.
			if (minSize <= newWidth - (newWidth * scale))//limit to 250px
			{
				newWidth -= newWidth * scale;
				imageResize = Scalr.resize(imageResize, (int) (newWidth), new BufferedImageOp[0]);
				lblImage.setIcon(new ImageIcon(imageResize));

				//show percent to the jlabel
				percent = newWidth / originalImage.getWidth() * 100;
				txtSizeImage.setText(Integer.toString((int) percent) + "%");
			}
		}
	}

	private void btnOkActionPerformed()
	{
		setVisible(false);
		dispose();
	}

	public void setImage(byte[] imageBytes)
	{
		thisImage = imageBytes;
		try
		{
			BufferedImage bufferedImage = ImageUtil.decodeImage(imageBytes);
			if (bufferedImage == null)
				throw new IOException("Unable to extract image from byte[]");
			// The starting width is the thumbnail-size property minus 4. If that works out to 500,
			// an image 2000 wide and 1000 high is shown at 500 by 250, and the label reads 25%.
			newWidth = SystemPropertyConst.IMAGE_MAX_THUMB_DIMENSIONS.getInt()  - 4; //set this as the default image size
			
			if(bufferedImage.getWidth() > newWidth || bufferedImage.getHeight() > newWidth)//lets shrink these images down only if they're bigger than the preview size
			{
				// Scalr fits the image inside a square of the target size and keeps its
				// proportions, so the real resulting width is read back into newWidth for later
				// zoom steps and for the percentage.
				BufferedImage bi = Scalr.resize(bufferedImage, (int) newWidth, new BufferedImageOp[0]);
				newWidth = bi.getWidth();
				lblImage.setIcon(new ImageIcon(bi));
				double percent = newWidth / bufferedImage.getWidth() * 100;
				txtSizeImage.setText(Integer.toString((int) percent) + "%");
			}
			else
			{
				// An image that already fits is shown at its own size, and the label keeps the
				// 100% text set in initComponents.
				newWidth = bufferedImage.getWidth();
				lblImage.setIcon(new ImageIcon(Util.decodeBytes(imageBytes)));
			}
		}
		catch(IOException e)
		{
			lblImage.setText("Unable to display image.");
		}
		lblImage.requestFocusInWindow();
	}

	/**
	 * This overload replaces only the icon. thisImage and newWidth stay as they were, so zooming
	 * still works from the bytes last passed to setImage(byte[]).
	 */
	public void setImage(BufferedImage image)
	{
		lblImage.setIcon(new ImageIcon(image));
	}

	private void initComponents()
	{
		// <editor-fold defaultstate="collapsed" desc="Generated Code">
		JPanel dialogPane = new JPanel();
		JPanel contentPanel = new JPanel();
		imageScrollPane = new JScrollPane();
		lblImage = new JLabel();
		topBar = new JPanel();
		btnZoomOut = new FBButton();
		txtSizeImage = new JLabel();
		btnZoomIn = new FBButton();
		JPanel buttonBar = new JPanel();
		btnOk = new JButton();

		//======== this ========
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setName("this");
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());

		//======== dialogPane ========
		{
			dialogPane.setBorder(new EmptyBorder(12, 12, 12, 12));
			dialogPane.setName("dialogPane");
			dialogPane.setLayout(new BorderLayout());

			//======== contentPanel ========
			{
				contentPanel.setName("contentPanel");
				contentPanel.setLayout(new BorderLayout(5, 5));

				//======== imageScrollPane ========
				{
					imageScrollPane.setName("imageScrollPane");

					//---- lblImage ----
					lblImage.setHorizontalAlignment(SwingConstants.CENTER);
					lblImage.setHorizontalTextPosition(SwingConstants.LEFT);
					lblImage.setName("lblImage");
					// Wheel events go to the label first. The handler either zooms or passes the
					// event on to the scroll pane.
					lblImage.addMouseWheelListener(new MouseWheelListener()
					{
						@Override
						public void mouseWheelMoved(MouseWheelEvent e)
						{
							lblImageMouseWheelScroll(e);
						}
					});
					
					// Tracking Ctrl press and release here only works while the label has focus.
					// That is why the label is made focusable and is given focus on load and on
					// click.
					lblImage.addKeyListener(new KeyAdapter()
					{
						@Override
						public void keyPressed(KeyEvent e)
						{
							lblImageKeyPressed(e);
						}
						
						@Override
						public void keyReleased(KeyEvent e)
						{
							lblImageKeyReleased(e);
						}
					});
					lblImage.addMouseListener(new MouseAdapter()
					{
						public void mouseClicked(MouseEvent e)
						{
							lblImageMouseClicked(e);
						}
					});
					imageScrollPane.setViewportView(lblImage);
				}
				contentPanel.add(imageScrollPane, BorderLayout.CENTER);

				//======== topBar ========
				{
					topBar.setRequestFocusEnabled(false);
					topBar.setName("topBar");
					topBar.setLayout(new FlowLayout(FlowLayout.LEFT));

					//---- btnZoomOut ----
					btnZoomOut.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_zoom_out.png")));
					btnZoomOut.setName("btnZoomOut");
					// The zoom buttons react to mouse clicks, not to action events, so they do not
					// respond to the keyboard.
					btnZoomOut.addMouseListener(new MouseAdapter()
					{
						@Override
						public void mouseClicked(MouseEvent e)
						{
							btnZoomOutMouseClicked(e);
						}
					});
					topBar.add(btnZoomOut);

					//---- txtSizeImage ----
					txtSizeImage.setText("100%");
					txtSizeImage.setPreferredSize(new Dimension(45, 16));
					txtSizeImage.setMinimumSize(new Dimension(65, 16));
					txtSizeImage.setHorizontalAlignment(SwingConstants.CENTER);
					txtSizeImage.setRequestFocusEnabled(false);
					txtSizeImage.setName("txtSizeImage");
					topBar.add(txtSizeImage);

					//---- btnZoomIn ----
					btnZoomIn.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_zoom_in.png")));
					btnZoomIn.setName("btnZoomIn");
					btnZoomIn.addMouseListener(new MouseAdapter()
					{
						@Override
						public void mouseClicked(MouseEvent e)
						{
							btnZoomInMouseClicked(e);
						}
					});
					topBar.add(btnZoomIn);
				}
				contentPanel.add(topBar, BorderLayout.NORTH);
			}
			dialogPane.add(contentPanel, BorderLayout.CENTER);

			//======== buttonBar ========
			{
				buttonBar.setBorder(new EmptyBorder(12, 0, 0, 0));
				buttonBar.setName("buttonBar");
				// The wide first column has all of the extra weight, which pushes the OK button
				// into the 80-pixel column on the right.
				buttonBar.setLayout(new GridBagLayout());
				((GridBagLayout) buttonBar.getLayout()).columnWidths = new int[] { 628, 80 };
				((GridBagLayout) buttonBar.getLayout()).columnWeights = new double[] { 1.0, 0.0 };

				//---- btnOk ----
				btnOk.setText("OK");
				btnOk.setName("btnOk");
				btnOk.addActionListener(new ActionListener()
				{
					@Override
					public void actionPerformed(ActionEvent e)
					{
						btnOkActionPerformed();
					}
				});
				buttonBar.add(btnOk, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			}
			dialogPane.add(buttonBar, BorderLayout.SOUTH);
		}
		contentPane.add(dialogPane, BorderLayout.CENTER);
		setSize(795, 600);
		// The owner of this JFrame is null, so this centers the window on the screen. The
		// constructor then centers it again over the application's parent frame.
		setLocationRelativeTo(getOwner());
		// </editor-fold>
	}

	private JScrollPane imageScrollPane;
	private JLabel lblImage;
	private JPanel topBar;
	private FBButton btnZoomOut;
	private JLabel txtSizeImage;
	private FBButton btnZoomIn;
	private JButton btnOk;

	private void lblImageMouseWheelScroll(MouseWheelEvent e)
	{
		if(ctrlPressed)
		{
			zoomImage(e.getWheelRotation());
		}
		else
		{
			// A component with a wheel listener keeps wheel events from reaching its parent.
			// Passing the event on to the parent lets a plain wheel scroll the image as usual.
			lblImage.getParent().dispatchEvent(e);
		}
		
	}
	
	private void lblImageKeyPressed(KeyEvent e)
	{
		if(e.getKeyCode() == KeyEvent.VK_CONTROL)//if someone is holding the control button then store that for the mouse wheel event
		{
			// The flag stays set until a Ctrl release is seen by this same label.
			ctrlPressed = true;
		}
	}
	
	private void lblImageKeyReleased(KeyEvent e)
	{
		if(e.getKeyCode() == KeyEvent.VK_CONTROL)//if someone is holding the control button then store that for the mouse wheel event
		{
			ctrlPressed = false;
		}
	}

	private void btnZoomOutMouseClicked(MouseEvent e)
	{
		zoomImage(1);
	}

	private void btnZoomInMouseClicked(MouseEvent e)
	{
		zoomImage(-1);
	}

	private void lblImageMouseClicked(MouseEvent e)
	{
		// Clicking the image gives it focus again, so the Ctrl key handlers, and with them
		// Ctrl-wheel zoom, work after focus has moved away.
		lblImage.requestFocusInWindow();
	}
}
