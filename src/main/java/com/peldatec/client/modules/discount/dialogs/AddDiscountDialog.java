/*
 * Shows the discounts in a single-selection list and records how the dialog was closed, so the
 * caller can read the choice once it is gone. The constructor builds the whole window, and every
 * way out of the dialog runs through close, which stores whether OK was chosen and disposes it.
 * isOkButtonPressed and getSelectedItem are meant to be read after that, and getSelectedItem
 * answers only when OK was chosen.
 */
package com.peldatec.client.modules.discount.dialogs;

import com.dortevia.gui.util.UtilGui;
import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.discount.data.DiscountRowData;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;

/**
 * Picks one of the discounts to add to an order: a list of the discounts by name, OK and Cancel
 * (a double-click is OK). From the point of sale the list is shown in a larger font for touch
 * screens.
 */
public class AddDiscountDialog extends JDialog {

    private final JList<DiscountRowData> lstDiscounts;
    /**
     * Stays false when the window is closed from its title bar, because DISPOSE_ON_CLOSE disposes
     * without going through close.
     */
    private boolean okButtonPressed;

    public AddDiscountDialog(List<DiscountRowData> discountRowDataList, EVEManager eveManager, boolean pos) {
        super(UtilGui.getParentFrame(), "Add Discount", true);
        setName("AddDiscountDialog");
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        // The list shows a new array copied from the argument, so later changes to the passed list
        // do not appear in the dialog.
        lstDiscounts = new JList<>(discountRowDataList.toArray(new DiscountRowData[0]));
        lstDiscounts.setName("lstDiscounts");
        lstDiscounts.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        lstDiscounts.setCellRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focus) {
                // Renders each row's getValue() rather than the row object itself, so the cell
                // shows that value and not the row's toString.
                return super.getListCellRendererComponent(list, ((DiscountRowData) value).getValue(), index, selected, focus);
            }
        });
        if (pos) {
            // Scales the current font by half again, for example 12 pt becomes 18 pt.
            lstDiscounts.setFont(lstDiscounts.getFont().deriveFont(lstDiscounts.getFont().getSize2D() * 1.5f));
        }
        // Preselecting the first row lets OK return a discount without a click; on an empty list
        // nothing is selected, so OK still yields null.
        if (!discountRowDataList.isEmpty()) {
            lstDiscounts.setSelectedIndex(0);
        }
        lstDiscounts.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // The selection check keeps a double-click on empty space from closing with OK and
                // no discount.
                if (e.getClickCount() == 2 && lstDiscounts.getSelectedValue() != null) {
                    close(true);
                }
            }
        });

        JButton btnOk = new JButton("OK");
        btnOk.setName("btnOk");
        btnOk.addActionListener(e -> close(true));
        JButton btnCancel = new JButton("Cancel");
        btnCancel.setName("btnCancel");
        btnCancel.addActionListener(e -> close(false));
        JPanel pnlButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        pnlButtons.add(btnOk);
        pnlButtons.add(btnCancel);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new JScrollPane(lstDiscounts), BorderLayout.CENTER);
        getContentPane().add(pnlButtons, BorderLayout.SOUTH);
        // Enter anywhere in the dialog acts as OK.
        getRootPane().setDefaultButton(btnOk);
        setSize(300, 300);
        setLocationRelativeTo(getOwner());
    }

    private void close(boolean ok) {
        okButtonPressed = ok;
        dispose();
    }

    public boolean isOkButtonPressed() {
        return okButtonPressed;
    }

    /** The chosen discount, or null. */
    public DiscountRowData getSelectedItem() {
        // Null after Cancel, after the window is closed from its title bar, or after OK with
        // nothing selected.
        return okButtonPressed ? lstDiscounts.getSelectedValue() : null;
    }
}
