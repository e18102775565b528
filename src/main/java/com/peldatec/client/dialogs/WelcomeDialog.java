/*
 * Shows a fixed-size welcome window with a watermark background, two image links that open web
 * pages in the system browser, and a "Don't show this again" checkbox. Hovering a link swaps in
 * its highlighted image and a hand cursor, and leaving restores both. Close, also the default
 * button so Enter triggers it, stores the checkbox state as "true" or "false" under the
 * hideWelcome client property, then disposes the dialog. Closing from the window frame disposes it
 * without writing the property.
 */
package com.peldatec.client.dialogs;

import com.peldatec.client.common.ClientProperties;
import com.dortevia.gui.misc.BrowserLauncher;
import com.jdc.components.JWatermarkPanel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.border.EtchedBorder;

public class WelcomeDialog extends javax.swing.JDialog {
    
	/**
	 * Key under which Close stores whether the checkbox was ticked.
	 */
	public static final String PROPERTY_HIDE_WELCOME = "hideWelcome";
	
	/**
	 * Watermark background, applied each time the window is activated.
	 */
	private String imgName = "/com/peldatec/client/images/welcome/Welcome-graphic-BLANK.png";
	
    /** Creates the welcome dialog. */
    public WelcomeDialog(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // Makes Enter press Close, which also saves the checkbox state.
        getRootPane().setDefaultButton(closeButton);
    }
    
