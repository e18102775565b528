/*
 * A modal dialog that adds or edits a product belonging to a given part. The constructor builds
 * the widgets, then loads the product and part into a General tab and a Details tab and registers
 * both panels with one shared ComponentController. OK copies both panels into the product record
 * and closes only when the number and description are non-empty. Callers show the dialog, which
 * blocks because it is modal, then read getCanceled and getProduct.
 */
package com.peldatec.client.modules.part.dialogs;

import com.peldatec.client.ImagePanel;
import com.peldatec.client.common.EVEManager;
import com.peldatec.common.swing.product.panels.ProductDetailsPanel;
import com.peldatec.common.swing.product.panels.ProductInfoPanel;
import com.peldatec.common.tables.part.PartRecord;
import com.peldatec.common.tables.product.ProductRecord;
import com.peldatec.ui.OptionMessage;
import com.jdc.util.ComponentController;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.EtchedBorder;

@SuppressWarnings("serial")
public class ProductDialog extends JDialog {

	public static final int DIALOG_HEIGHT = 600;

	public static final int DIALOG_WIDTH = 500;

	private ProductRecord productRecord;

	/**
	 * Starts true, and only a successful OK clears it, so Cancel, the window close box and a
	 * rejected OK all leave the dialog reporting canceled.
	 */
	private boolean canceled = true;

	private EVEManager eveManager;

	private ComponentController componentController = null;

	private JPanel infoPanel;

	private JLabel titleLabel;
	private JPanel buttonPanel;
	private JButton okButton;
	private JButton cancelButton;
	private JTabbedPane jTabbedPane1;
	private ProductInfoPanel productInfoPanel;
	private ProductDetailsPanel productDetailsPanel;

	/**
	 * Creates the dialog for adding a new product (the product parameter is
	 * null) or for editing an existing one.
	 */
	public ProductDialog(final EVEManager em, final JFrame owner, final PartRecord partRec, final ProductRecord prodRec) {
		super(owner);

		// Must be set before initComponents, because that method passes eveManager into the
		// ProductDetailsPanel constructor.
		this.eveManager = em;

		initComponents();

		this.productRecord = prodRec;

		// initComponents sets the Add titles, so only the edit case needs changing here.
		if (prodRec != null) {
			setTitle("Edit Item");
			titleLabel.setText("Edit Product");
		}

		this.productInfoPanel.setEveManager(this.eveManager);
		this.productInfoPanel.setData(prodRec, partRec);
		// partRec is dereferenced here, so a part is required in both add and edit mode; null
		// throws NullPointerException.
		this.productDetailsPanel.setData(prodRec, partRec.getTypeID());

		this.productInfoPanel.enablePartControls(false);

		this.componentController = new ComponentController();
		this.productDetailsPanel.registerController(this.componentController);
		this.productInfoPanel.registerController(this.componentController);

		setSize(DIALOG_WIDTH, DIALOG_HEIGHT);

		setLocationRelativeTo(owner);

	}

	public boolean getCanceled() {

		return (this.canceled);

	}

	/**
	 * When adding, this is null until OK is pressed. OK creates the record before validating, so
	 * it can be non-null even when getCanceled is true.
	 */
	public ProductRecord getProduct() {

		return (this.productRecord);

	}

	public ImagePanel getImagePanel() {

		return (this.productInfoPanel.getImagePanel());

	}

