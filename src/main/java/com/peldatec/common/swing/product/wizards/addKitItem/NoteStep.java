package com.peldatec.common.swing.product.wizards.addKitItem;

import com.jdc.components.wizard.WizardStep;
import com.jdc.util.ComponentController;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * WizardStep to enter a note.
 */
public class NoteStep extends WizardStep
{
	private String note;
	private JScrollPane jScrollPane2;
	private JPanel notePanel;
	private JTextArea noteTextArea;

	/**
	 * Constructor method.
	 * @param note String
	 */
	public NoteStep(String note)
	{
		super();
		// The note is held here rather than on the item; the wizard copies it back in finish(), so
		// Cancel leaves the item's note alone.
		this.note = note;
		initComponents();
	}

	public String getNote()
	{
		return note;
	}

	/*
		 * Get the title of the step content.
		 */
	public String getStepContentTitle()
	{
		return "Note";
	}

	/*
		 * Get the title of the step.
		 */
	public String getStepTitle()
	{
		return getStepContentTitle();
	}

	/*
		 * Get the instructions for the step.
		 */
	public String getStepInstructions()
	{

		return "Add any notes for this item.";
	}

	/*
		 * Is the step in a valid state?
		 * If not, use the setInvalidStepReason() method to tell the user the reason.
		 */
	public boolean isStepValid()
	{
		return true;
	}

	/*
		 * This method is called when the Help button is shown and is pressed by the user.
		 * Typically to display step specific help documentation.
		 */
	public void showHelp()
	{
	}

	/**
	 * This method is called just before this step is displayed.
	 * <p>
	 * Register components.
	 */
	@Override
	public void onShow()
	{
		// The text area is refilled from the held note each time the step is shown, so text typed
		// earlier is not lost when the user comes back.
		noteTextArea.setText(note);
		ComponentController componentController = getComponentController();
		componentController.registerComponent(noteTextArea, true, false);
	}

	/**
	 * This method is called just before this step is hidden.
	 * <p>
	 * This is your opportunity to save any updates to any objects.
	 */
	public void onHide()
	{
		// Text is saved only when the step is hidden; if Finish is pressed while this step is
		// showing, getNote returns the value saved at that point.
		note = noteTextArea.getText();
	}

	private void initComponents()
	{
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		notePanel = new JPanel();
		jScrollPane2 = new JScrollPane();
		noteTextArea = new JTextArea();

		//======== this ========
		setLayout(new GridBagLayout());

		//======== notePanel ========
		{
			notePanel.setLayout(new BorderLayout());
			notePanel.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(), "Note"));

			//---- noteTextArea ----
			noteTextArea.setLineWrap(true);
			noteTextArea.setWrapStyleWord(true);
			noteTextArea.setName("PartAddBOMNotetxa");
			jScrollPane2.setViewportView(noteTextArea);
			notePanel.add(jScrollPane2, BorderLayout.CENTER);
		}
		add(notePanel, new GridBagConstraints(0, 3, 0, 1, 1.0, 1.0,
			GridBagConstraints.SOUTH, GridBagConstraints.BOTH,
			new Insets(2, 10, 0, 10), 0, 0));
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}
}
