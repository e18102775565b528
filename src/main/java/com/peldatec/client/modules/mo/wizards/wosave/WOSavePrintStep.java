package com.peldatec.client.modules.mo.wizards.wosave;

import com.dortevia.fbo.picking.Pick;
import com.dortevia.gui.wizard.FBWizardStep;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * The last step of the WO save wizard: whether to preview or print the work order traveler and,
 * when a WO is started with a pick, its pick ticket (WOSaveWizard.PRINT_OPTION_*).
 */
@SuppressWarnings("serial")
public class WOSavePrintStep extends FBWizardStep {

    public static final String title = "Print";
    public static final String description = "Choose the documents to preview or print.";

    private JPanel pnlContent;
    private JRadioButton[] rbTraveler;
    private JRadioButton[] rbPickTicket;

    public WOSavePrintStep(Pick pick, boolean isStarting) {
        super(title, description);
        setChoiceStep(false);
        pnlContent = new JPanel(new GridLayout(0, 1));
        pnlContent.setName("pnlContent");
        rbTraveler = addOptions("Work Order Traveler", "Traveler");
        rbPickTicket = addOptions("Pick Ticket", "PickTicket");
        boolean pickTicket = isStarting && pick != null;
        for (JRadioButton rb : rbPickTicket) {
            rb.setEnabled(pickTicket);
        }
    }

    /** A group of None / Preview / Print choices, at the indices of the print option values (WOSaveWizard.PRINT_OPTION_NONE 0, PREVIEW 1, PRINT 2). */
    private JRadioButton[] addOptions(String groupTitle, String name) {
        JPanel pnlGroup = new JPanel(new GridLayout(1, 3));
        pnlGroup.setBorder(BorderFactory.createTitledBorder(groupTitle));
        ButtonGroup group = new ButtonGroup();
        String[] texts = {"None", "Preview", "Print"};
        JRadioButton[] buttons = new JRadioButton[texts.length];
        for (int i = 0; i < texts.length; i++) {
            buttons[i] = new JRadioButton(texts[i], i == 0);
            buttons[i].setName("rb" + name + texts[i]);
            group.add(buttons[i]);
            pnlGroup.add(buttons[i]);
        }
        pnlContent.add(pnlGroup);
        return buttons;
    }

    @Override
    protected void initContent() {
        addComponent(pnlContent);
    }

    public int getPrintOptionTraveler() {
        return selected(rbTraveler);
    }

    /** None when no pick ticket can be printed. */
    public int getPrintOptionPickTicket() {
        return rbPickTicket[0].isEnabled() ? selected(rbPickTicket) : WOSaveWizard.PRINT_OPTION_NONE;
    }

    private static int selected(JRadioButton[] buttons) {
        for (int i = 0; i < buttons.length; i++) {
            if (buttons[i].isSelected()) {
                return i;
            }
        }
        return 0;
    }
}
