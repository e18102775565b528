/*
 * Modal dialog that lists sales orders through a search panel so the user can pick one to open or
 * delete some. The Open button or a double left click on the results table stores the panel's
 * selected ID and closes the dialog, Cancel stores 0, and the caller reads the choice with
 * getSelectedOrder. A right click enables the delete menu item only when the selection holds at
 * least one estimate and the user has the SalesPoint-Void right. A delete refreshes the list and
 * clears the sales point module's data if its current order was among those deleted.
 */
package com.peldatec.client.modules.salespoint.dialogs;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.logic.LogicSalesClient;
import com.peldatec.client.modules.salespoint.SalesPointModuleClient;
import com.peldatec.client.modules.so.data.SOSearchRowData;
import com.peldatec.common.swing.so.panels.SOSearchPanel;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.SOStatusConst;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Dialog interface for quick order searches and displays
 */
public class SalesPointSearchDialog extends JDialog {
    /**
     * Fixed size returned by getPreferredSize, which pack uses to size the dialog to 400 by 530
     * pixels.
     */
    public static final int DIALOG_HEIGHT = 530;
    public static final int DIALOG_WIDTH = 400;

    /**
     * Result read by getSelectedOrder; 0 means no order chosen, either set by Cancel or left at
     * this initial value when the window is closed from the title bar.
     */
    private int selectedID = 0;

    private EVEManager eveManager;
    private LogicSalesClient logicSalesClient;
    private SalesPointModuleClient salesPointModuleClient;

    private SOSearchPanel soSearchPanel;
    private JButton btnOpen;
    private JButton btnCancel;
    private JPopupMenu soSearchPopupMenu;
    private JMenuItem menuItemSODelete;