	private void initComponents() { // GEN-BEGIN:initComponents
		this.infoPanel = new JPanel();
		this.titleLabel = new JLabel();
		this.buttonPanel = new JPanel();
		this.okButton = new JButton();
		this.cancelButton = new JButton();
		this.jTabbedPane1 = new JTabbedPane();
		this.productInfoPanel = new ProductInfoPanel();
		this.productDetailsPanel = new ProductDetailsPanel(this.eveManager);

		setTitle("Add Item");
		// Being modal, the caller's setVisible(true) does not return until one of the handlers
		// below hides the dialog.
		setModal(true);
		setName("this");
		// Routes the title-bar close through the same hide-only path as Cancel, leaving canceled
		// unchanged.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(final WindowEvent e) {
				closeDialog();
			}
		});

		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());

		this.infoPanel.setBackground(Color.gray);
		this.infoPanel.setBorder(new EtchedBorder());
		this.infoPanel.setName("infoPanel");
		this.infoPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		this.titleLabel.setFont(new Font("Dialog", Font.PLAIN, 18));
		this.titleLabel.setForeground(Color.white);
		this.titleLabel.setText("Add Product");
		this.titleLabel.setName("titleLabel");
		this.infoPanel.add(this.titleLabel);

		contentPane.add(this.infoPanel, BorderLayout.NORTH);

		this.buttonPanel.setBorder(new EtchedBorder());
		this.buttonPanel.setName("buttonPanel");
		this.buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

		this.okButton.setText("OK");
		this.okButton.setName("okButton");
		this.okButton.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				okButtonActionPerformed();
			}
		});

		this.buttonPanel.add(this.okButton);

		this.cancelButton.setText("Cancel");
		this.cancelButton.setName("cancelButton");
		this.cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				cancelButtonActionPerformed();
			}
		});

		this.buttonPanel.add(this.cancelButton);

		contentPane.add(this.buttonPanel, BorderLayout.SOUTH);

		this.jTabbedPane1.setName("jTabbedPane1");

		this.productInfoPanel.setFont(new Font("Dialog", Font.PLAIN, 11));
		this.productInfoPanel.setMinimumSize(new Dimension(259, 204));
		this.productInfoPanel.setPreferredSize(new Dimension(2908, 205));
		this.productInfoPanel.setName("productInfoPanel");
		this.jTabbedPane1.addTab("General", this.productInfoPanel);

		this.productDetailsPanel.setFont(new Font("Dialog", Font.PLAIN, 11));
		this.productDetailsPanel.setMinimumSize(new Dimension(159, 106));
		this.productDetailsPanel.setPreferredSize(new Dimension(159, 106));
		this.productDetailsPanel.setName("productDetailsPanel");
		this.jTabbedPane1.addTab("Details", this.productDetailsPanel);

		contentPane.add(this.jTabbedPane1, BorderLayout.CENTER);

		// The size is not set yet at this point, so the constructor repeats this call after
		// setSize.
		setLocationRelativeTo(getOwner());

	}

	// GEN-END:initComponents

	private void okButtonActionPerformed() {

		// A record is created only on the first OK of an add. A retry after a validation error
		// reuses it, and the panels overwrite its fields.
		if (this.productRecord == null) {
			this.productRecord = new ProductRecord();
		}

		// Both panels write into the same record, details after info, so the details panel's value
		// wins for any field both set. In edit mode this changes the caller's record even if
		// validation then fails.
		this.productInfoPanel.getData(this.productRecord);
		this.productDetailsPanel.getData(this.productRecord);

		OptionMessage msg;

		// check that the product number and description are set

		String value = this.productRecord.getNum();
		// The description is checked only when the number passes, so the user sees at most one
		// error per click. For example, an empty number shows its message, the dialog stays open
		// and canceled stays true.
		if (value == null || value.length() == 0) {

			msg = new OptionMessage("The product number is not set. Please set the product number.");
			JOptionPane.showMessageDialog(ProductDialog.this, msg, "Invalid Product Number", JOptionPane.ERROR_MESSAGE);

		} else {

			value = this.productRecord.getDescription();

			if (value == null || value.length() == 0) {

				msg = new OptionMessage("The product description is not set. Please set the product description.");
				JOptionPane.showMessageDialog(ProductDialog.this, msg, "Invalid Product Description",
						JOptionPane.ERROR_MESSAGE);

			} else {

				// Hiding ends the modal block in the caller, which then sees canceled as false.
				this.canceled = false;
				setVisible(false);
			}
		}

	}

	/**
	 * Hides without touching the record. In edit mode, edits already written by a rejected OK stay
	 * in the caller's record.
	 */
	private void cancelButtonActionPerformed() {

		setVisible(false);

	}

	private void closeDialog() {

		setVisible(false);

	}

}