    @Override
	public Dimension getPreferredSize() {
		// Window.pack uses this preferred size, so the dialog is always 600 x 446 whatever its
		// contents need.
		return new Dimension(600, 446);
	}
	
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
    private void initComponents() {
        mainPanel = new javax.swing.JPanel();
        jWatermarkPanel1 = new JWatermarkPanel();
        productTourLabel = new javax.swing.JLabel();
        webTutorialLabel = new javax.swing.JLabel();
        buttonPanel = new javax.swing.JPanel();
        dontShowCheckBox = new javax.swing.JCheckBox();
        closeButton = new javax.swing.JButton();

        setTitle("Welcome");
        setName("WelcomeDialog");
        setResizable(false);
        // The frame's close box goes straight to closeDialog, skipping the property write that the
        // Close button performs.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowActivated(java.awt.event.WindowEvent evt) {
                formWindowActivated();
            }
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog();
            }
        });

        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        mainPanel.setName("mainPanel");
        mainPanel.setLayout(new BorderLayout());

        jWatermarkPanel1.setName("jWatermarkPanel1");
        jWatermarkPanel1.setLayout(new GridBagLayout());

        productTourLabel.setIcon(new ImageIcon(getClass().getResource("/com/peldatec/client/images/welcome/Product-Tour-OFF.jpg")));
        productTourLabel.setName("productTourLabel");
        productTourLabel.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                productTourLabelMouseClicked();
            }
            public void mouseEntered(MouseEvent e) {
                productTourLabelMouseEntered();
            }
            public void mouseExited(MouseEvent e) {
                productTourLabelMouseExited();
            }
        });
        // Column 0, row 0, weightx 1.0 so extra width lands to the right of the west-anchored
        // label; the 30-pixel left inset matches the tutorial label below it.
        jWatermarkPanel1.add(productTourLabel,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 30, 0, 0), 0, 0));
        webTutorialLabel.setIcon(new ImageIcon(getClass().getResource("/com/peldatec/client/images/welcome/FB-Tutorials-OFF.jpg")));
        webTutorialLabel.setName("webTutorialLabel");
        webTutorialLabel.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                webTutorialLabelMouseClicked();
            }

            public void mouseExited(java.awt.event.MouseEvent evt) {
                webTutorialLabelMouseExited();
            }

            public void mouseEntered(java.awt.event.MouseEvent evt) {
                webTutorialLabelMouseEntered();
            }
        });

        // Row 1, with a 12-pixel top gap below the tour link.
        jWatermarkPanel1.add(webTutorialLabel,
                new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(12, 30, 0, 0), 0, 0));

        mainPanel.add(jWatermarkPanel1, BorderLayout.CENTER);

        contentPane.add(mainPanel, BorderLayout.CENTER);

        buttonPanel.setBorder(new EtchedBorder());
        buttonPanel.setName("buttonPanel");
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        dontShowCheckBox.setText("Don't show this again");
        dontShowCheckBox.setName("WelcomeDontshowAgainchk");
        buttonPanel.add(dontShowCheckBox);

        closeButton.setText("Close");
        closeButton.setName("WelcomeClosebtn");
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	closeButtonActionPerformed();
            }
        });
        buttonPanel.add(closeButton);

        contentPane.add(buttonPanel, BorderLayout.SOUTH);

        // pack runs before setLocationRelativeTo so centring over the owner uses the final size.
        pack();
        setLocationRelativeTo(getOwner());
    }

    private void webTutorialLabelMouseClicked() {	
		try {
			// Any failure to launch the browser is shown as an error dialog with the exception's
			// message instead of propagating.
			BrowserLauncher.openURL("http://www.vendor.example/training/training-videos");
		} catch (Exception e) {
			JOptionPane.showMessageDialog(
					this,
					e.getMessage(),
					"Error Opening Page",
					JOptionPane.ERROR_MESSAGE);

		}
	}    

	private void productTourLabelMouseClicked() {
		try {
			BrowserLauncher.openURL("http://www.vendor.example/products/product-tour");
		} catch (Exception e) {
			JOptionPane.showMessageDialog(
					this,
					e.getMessage(),
					"Error Opening Page",
					JOptionPane.ERROR_MESSAGE);

		}
	}

	private void webTutorialLabelMouseEntered() {
		switchToHandCursor();
		webTutorialLabel.setIcon(new ImageIcon(getClass().getResource("/com/peldatec/client/images/welcome/FB-Tutorials-ON.jpg")));
	}

	private void webTutorialLabelMouseExited() {
		restoreCursor();
		webTutorialLabel.setIcon(new ImageIcon(getClass().getResource("/com/peldatec/client/images/welcome/FB-Tutorials-OFF.jpg")));
	}

	/**
	 * Starts as the default cursor, so restoreCursor before any hover is harmless.
	 */
	private Cursor prevCursor = Cursor.getDefaultCursor();
	



    // Variables declaration
    private javax.swing.JPanel mainPanel;
    private JWatermarkPanel jWatermarkPanel1;
    private javax.swing.JLabel productTourLabel;
    private javax.swing.JLabel webTutorialLabel;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JCheckBox dontShowCheckBox;
    private javax.swing.JButton closeButton;
    // End of variables declaration

	private void productTourLabelMouseEntered() {
		switchToHandCursor();
		productTourLabel.setIcon(new ImageIcon(getClass().getResource("/com/peldatec/client/images/welcome/Product-Tour-ON.jpg")));
	}

	private void productTourLabelMouseExited() {
		restoreCursor();
		productTourLabel.setIcon(new ImageIcon(getClass().getResource("/com/peldatec/client/images/welcome/Product-Tour-OFF.jpg")));
	}
	
	private void switchToHandCursor() {
		// Saves the current cursor so restoreCursor can put it back when the mouse leaves.
		prevCursor = getCursor(); //Get the current cursor.
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)); //Set the cursor to the HAND_CURSOR.
	}

	private void restoreCursor() {       
		setCursor(prevCursor); //Restore the cursor.
	}

	

    private void closeButtonActionPerformed() {
    	// Writes the property on every Close, so unticking later resets it to "false".
    	if(dontShowCheckBox.isSelected()) {
    		ClientProperties.setProperty(PROPERTY_HIDE_WELCOME, "true");
    	} else {
    		ClientProperties.setProperty(PROPERTY_HIDE_WELCOME, "false");
    	}
    	closeDialog();        
    }

    private void formWindowActivated() {
    	// Runs on every activation, so the image is set again whenever the dialog regains focus.
    	jWatermarkPanel1.setImage(imgName);
    }

	private void closeDialog() {
		// Hides first, then dispose releases the window's native resources.
		this.setVisible(false);
		dispose();
	}


}
