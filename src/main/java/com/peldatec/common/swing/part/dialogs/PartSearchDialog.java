/*
 * A modal dialog for picking parts, built on SearchDialogBase, and one static instance is shared
 * between searches. doPartSearch reuses that instance while the requested part types array stays
 * equal, and otherwise rebuilds it. execute resets the result to Cancel, runs the search, sizes
 * the window and blocks while it is shown. The OK button, a double-click or Enter on the paged
 * panel, and a double-click on the search panel all reach the same selection check, which alone
 * sets OK. On OK, each selected row is pushed into the caller's combo box, and every close saves
 * the dialog size first.
 */
package com.peldatec.common.swing.part.dialogs;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.part.data.PartSearchRowData;
import com.peldatec.common.swing.part.panels.PartSearchPanel;
import com.peldatec.common.swing.swingutil.SearchDialogBase;
import com.peldatec.util.KeyConst;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.panel.TitlePanel;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.util.logging.FBLogger;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * A basic class that creates a Part Search dialog box that lets the user pick a part.
 */
public class PartSearchDialog extends SearchDialogBase {

    /**
     * Shared dialog instance reused between searches.
     */
    protected static PartSearchDialog partSearchDialog;

    private static final Logger LOGGER = FBLogger.getLogger(PartSearchDialog.class);

    /**
     * Stays Cancel when the window is closed from its frame, because the closing handler does not
     * change it.
     */
    private int dialogReturn = JOptionPane.CANCEL_OPTION;
    /**
     * Set by getData and cleared on Cancel.
     */
    private Object[] returnData;
    private Integer vendorId;
    private PartTypeConst[] partTypes;

    private TitlePanel pnlTitle;
    private JPanel jPanel2;
    private JButton okButton;
    private JButton cancelButton;
    private PartSearchPanel partSearchPanel;

    /**
     * Creates a new part search dialog.
     *
     * @param vendorId Limits search to parts for this vendor only
     * @param partTypes The part types to be displayed
     */
    public PartSearchDialog(Integer vendorId, PartTypeConst[] partTypes) {
        // vendorId and partTypes must be assigned before doInit, because initComponents builds the
        // search panel from them. initComponents centres the window again after pack.
        super(UtilGui.getParentFrame());
        this.vendorId = vendorId;
        this.partTypes = partTypes;
        setLocationRelativeTo(UtilGui.getParentFrame());
        doInit();
        key = "partSearchSize";
    }

    /**
     * Creates a new part search dialog with all part types.
     *
     * @param vendorId Limits search to parts for this vendor only
     */
    public PartSearchDialog(Integer vendorId) {
        // The full type list comes from PartTypeConst.getMenuItemsArray().
        this(vendorId, PartTypeConst.getMenuItemsArray());
    }

