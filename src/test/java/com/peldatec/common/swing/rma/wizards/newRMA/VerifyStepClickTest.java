package com.peldatec.common.swing.rma.wizards.newRMA;

import static org.junit.Assert.assertEquals;

import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbdata.product.ProductFPO;
import com.jdc.components.JTable2;
import com.peldatec.client.modules.ModuleParts;
import com.peldatec.eve.modules.RMAModule;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.DefaultKeyboardFocusManager;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * The new RMA item wizard's Verify Order step: a mouse click on a line's Select box ticks it (and
 * clears the other line's) also when the wizard is not focused yet, as after its message box, whose
 * closing gives the focus back to the wizard's Next button first.
 */
public class VerifyStepClickTest {

    /** The focus the wizard's window hands back to its last focus owner as it comes to the front. */
    private static class GivesBack extends DefaultKeyboardFocusManager {
        private Component owner;

        @Override
        public Component getPermanentFocusOwner() {
            return owner;
        }

        void giveBack(Component component) {
            owner = component;
            firePropertyChange("permanentFocusOwner", null, component);
        }
    }

    /** The focus manager the tests after this one use (Swing's focus order is set on it). */
    private final KeyboardFocusManager before = KeyboardFocusManager.getCurrentKeyboardFocusManager();

    @After
    public void focusManagerBack() {
        KeyboardFocusManager.setCurrentKeyboardFocusManager(before);
    }

    @Test
    public void aClickOnSelectTicksThatLineInAWizardNotFocusedYet() throws Exception {
        GivesBack focus = new GivesBack();
        KeyboardFocusManager.setCurrentKeyboardFocusManager(focus);
        SwingUtilities.invokeAndWait(() -> {
            VerifyStep step = new VerifyStep(null, RMAModule.createNewRMAItem(), new ProductFPO(), new PartFPO(), 1, false);
            JTable2 table = ModuleParts.field(step, "tblVerify");
            JButton next = new JButton("Next >");
            JFrame wizard = new JFrame();
            wizard.add(step);
            wizard.add(next, BorderLayout.SOUTH);
            List<Object[]> rows = new ArrayList<>();
            rows.add(new Object[] {Boolean.FALSE, "Acme", "1", new Date(), 1, "ea", null, 1, 11, null, 1});
            rows.add(new Object[] {Boolean.FALSE, "Acme", "2", new Date(), 1, "ea", null, 1, 12, null, 1});
            table.setTableData(rows);
            table.setSize(500, 200);
            for (int row : new int[] {0, 1}) {
                mouse(table, row, MouseEvent.MOUSE_PRESSED);
                focus.giveBack(next);
                mouse(table, row, MouseEvent.MOUSE_RELEASED);
                mouse(table, row, MouseEvent.MOUSE_CLICKED);
            }
            assertEquals(Boolean.FALSE, table.getValueAt(0, 0));
            assertEquals(Boolean.TRUE, table.getValueAt(1, 0));
            assertEquals(1, table.getSelectedCheckedObjects().size());
        });
    }

    /** The left button's event on the view row's Select box, as the mouse gives it. */
    private static void mouse(JTable2 table, int row, int id) {
        Rectangle cell = table.getCellRect(row, 0, false);
        int modifiers = id == MouseEvent.MOUSE_PRESSED ? InputEvent.BUTTON1_DOWN_MASK : 0;
        table.dispatchEvent(new MouseEvent(table, id, System.currentTimeMillis(), modifiers,
                cell.x + cell.width / 2, cell.y + cell.height / 2, 1, false, MouseEvent.BUTTON1));
    }
}
