/*
 * Wizard step where the user chooses which kind of order item to add: an existing part, a
 * free-form miscellaneous item, or a kit. It is marked as a choice step, and the wizard reads the
 * pick through getItemType, which returns one of the strings Part, Misc or Kit. The three radio
 * buttons share one ButtonGroup, so only one is selected at a time, and Part starts selected.
 * validateStep refuses to continue if no button is selected.
 */
package com.peldatec.client.modules.part.wizards.additem;

import com.peldatec.util.FbiMessage;
import com.dortevia.gui.button.FBButtonRadio;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.util.FbiException;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.SwingConstants;

public class AddItemTypeStep extends FBWizardStep {
	private static final String TITLE = "Choose Item Type";
	private static final String DESCRIPTION = "Which type of order item would you like to add?";

	// <editor-fold desc="Swing Controls">
	private javax.swing.JPanel pnlContent;
	private FBButtonRadio btnPart;
	private FBButtonRadio btnMiscPart;
	private FBButtonRadio btnKit;
	// </editor-fold>

	public AddItemTypeStep() {
		super(TITLE, DESCRIPTION);
		this.setChoiceStep(true);
		initComponents();

		// Focus starts on Part, which initComponents also preselects.
		this.setDefaultFocusComponent(btnPart);

		// Joining all three buttons to one group makes selecting one clear the others.
		ButtonGroup grpType = new ButtonGroup();
		btnPart.setButtonGroup(grpType);
		btnMiscPart.setButtonGroup(grpType);
		btnKit.setButtonGroup(grpType);
	}

	/**
	 * Besides returning the choice, moves the default focus to the chosen button, so the default
	 * focus follows the last pick. Part is tested first, then Misc, then Kit. If nothing is
	 * selected it falls back to Misc and focuses that button, although validateStep rejects that
	 * state.
	 */
	public String getItemType() {
		if(btnPart.isSelected()) {
			setDefaultFocusComponent(btnPart);
			return "Part";
		} else if(btnMiscPart.isSelected()) {
			setDefaultFocusComponent(btnMiscPart);
			return "Misc";
		} else if(btnKit.isSelected()) {
			setDefaultFocusComponent(btnKit);
			return "Kit";
		} else {
			setDefaultFocusComponent(btnMiscPart);
			return "Misc";
		}
	}

	@Override
	protected void initContent() {
		this.addComponent(pnlContent);
	}

	public void validateStep() throws FbiException {
		// Fails only when none of the three buttons is selected, and reports the error under
		// FbiMessage.GENERAL.
		if(!btnPart.isSelected() && !btnMiscPart.isSelected() && !btnKit.isSelected()) {
			throw new FbiException(FbiMessage.GENERAL, "An order item type must be selected.");
		}
	}

	// <editor-fold defaultstate="collapsed" desc="Generated Code">
	private void initComponents() {

		pnlContent = new javax.swing.JPanel();
		btnPart = new FBButtonRadio();
		javax.swing.JTextArea lblPart = new javax.swing.JTextArea();
		btnMiscPart = new FBButtonRadio();
		javax.swing.JTextArea lblMisc = new javax.swing.JTextArea();
		btnKit = new FBButtonRadio();
		javax.swing.JTextArea lblKit = new javax.swing.JTextArea();

		pnlContent.setName("pnlContent"); // NOI18N
		pnlContent.setLayout(new java.awt.GridBagLayout());
		((java.awt.GridBagLayout)pnlContent.getLayout()).columnWidths = new int[] {139, 0, 0};
		((java.awt.GridBagLayout)pnlContent.getLayout()).rowHeights = new int[] {52, 61, 42, 0};
		((java.awt.GridBagLayout)pnlContent.getLayout()).columnWeights = new double[] {0.0, 1.0, 1.0E-4};
		((java.awt.GridBagLayout)pnlContent.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 1.0E-4};

		btnPart.setText("Part");
		// Part is the default choice, so getItemType returns Part unless the user picks another
		// button.
		btnPart.setSelected(true);
		btnPart.setIcon(new ImageIcon(getClass().getResource("/module/part24.png"))); // NOI18N
		btnPart.setName("btnPart"); // NOI18N
		pnlContent.add(btnPart, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		// Each description is a read-only, non-focusable, transparent text area, so it wraps by
		// word like a label and tabbing skips it.
		lblPart.setWrapStyleWord(true);
		lblPart.setOpaque(false);
		lblPart.setLineWrap(true);
		lblPart.setText("Creates an order item for an existing part.");
		lblPart.setEditable(false);
		lblPart.setFocusable(false);
		lblPart.setName("lblPart"); // NOI18N
		pnlContent.add(lblPart, new java.awt.GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 0), 0, 0));

		// HTML text splits the button caption over two lines.
		btnMiscPart.setText("<html>Miscellaneous<br>Item</html>");
		btnMiscPart.setIcon(new ImageIcon(getClass().getResource("/icon24/others/custom.png"))); // NOI18N
		btnMiscPart.setHorizontalAlignment(SwingConstants.LEFT);
		btnMiscPart.setName("btnMiscPart"); // NOI18N
		pnlContent.add(btnMiscPart, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		lblMisc.setWrapStyleWord(true);
		lblMisc.setOpaque(false);
		lblMisc.setLineWrap(true);
		lblMisc.setText("Creates a free-form item for miscellaneous items or services.");
		lblMisc.setEditable(false);
		lblMisc.setFocusable(false);
		lblMisc.setName("lblMisc"); // NOI18N
		pnlContent.add(lblMisc, new java.awt.GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 0), 0, 0));

		btnKit.setText("Kit");
		btnKit.setIcon(new ImageIcon(getClass().getResource("/icon24/toolbar/others/kit.png"))); // NOI18N
		btnKit.setHorizontalAlignment(SwingConstants.LEFT);
		btnKit.setName("btnKit"); // NOI18N
		pnlContent.add(btnKit, new java.awt.GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 5), 0, 0));

		lblKit.setWrapStyleWord(true);
		lblKit.setOpaque(false);
		lblKit.setLineWrap(true);
		lblKit.setText("Creates order items for all items belonging to the selected kit.");
		lblKit.setEditable(false);
		lblKit.setFocusable(false);
		lblKit.setName("lblKit"); // NOI18N
		pnlContent.add(lblKit, new java.awt.GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));
	}// </editor-fold>//GEN-END:initComponents
}