    /**
     * initComponents runs first so that soSearchPanel and the popup exist before the init call and
     * the listener below use them; the panel is set up with the manager and two fixed string
     * arguments.
     */
    public SalesPointSearchDialog(EVEManager eveManager, LogicSalesClient logicSalesClient, SalesPointModuleClient salesPointModuleClient) {
        this.initComponents();
        this.eveManager = eveManager;
        this.logicSalesClient = logicSalesClient;
        this.salesPointModuleClient = salesPointModuleClient;

        this.soSearchPanel.init(eveManager, "SalesPointSearchDialog", "List");
        this.setIconImage(UtilGui.getParentFrame().getIconImage());
        this.setTitle("SalesPoint Open Orders");
        // The listener ignores any event whose component is not a JTable, so only clicks reported
        // from the results table open an order or show the menu.
        this.soSearchPanel.getPagedSearchPanel()
            .addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent evt) {
                    if (evt.getComponent() instanceof JTable) {
                        switch (evt.getButton()) {
                            case MouseEvent.BUTTON1: {
                                // double left click
                                if (evt.getClickCount() == 2) {
                                    SalesPointSearchDialog.this.btnOpenActionPerformed();
                                }
                                break;
                            }
                            // Recomputes whether Delete is allowed for the current selection
                            // before showing the popup at the click point.
                            case MouseEvent.BUTTON3: {
                                // right click
                                SalesPointSearchDialog.this.setSOSearchPopupMenuControls();
                                SalesPointSearchDialog.this.soSearchPopupMenu.show(evt.getComponent(), evt.getX(), evt.getY());
                            }
                        }
                    }
                }
            });
    }

    /**
     * Delete is enabled when any selected row has estimate status and the user holds the
     * SalesPoint-Void right. For example, one estimate and one other order selected gives true
     * when the right is present; an empty selection or one with no estimates leaves it disabled.
     */
    private void setSOSearchPopupMenuControls() {
        boolean canDelete = false;
        for (SOSearchRowData rowData : this.soSearchPanel.getSelectedRowsData()) {
            if (SOStatusConst.getConstant(rowData.getSO().getStatusID()) == SOStatusConst.ESTIMATE) {
                canDelete = true;
            }
        }
        this.menuItemSODelete.setEnabled(canDelete && this.eveManager.getUserCredentials().hasRight("SalesPoint-Void"));
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT);
    }

    public int getSelectedOrder() {
        return this.selectedID;
    }

    /**
     * Takes whatever ID the panel reports as selected, then closes, which lets the modal display
     * return to the caller.
     */
    private void btnOpenActionPerformed() {
        this.selectedID = this.soSearchPanel.getSelectedID();
        this.closeDialog();
    }
    private void closeDialog() {
        this.setVisible(false);
        this.dispose();
    }

    private void btnCancelActionPerformed() {
        this.selectedID = 0;
        this.closeDialog();
    }

    /**
     * Deletes every selected ID through the sales client and reruns the search so removed orders
     * leave the list. It then clears the module's loaded order if its ID is among those deleted;
     * the null check covers a module with no order loaded, and the loop stops at the first match.
     */
    private void menuItemSODeleteActionPerformed() {
        int[] selectedIDs = this.soSearchPanel.getSelectedIDs();
        this.logicSalesClient.deleteSalesOrders(selectedIDs, this.eveManager);
        this.soSearchPanel.executeSearch();
        for (int soId : selectedIDs) {
            if((this.salesPointModuleClient.getSo() != null) && (soId ==
                   this.salesPointModuleClient.getSo().getSoFpo().getId())) {
                this.salesPointModuleClient.clearData();
                break;
            }
        }

    }

    /**
     * The search panel spans both columns and the first two rows, with Open and Cancel sharing the
     * bottom row. Row 1 and both columns carry the weight, so resizing grows the panel and splits
     * extra width evenly between the buttons.
     */
    private void initComponents() {
        this.soSearchPanel = new SOSearchPanel();
        this.btnOpen = new JButton();
        this.btnCancel = new JButton();
        this.soSearchPopupMenu = new JPopupMenu();
        this.menuItemSODelete = new JMenuItem();

        // ======== this ========
        this.setModal(true);
        this.setName("this");
        Container contentPane = this.getContentPane();
        contentPane.setLayout(new GridBagLayout());
        ((GridBagLayout) contentPane.getLayout()).columnWidths = new int[]{160, 155, 0};
        ((GridBagLayout) contentPane.getLayout()).rowHeights = new int[]{0, 452, 0, 0};
        ((GridBagLayout) contentPane.getLayout()).columnWeights = new double[]{1.0, 1.0, 1.0E-4};
        ((GridBagLayout) contentPane.getLayout()).rowWeights = new double[]{0.0, 1.0, 0.0, 1.0E-4};

        //---- soSearchPanel ----
        this.soSearchPanel.setName("soSearchPanel");
        contentPane.add(this.soSearchPanel, new GridBagConstraints(0, 0, 2, 2, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 0), 0, 0));

        //---- btnOpen ----
        this.btnOpen.setText("Open");
        this.btnOpen.setName("btnOpen");
        this.btnOpen.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                SalesPointSearchDialog.this.btnOpenActionPerformed();
            }
        });
        contentPane.add(this.btnOpen, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 10, 5, 10), 0, 0));

        //---- btnCancel ----
        this.btnCancel.setText("Cancel");
        this.btnCancel.setName("btnCancel");
        this.btnCancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                SalesPointSearchDialog.this.btnCancelActionPerformed();
            }
        });
        contentPane.add(this.btnCancel, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 5, 5, 10), 0, 0));
        // The dialog is packed and positioned before the popup menu is built; the popup is not
        // part of the content pane, so its setup does not change the size.
        this.pack();
        this.setLocationRelativeTo(this.getOwner());

        //======== soSearchPopupMenu ========
        {
            this.soSearchPopupMenu.setName("soSearchPopupMenu");

            //---- menuItemSODelete ----
            this.menuItemSODelete.setText("Delete Sales Order");
            this.menuItemSODelete.setToolTipText("Deletes the selected Sales Order(s)");
            // The leading slash makes getResource look the icon up from the classpath root rather
            // than relative to this class's package.
            this.menuItemSODelete.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/delete.png")));
            this.menuItemSODelete.setHorizontalAlignment(SwingConstants.LEFT);
            this.menuItemSODelete.setMargin(new Insets(2, 0, 2, 2));
            this.menuItemSODelete.setName("menuItemSODelete");
            this.menuItemSODelete.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    SalesPointSearchDialog.this.menuItemSODeleteActionPerformed();
                }
            });
            this.soSearchPopupMenu.add(this.menuItemSODelete);
        }
    }
}
