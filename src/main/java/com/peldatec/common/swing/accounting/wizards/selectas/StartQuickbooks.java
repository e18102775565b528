/*
 * A wizard step that shows printable instructions loaded from an HTML resource next to the class,
 * using the AU page and texts when AccountingModule.isAu() is true. Because validateStep is empty,
 * the step accepts any state. Its one action prints the instruction pane through the standard Java
 * print dialog.
 */
package com.peldatec.common.swing.accounting.wizards.selectas;

import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.ui.PrintableEditorPane;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.util.FbiException;
import com.dortevia.util.logging.FBLogger;
import com.jidesoft.dialog.ButtonEvent;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class StartQuickbooks extends FBWizardStep
{
    private static final Logger LOGGER = FBLogger.getLogger(StartQuickbooks.class);
    private ResourceBundle bundle;

	public StartQuickbooks()
	{
		super("", "");
		// Creates instructionPane, which the page loading below needs.
		initComponents();
		boolean isAU = AccountingModule.isAu();
		this.bundle = ResourceBundle.getBundle( "accounting" );
		if ( AccountingModule.isAu() )
		{
			setTitle( this.bundle.getString( "StartQuickBooks.titleAU" ) );
			setDescription( this.bundle.getString( "StartQuickBooks.descriptionAU" ) );
		}
		else
		{
			setTitle( this.bundle.getString( "StartQuickBooks.title" ) );
			setDescription( this.bundle.getString( "StartQuickBooks.description" ) );
		}
		try
		{
			// A missing resource gives a null URL, which setPage rejects with an IOException, so
			// that case also falls back to the unableToLoad text.
			if ( isAU )
			{
				this.instructionPane.setPage( getClass().getResource( "/com/peldatec/common/swing/accounting/wizards/selectas/accountsAU.html" ) );
			}
			else
			{
				this.instructionPane.setPage( getClass().getResource( "/com/peldatec/common/swing/accounting/wizards/selectas/accounts.html" ) );
			}
		}
		catch ( IOException e )
		{
			this.instructionPane.setText( this.bundle.getString( "StartQuickBooks.unableToLoad" ) );
		}
	}

	public void validateStep()
		throws FbiException
	{
	}

	protected void initContent()
	{
		addComponent( this.InstructionStep );
	}

	private class printButtonAction extends AbstractAction
	{
		private printButtonAction()
		{
			putValue( "Name", "Print these instructions ..." );
		}

		public void actionPerformed( ActionEvent e )
		{
			PrinterJob prnJob = PrinterJob.getPrinterJob();
			prnJob.setPrintable( StartQuickbooks.this.instructionPane );
			// printDialog returns false when the user cancels, and then nothing is printed.
			if ( !prnJob.printDialog() )
			{
				return;
			}
			try
			{
				prnJob.print();
			}
			catch ( PrinterException pe )
			{
      		    // A print failure is logged with its stack trace at ERROR level and is neither
      		    // shown to the user nor rethrown.
      		    LOGGER.log(Level.ERROR,pe.getMessage(), pe);
			}
		}
	}

	public void setupWizardButtons()
	{
		super.setupWizardButtons();
		// Hides the Finish button once the base wizard has set up its buttons.
		fireButtonEvent( ButtonEvent.HIDE_BUTTON, "FINISH" );
	}

	private void initComponents()
	{
		ResourceBundle bundle = ResourceBundle.getBundle( "accounting" );
		
		this.InstructionStep = new JPanel();
		this.printBtn = new JButton();
		this.scrollPane1 = new JScrollPane();
		this.instructionPane = new PrintableEditorPane();

		this.action1 = new printButtonAction();

		this.InstructionStep.setName("InstructionStep");
		this.InstructionStep.setLayout(new GridBagLayout());
		((GridBagLayout) this.InstructionStep.getLayout()).columnWidths = new int[] { 0, 0, 0 };
		((GridBagLayout) this.InstructionStep.getLayout()).rowHeights = new int[] { 0, 5, 5, 0, 0 };
		((GridBagLayout) this.InstructionStep.getLayout()).columnWeights = new double[] { 0.0D, 1.0D, 1.0E-004D };
		((GridBagLayout) this.InstructionStep.getLayout()).rowWeights = new double[] { 0.0D, 0.0D, 0.0D, 1.0D, 1.0E-004D };

		this.printBtn.setAction(this.action1);
		// Replaces the name set by the action, so the bundle text is the label shown.
		this.printBtn.setText(bundle.getString("StartQuickBooks.printBtn"));
		this.printBtn.setName("printBtn");
		this.InstructionStep.add(this.printBtn, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 10, 1, new Insets(0, 0, 0, 0), 0, 0));

		// Asks for 290 by 290 pixels as the preferred size; the layout may hand out more room.
		this.scrollPane1.setPreferredSize(new Dimension(290, 290));
		this.scrollPane1.setName("scrollPane1");

		this.instructionPane.setEditable(false);
		this.instructionPane.setName("instructionPane");
		this.scrollPane1.setViewportView(this.instructionPane);
		this.InstructionStep.add(this.scrollPane1, new GridBagConstraints(0, 2, 2, 2, 0.0D, 0.0D, 10, 1, new Insets(0, 0, 0, 0), 0, 0));
	}

	private JPanel InstructionStep;
	private JButton printBtn;
	private JScrollPane scrollPane1;
	private PrintableEditorPane instructionPane;
	private printButtonAction action1;
}