    /**
     * The panel is configured only after initComponents creates it. The two listeners make a
     * double-click or Enter on the paged panel act like OK, so both are refused when nothing valid
     * is selected.
     */
    private void doInit() {
        initComponents();
        setTitle("Part Search");
        partSearchPanel.setPartTypes(partTypes);
        partSearchPanel.init(EVEManagerUtil.getEveManager(), "Part", "somewhere");
        partSearchPanel.getPagedSearchPanel().addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                if (evt.getClickCount() == 2) {
                    okButtonActionPerformed();
                }
            }
        });

        partSearchPanel.getPagedSearchPanel().addKeyListener(new java.awt.event.KeyListener() {
            @Override
            public void keyTyped(java.awt.event.KeyEvent evt) {
            }

            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
                    okButtonActionPerformed();
                }
            }

            @Override
            public void keyReleased(java.awt.event.KeyEvent evt) {
            }
        });
    }

    public PartTypeConst[] getPartTypes() {
        return partTypes;
    }

    public PartSearchPanel getPartSearchPanel() {
        return partSearchPanel;
    }

    /**
     * Sets the active filter of the search.
     */
    public void filterActive(boolean val) {
        partSearchPanel.getPagedSearchPanel().addFilter(KeyConst.FILTER_ACTIVE, val);
    }

    /**
     * Preselect the Type of the Part.
     */
    public void filterType(int defaultPartTypeID) {
        partSearchPanel.setDefaultPartType(defaultPartTypeID);
    }

    /**
     * Executes the PartSearchDialog window.
     * @return the dialog result option
     */
    public int execute() {
        // The reset has to come first because the shared instance may still hold OK from an
        // earlier search. If getEveManager returns null, the dialog is never shown and Cancel is
        // returned.
        dialogReturn = JOptionPane.CANCEL_OPTION;
        partSearchPanel.executeSearch();
        setDialogSize();
        if (EVEManagerUtil.getEveManager() != null) {
            setVisible(true);
        }
        return dialogReturn;
    }

    /**
     * Arrays.equals compares elements in order, so an equal new array reuses the instance, while a
     * different order or length builds a new dialog. On reuse, the vendor id, vendor filter and
     * part types are reset on the existing panel. The checkbox's second argument is true only for
     * a non-null vendorId above 0, so a null or 0 gives false.
     */
    public static void doPartSearch(final FBComboBox<PartSearchRowData> cboPart, Integer vendorId,
            final boolean showChkOnlyShowVendorParts, PartTypeConst[] partTypes) {
        if (partSearchDialog == null || !Arrays.equals(partSearchDialog.partTypes, partTypes)) {
            partSearchDialog = new PartSearchDialog(vendorId, partTypes);
        } else {
            partSearchDialog.getPartSearchPanel().setVendorId(vendorId);
            partSearchDialog.getPartSearchPanel().resetVendorIdFilter();
            partSearchDialog.getPartSearchPanel().resetPartTypes(partTypes);
        }

        partSearchDialog.getPartSearchPanel().setChkShowOnlyVendorParts(showChkOnlyShowVendorParts, vendorId != null && vendorId > 0);
        partSearchDialog.setLocationRelativeTo(UtilGui.getParentFrame());
        if (partSearchDialog.execute() == JOptionPane.OK_OPTION) {
            // The count comes from getSelectedIDs while the rows come from getSelectedData, so
            // both must have the same length. With 3 rows selected, rows 0 and 1 are passed with
            // the "partSearchDialog" argument and row 2 through the one-argument call.
            int size = partSearchDialog.getPartSearchPanel().getSelectedIDs().length;
            for (int i = 0; i < size; i++) {
                PartSearchRowData partSearchRowData = partSearchDialog.getPartSearchPanel().getSelectedData().get(i);
                if (i == size - 1) {
                    cboPart.setSelectedData(partSearchRowData);
                } else {
                    cboPart.setSelectedData(partSearchRowData, "partSearchDialog");
                }
            }
        }
    }

    /**
     * Clears the instance of the dialog. This causes the dialog to be recreated
     * the next time doPartSearch() is invoked.
     */
    public static void clearCache() {
        partSearchDialog = null;
    }

    /**
     * This is the same double-click path as on the paged panel, but attached to the search panel
     * itself.
     */
    private void partSearchPanelMouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
            okButtonActionPerformed();
        }
    }

    private void okButtonActionPerformed() {
        // An id of 0 or less (-1 with no row selected) is refused here.
        if (partSearchPanel.getSelectedID() <= 0) {
            UtilGui.showErrorMessageDialog("Please select a Part.", "No Part Selected");
            return;
        }
        // OK is recorded only after the selection check passes, and closeDialog then saves the
        // size and hides the dialog, which lets execute return.
        dialogReturn = JOptionPane.OK_OPTION;
        closeDialog();
    }

    private void cancelButtonActionPerformed() {
        returnData = null;
        dialogReturn = JOptionPane.CANCEL_OPTION;
        closeDialog();
    }

    /**
     * returns selected PartID,
     * @return partID
     */
    public int getSelectedPartID() {
        // Only 0 is logged and mapped to -1 here, and a negative id is passed through as it
        // stands. For example, 0 gives -1 and -1 gives -1.
        if (partSearchPanel.getSelectedID() == 0) {
            LOGGER.log(Level.INFO, "Please select a Part.");
            return -1;
        } else {
            return partSearchPanel.getSelectedID();
        }
    }

    /**
     * returns selected PartID, PartNumber
     * @return object[]
     */
    public Object[] getData() {
        // Gives null when the id is 0 or less. Otherwise it returns the pair {id, part number} of
        // the selected row and keeps it in returnData.
        if (partSearchPanel.getSelectedID() <= 0) {
            return null;
        }
        returnData = new Object[]{partSearchPanel.getSelectedID(), partSearchPanel.getSelectedRowData().getNumber()};
        return returnData;
    }

    /**
     * Shared by OK, Cancel and the window-closing handler, so the size is saved however the dialog
     * is closed.
     */
    private void closeDialog() {
        saveDialogSize();
        setVisible(false);
        dispose();
    }

    private void initComponents() {
        pnlTitle = new TitlePanel();
        jPanel2 = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();
        partSearchPanel = new PartSearchPanel(vendorId, partTypes);

        // Being modal is what makes setVisible in execute block until closeDialog runs.
        setModal(true);
        setName("this");
        // Routes the frame's close through closeDialog so the size is still saved, and
        // dialogReturn stays at the Cancel that execute set.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                closeDialog();
            }
        });

        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        pnlTitle.setModuleIcon(null);
        pnlTitle.setModuleTitle("Part Search");
        pnlTitle.setName("pnlTitle");
        contentPane.add(pnlTitle, BorderLayout.NORTH);

        jPanel2.setName("jPanel2");
        // Right alignment keeps Ok and Cancel at the right edge of the bottom strip.
        jPanel2.setLayout(new FlowLayout(FlowLayout.RIGHT));

        okButton.setMnemonic('o');
        okButton.setText("Ok");
        okButton.setName("PartSearchOKbtn");
        okButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                okButtonActionPerformed();
            }
        });
        jPanel2.add(okButton);

        cancelButton.setMnemonic('c');
        cancelButton.setText("Cancel");
        cancelButton.setName("PartSearchcancelbtn");
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                cancelButtonActionPerformed();
            }
        });
        jPanel2.add(cancelButton);
        contentPane.add(jPanel2, BorderLayout.SOUTH);

        partSearchPanel.setName("partSearchPanel");
        partSearchPanel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                partSearchPanelMouseClicked(e);
            }
        });
        contentPane.add(partSearchPanel, BorderLayout.CENTER);
        // The dialog is packed first so it has its final size before it is centred over its owner.
        pack();
        setLocationRelativeTo(getOwner());
    }
}
