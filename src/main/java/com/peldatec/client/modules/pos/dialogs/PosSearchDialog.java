/*
 * Modal dialog that lists sales orders through an embedded search panel and returns the ID the
 * user picks for checkout. Open, or a double left click in the result table, records the panel's
 * selected ID and closes; Cancel records 0. A right click shows a popup whose delete item is
 * enabled only when the selection holds an estimate and the user has the POS void right. Deleting
 * removes every selected order, reruns the search and clears the POS module's current order if
 * that order was among those deleted.
 */
package com.peldatec.client.modules.pos.dialogs;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.logic.LogicSalesClient;
import com.peldatec.client.modules.pos.PosModuleClient;
import com.peldatec.client.modules.so.data.SOSearchRowData;
import com.peldatec.common.AccessRights;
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

public class PosSearchDialog extends JDialog {
    public final static int DIALOG_HEIGHT = 530;
    public final static int DIALOG_WIDTH = 400;

    /**
     * The result read by getSelectedOrder after the dialog closes. It is 0 after Cancel, and also
     * on a new dialog that is closed without pressing Open.
     */
    private int selectedID;

    private EVEManager eveManager;
    private LogicSalesClient logicSalesClient;
    private PosModuleClient posModuleClient;

    public PosSearchDialog(EVEManager eveManager, LogicSalesClient logicSalesClient, PosModuleClient posModuleClient) {
        initComponents();
        this.eveManager = eveManager;
        this.logicSalesClient = logicSalesClient;
        this.posModuleClient = posModuleClient;

        // The panel is created by initComponents above, so that call has to come first.
        soSearchPanel.init(eveManager, "PosSearchDialog", "List");

        this.setIconImage(UtilGui.getParentFrame().getIconImage());

        setTitle("Checkout Open Orders");

        soSearchPanel.getPagedSearchPanel().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                // Only clicks whose source is the result table act; clicks on other parts of the
                // paged panel are ignored.
                if (evt.getComponent() instanceof JTable) {
                    if (evt.getButton() == MouseEvent.BUTTON1) {
                        if (evt.getClickCount() == 2) {
                            btnOpenActionPerformed();
                        }
                    } else if (evt.getButton() == MouseEvent.BUTTON3) {
                        // The menu's enabled state is recomputed from the current selection on
                        // every right click, before the popup is shown.
                        setSOSearchPopupMenuControls();

                        soSearchPopupMenu.show(evt.getComponent(), evt.getX(), evt.getY());
                    }
                }
            }
        });
    }

    private void setSOSearchPopupMenuControls() {
        // Becomes true when at least one selected row has estimate status; an empty selection
        // leaves it false. For example, selecting one estimate and one order of another status
        // enables the item.
        boolean canDelete = false;

        for (SOSearchRowData rowData : soSearchPanel.getSelectedRowsData()) {
            if (SOStatusConst.getConstant(rowData.getSO().getStatusID()) == SOStatusConst.ESTIMATE) {
                canDelete = true;
            }
        }

        // Both the estimate condition and the POS void access right must hold for the item to be
        // enabled.
        menuItemSODelete.setEnabled(canDelete && AccessRights.POS_VOID.hasAccess());
    }

    public Dimension getPreferredSize() {
        return new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT);
    }

    public int getSelectedOrder() {
        return selectedID;
    }

    private void btnOpenActionPerformed() {
        // Taken from the panel when the button is pressed; the dialog only stores it for
        // getSelectedOrder.
        selectedID = soSearchPanel.getSelectedID();
        closeDialog();
    }

    private void closeDialog() {
        this.setVisible(false);
        this.dispose();
    }

    private void btnCancelActionPerformed() {
        // 0 is the result that tells the caller no order was chosen.
        selectedID = 0;
        closeDialog();
    }

    private void menuItemSODeleteActionPerformed() {
        int[] selectedIDs = soSearchPanel.getSelectedIDs();

        logicSalesClient.deleteSalesOrders(selectedIDs, eveManager);
        // Rerunning the search refreshes the list while the dialog stays open, so the deleted rows
        // disappear.
        soSearchPanel.executeSearch();

        for (int soId : selectedIDs) {
            // The null check covers a POS module with no order loaded. The loop stops at the first
            // match, so clearData runs at most once.
            if (posModuleClient.getSo() != null && soId == posModuleClient.getSo().getSoFpo().getId()) {
                posModuleClient.clearData();
                break;
            }
        }
    }

    private void initComponents() {
        soSearchPanel = new SOSearchPanel();
        btnOpen = new JButton();
        btnCancel = new JButton();
        soSearchPopupMenu = new JPopupMenu();
        menuItemSODelete = new JMenuItem();

        setModal(true);
        setName("this");
        Container contentPane = getContentPane();
        contentPane.setLayout(new GridBagLayout());
        ((GridBagLayout) contentPane.getLayout()).columnWidths = new int[]{160, 155, 0};
        ((GridBagLayout) contentPane.getLayout()).rowHeights = new int[]{0, 452, 0, 0};
        ((GridBagLayout) contentPane.getLayout()).columnWeights = new double[]{1.0, 1.0, 1.0E-4};
        ((GridBagLayout) contentPane.getLayout()).rowWeights = new double[]{0.0, 1.0, 0.0, 1.0E-4};
        soSearchPanel.setName("soSearchPanel");
        // Spans both columns and the first two rows. Row 1 has a weight of 1.0, so the list takes
        // any extra height when the dialog grows.
        contentPane.add(soSearchPanel, new GridBagConstraints(0, 0, 2, 2, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 0), 0, 0));

        btnOpen.setText("Open");
        btnOpen.setName("btnOpen");
        btnOpen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnOpenActionPerformed();
            }
        });
        contentPane.add(btnOpen, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 10, 5, 10), 0, 0));

        btnCancel.setText("Cancel");
        btnCancel.setName("btnCancel");
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnCancelActionPerformed();
            }
        });
        contentPane.add(btnCancel, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 5, 5, 10), 0, 0));
        // Packed to the fixed 400 by 530 preferred size. The popup built afterwards is not part of
        // the content pane, so it does not affect this layout.
        pack();
        setLocationRelativeTo(getOwner());

        soSearchPopupMenu.setName("soSearchPopupMenu");

        menuItemSODelete.setText("Delete Sales Order");
        menuItemSODelete.setToolTipText("Deletes the selected Sales Order(s)");
        menuItemSODelete.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/delete.png")));
        menuItemSODelete.setHorizontalAlignment(SwingConstants.LEFT);
        menuItemSODelete.setMargin(new Insets(2, 0, 2, 2));
        menuItemSODelete.setName("menuItemSODelete");
        menuItemSODelete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                menuItemSODeleteActionPerformed();
            }
        });

        soSearchPopupMenu.add(menuItemSODelete);
    }

    private SOSearchPanel soSearchPanel;
    private JButton btnOpen;
    private JButton btnCancel;
    private JPopupMenu soSearchPopupMenu;
    private JMenuItem menuItemSODelete;
}
