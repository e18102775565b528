/*
 * Modal list of all associated price types, with add, edit and delete tools beside the table. Each
 * time the dialog is shown, setData fetches the full list through ProductModuleClient and replaces
 * the table rows. It does the same after an add or edit that the editor reports as OK, and after
 * every delete attempt. Add and Edit open an AssocPriceTypeDialog, while Delete sends a
 * deleteAssocPriceType request directly. Edit and Delete are enabled only while the table model
 * reports a selected ID above 0. The model's GUI settings are loaded on construction and saved
 * again when the dialog closes.
 */
package com.peldatec.client.modules.pricing.dialogs;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.pricing.data.AssocPriceTypeRowData;
import com.peldatec.client.modules.product.ProductModuleClient;
import com.peldatec.eve.event.EVEvent;
import com.dortevia.fbdata.sales.AssocPriceTypeFPO;
import com.dortevia.gui.button.FBSideToolbar;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.util.exception.ExceptionMainFree;
import com.dortevia.util.logging.FBLogger;
import com.peldatec.eve.event.MesgConst;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class AssocPriceTypesDialog extends JDialog {
    private static final Logger LOGGER = FBLogger.getLogger(AssocPriceTypesDialog.class);

    private EVEManager eveManager = null;
    /**
     * Kept so each child editor dialog gets the same frame as its owner.
     */
    private JFrame parent;

    /**
     * Holds the rows of tblAssociatedPricing; its selected ID decides which record Edit and Delete
     * act on.
     */
    private FBTableModel<AssocPriceTypeRowData> mdlAssocPricing;



    public AssocPriceTypesDialog(JFrame parent, EVEManager eveManager)
    {
        // This JDialog constructor does not set modality; initComponents makes the dialog modal
        // later with setModal(true).
        super(parent);
        this.parent = parent;
        this.eveManager = eveManager;
        initComponents();
        // The model needs the table that initComponents builds, so it is created afterwards. Its
        // GUI settings are loaded here, and closeDialog saves them through the same model.
        this.mdlAssocPricing = new FBTableModel<>("associatedPricing", this.tblAssociatedPricing, AssocPriceTypeRowData.getSettings());
        this.mdlAssocPricing.loadGUISettings();
        setLocationRelativeTo(parent);
        getRootPane().setDefaultButton(this.okButton);
    }
    
    /**
     * Fixed at 300 by 500, so the pack() in show uses this size instead of one computed from the
     * child components.
     */
    public Dimension getPreferredSize() { 
        return new Dimension(300,500); 
    } 
     
    /**
     * Each call packs to the fixed size, reloads the rows and sets the default button before
     * super.show(). Because the dialog is modal, super.show() then blocks until the dialog is
     * closed.
     */
    public void show() { 
        pack(); 
        setData(); 
        getRootPane().setDefaultButton(this.okButton);
        super.show(); 
    } 
     
    /**
     * Rebuilds the table from a fresh server list, wrapping each record in a row object, and the
     * whole set replaces the previous rows. The button state is then recomputed from whatever
     * selection the model reports after the reload.
     */
    public void setData() {
        List<AssocPriceTypeRowData> rowList = new ArrayList<>();
        List<AssocPriceTypeFPO> assocPriceRecordList = ProductModuleClient.getAssocPriceTypeList(this.eveManager);
        for (AssocPriceTypeFPO ass : assocPriceRecordList) {
            rowList.add(new AssocPriceTypeRowData(ass));
        }
        this.mdlAssocPricing.setTableData(rowList);                
            enablePricingButtons();
        } 
    
    /**
     * A single click only updates the buttons. A double click also opens the editor, but only when
     * the selected ID is positive.
     */
    private void assocPriceTypeTable2MouseClicked(MouseEvent evt) {
        enablePricingButtons();
        if (evt.getClickCount() == 2) {
            if (this.mdlAssocPricing.getSelectedID() > 0)
                btnEditActionPerformed();
        }
    }

    /**
     * A selected ID of 0 or below counts as no selection, which disables Edit and Delete.
     */
    private void enablePricingButtons() {
        boolean enabled = true;
        if (this.mdlAssocPricing.getSelectedID() <= 0) {
            enabled = false;
        }
        this.btnEdit.setEnabled(enabled);
        this.btnDelete.setEnabled(enabled);
    }

    /**
     * Sends the selected row's record in a deleteAssocPriceType request. A null reply or one that
     * is not MSG_RESPONSE shows an error dialog, while an ExceptionMainFree is only logged. In
     * every case setData then reloads the list from the server.
     */
    private void btnDeleteActionPerformed() {
        if (this.mdlAssocPricing.getSelectedID() <= 0) return;
        AssocPriceTypeRowData rowData = this.mdlAssocPricing.getSelectedRowData();
        AssocPriceTypeFPO assocPriceType = rowData.getData();
        EVEvent request = this.eveManager.createRequest("Pricing Rule", "deleteAssocPriceType");
        try {
            request.addObject("assocPriceType", assocPriceType);
            EVEvent response = this.eveManager.sendAndWait(request);
            if (response == null || response.getMessageType() != MesgConst.MSG_RESPONSE) {
                UtilGui.showErrorMessageDialog("Deleting the associated price type did not work.", "Deletion Error");
            }
        } catch (ExceptionMainFree e) {
            LOGGER.log(Level.ERROR, e.getMessage(), e);
        }
        setData();
    }
    
    /**
     * Opens the editor for the selected ID. If loading the record throws, the error is logged and
     * no editor is shown.
     */
    private void btnEditActionPerformed() {
        if (this.mdlAssocPricing.getSelectedID() <= 0) return;
        AssocPriceTypeDialog dialog = new AssocPriceTypeDialog(this.parent, this.eveManager);
        try {
            dialog.setAssocPriceTypeID(this.mdlAssocPricing.getSelectedID());
        } catch (Exception e) {
            LOGGER.log(Level.ERROR, e.getMessage(), e);
            return;
        }
        // Reloads only when the editor reports OK, meaning a successful save. A cancel leaves the
        // table as it is.
        if (dialog.execute() == JOptionPane.OK_OPTION) {
            setData();
        }
    }

    /**
     * No ID is set, so the editor opens in create mode with a blank record.
     */
    private void btnAddActionPerformed() {
        AssocPriceTypeDialog dialog = new AssocPriceTypeDialog(this.parent, this.eveManager);
        if (dialog.execute() == JOptionPane.OK_OPTION) {
            setData();
        }
    }

    /**
     * The Close button follows the same path as closing the window.
     */
    private void okButtonActionPerformed() {
        closeDialog();
    }

    /**
     * The GUI settings are saved before disposing, so the loadGUISettings call in the next
     * dialog's constructor gets this session's state.
     */
    private void closeDialog() {
        this.mdlAssocPricing.saveGUISettings();
        setVisible(false);
        dispose();
    }

	/**
	 * These components are all assigned in initComponents, which the constructor calls before it
	 * uses any of them.
	 */
	private JPanel buttonPanel;
	private JButton okButton;
	private JPanel infoPanel;
	private JLabel jLabel2;
	private JLabel groupLabel;
	private JPanel contentPanel;
	private JPanel jPanel1;
	private JScrollPane jScrollPane1;
	private FBTable tblAssociatedPricing;
	private FBSideToolbar tbrAssociatedPrice;
	private FBSideToolbarButton btnAdd;
	private FBSideToolbarButton btnEdit;
	private FBSideToolbarButton btnDelete;

    /**
     * Uses a BorderLayout with a grey header at the top, the Close button at the bottom, and in
     * the centre the table with a vertical toolbar beside it.
     */
    private void initComponents()
    {
    	this.buttonPanel = new JPanel();
		this.okButton = new JButton();
		this.infoPanel = new JPanel();
		this.jLabel2 = new JLabel();
		this.groupLabel = new JLabel();
		this.contentPanel = new JPanel();
		this.jPanel1 = new JPanel();
		this.jScrollPane1 = new JScrollPane();
		this.tblAssociatedPricing = new FBTable();
		this.tbrAssociatedPrice = new FBSideToolbar();
		this.btnAdd = new FBSideToolbarButton();
		this.btnEdit = new FBSideToolbarButton();
		this.btnDelete = new FBSideToolbarButton();

        setTitle("Associated Price Types");
        // Making the dialog modal means show blocks until closeDialog hides it.
        setModal(true);
        setResizable(false);
        setName("this"); // NOI18N
        // Closing from the window frame also goes through closeDialog, so the GUI settings are
        // saved on that path too.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                AssocPriceTypesDialog.this.closeDialog();
            }
        });

        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        this.buttonPanel.setBorder(new EtchedBorder());
        this.buttonPanel.setName("buttonPanel"); // NOI18N
        this.buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        this.okButton.setText("Close");
        this.okButton.setName("PricingAssociatedPriceTypesClosebtn"); // NOI18N
        this.okButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                AssocPriceTypesDialog.this.okButtonActionPerformed();
            }
        });
        this.buttonPanel.add(this.okButton);

        contentPane.add(this.buttonPanel, BorderLayout.SOUTH);

        this.infoPanel.setBackground(Color.gray);
        this.infoPanel.setBorder(new EtchedBorder());
        this.infoPanel.setName("infoPanel"); // NOI18N
        this.infoPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

        this.jLabel2.setFont(new Font("Dialog", Font.PLAIN, 18));
        this.jLabel2.setForeground(Color.white);
        this.jLabel2.setText("Associated Price Types");
        this.jLabel2.setName("jLabel2"); // NOI18N
        this.infoPanel.add(this.jLabel2);

        this.groupLabel.setFont(new Font("Dialog", Font.PLAIN, 18));
        this.groupLabel.setForeground(Color.white);
        this.groupLabel.setName("groupLabel"); // NOI18N
        this.infoPanel.add(this.groupLabel);

        contentPane.add(this.infoPanel, BorderLayout.NORTH);

        this.contentPanel.setName("contentPanel"); // NOI18N
        this.contentPanel.setLayout(new GridBagLayout());

        this.jPanel1.setName("jPanel1"); // NOI18N
        this.jPanel1.setLayout(new BorderLayout());

        this.jScrollPane1.setName("jScrollPane1"); // NOI18N

        this.tblAssociatedPricing.setName("PricingAssociatedPriceTypestbl"); // NOI18N
        // Mouse clicks drive both the button enablement and double-click editing.
        this.tblAssociatedPricing.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                AssocPriceTypesDialog.this.assocPriceTypeTable2MouseClicked(e);
            }
        });
        this.jScrollPane1.setViewportView(this.tblAssociatedPricing);

        this.jPanel1.add(this.jScrollPane1, BorderLayout.CENTER);

        // The table takes all extra space through weights of 1.0, while the toolbar in column 1
        // has zero weight and keeps its own width.
        this.contentPanel.add(this.jPanel1, new GridBagConstraints(
                0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, 
                GridBagConstraints.BOTH, new Insets(10, 10, 10, 0), 0, 0));

        this.tbrAssociatedPrice.setFloatable(false);
        this.tbrAssociatedPrice.setOrientation(SwingConstants.VERTICAL);
        this.tbrAssociatedPrice.setRollover(true);
        this.tbrAssociatedPrice.setName("tbrAssociatedPrice"); // NOI18N

        this.btnAdd.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/add.png"))); // NOI18N
        this.btnAdd.setToolTipText("New");
        this.btnAdd.setName("PricingAssociatedPriceTypesAddbtn"); // NOI18N
        this.btnAdd.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                AssocPriceTypesDialog.this.btnAddActionPerformed();
            }
        });
        this.tbrAssociatedPrice.add(this.btnAdd);

        this.btnEdit.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_edit.png"))); // NOI18N
        this.btnEdit.setToolTipText("Edit");
        this.btnEdit.setName("PricingAssociatedPriceTypesEditbtn"); // NOI18N
        this.btnEdit.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                AssocPriceTypesDialog.this.btnEditActionPerformed();
            }
        });
        this.tbrAssociatedPrice.add(this.btnEdit);

        this.btnDelete.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_delete.png"))); // NOI18N
        this.btnDelete.setToolTipText("Delete");
        this.btnDelete.setName("PricingAssociatedPriceTypesdeletebtn"); // NOI18N
        this.btnDelete.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                AssocPriceTypesDialog.this.btnDeleteActionPerformed();
            }
        });
        this.tbrAssociatedPrice.add(this.btnDelete);

        this.contentPanel.add(this.tbrAssociatedPrice, new GridBagConstraints(
                1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(10, 0, 10, 0), 0, 0));

        contentPane.add(this.contentPanel, BorderLayout.CENTER);

        pack();
        setLocationRelativeTo(getOwner());
    }
}
