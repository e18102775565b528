/*
 * Shows the opening page of the setup wizard: a read-only HTML pane and a button that opens the
 * getting-started help page in a browser. The example flag, passed in by
 * FBSetupWizard.appendSetupSteps, picks which bundled welcome page initContent loads and which
 * button event setupWizardButtons fires. initComponents builds the widgets once in the
 * constructor, and initContent later loads the chosen page into the pane and adds the panel.
 */
package com.peldatec.client.modules.setup.wizards.fbsetup;

import com.peldatec.ui.PrintableEditorPane;
import com.peldatec.util.URLConst;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.util.BrowserLauncher;
import com.dortevia.util.FbiException;
import com.dortevia.util.logging.FBLogger;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class IntroStep extends FBWizardStep {

	private final static Logger LOGGER = FBLogger.getLogger(IntroStep.class);

	/**
	 * True when the wizard runs against an example or tutorial database; in that case
	 * FBSetupWizard appends no steps after this one.
	 */
	private boolean example;

	private JPanel initialStep;

	private JScrollPane jScrollPane1;

	private PrintableEditorPane introEditorPane;

	private JButton helpBtn;

	public IntroStep(boolean example) {
		super("Introduction", "");
		this.example = example;
		initComponents();
	}

	public void validateStep() throws FbiException { /* nothing to validate */
	}

	@Override
	public void setupWizardButtons() {
		super.setupWizardButtons();
		// A normal setup fires the FINISH event and an example one the NEXT event, each after the
		// base class has set up its buttons.
		if (!example) {
			fireButtonEvent(3300, "FINISH");
		}
		else {
			fireButtonEvent(3302, "NEXT");
		}
	}

	protected void initContent() {
		try {
			String fileName;
			if (example)
				fileName = "/com/peldatec/client/modules/setup/wizards/fbsetup/ExampleWelcome.html";
			else
				fileName = "/com/peldatec/client/modules/setup/wizards/fbsetup/SetupWelcome.html";
			// The page is looked up relative to this class, from the absolute classpath path
			// chosen above.
			introEditorPane.setPage(getClass().getResource(fileName));
		}
		catch (IOException e) {
			// A load failure is only logged, so the panel below is still added and the step still
			// shows.
			LOGGER.log(Level.ERROR, "Caught IOException while trying to load welcome text.");
		}
		addComponent(initialStep);
	}

	/**
	 * Runs from the help button's listener; the URL comes from the URLConst entry.
	 */
	private void helpBtnActionPerformed() {
		String url = URLConst.FB_WIKI_GETTING_STARTED.getUrl();
		BrowserLauncher.openURL(url);
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {
		initialStep = new JPanel();
		jScrollPane1 = new JScrollPane();
		introEditorPane = new PrintableEditorPane();
		helpBtn = new JButton();

		initialStep.setPreferredSize(new Dimension(669, 350));
		initialStep.setMinimumSize(new Dimension(23, 350));
		initialStep.setName("initialStep");
		// Row 0 has a minimum height of 212 and takes all spare height, while column 0 takes all
		// spare width, so the help button in column 1 sits at the lower right.
		initialStep.setLayout(new GridBagLayout());
		((GridBagLayout) initialStep.getLayout()).columnWidths = new int[] { 0, 0, 0 };
		((GridBagLayout) initialStep.getLayout()).rowHeights = new int[] { 212, 0, 0 };
		((GridBagLayout) initialStep.getLayout()).columnWeights = new double[] { 1.0, 0.0, 1.0E-4 };
		((GridBagLayout) initialStep.getLayout()).rowWeights = new double[] { 1.0, 0.0, 1.0E-4 };

		// With no horizontal scroll bar, the HTML text wraps to the pane's width.
		jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		jScrollPane1.setName("jScrollPane1");

		introEditorPane.setEditable(false);
		introEditorPane.setContentType("text/html"); // NOI18N
		introEditorPane.setText("<html>\r" + "   <head>\r" + " \r" + "   </head>\r" + "   <body>\r"
				+ "     <p style=\"margin-top: 0\">\r" + " \tWelcome to the Fishbowl startup wizard.  </p>\r"
				+ "   </body>\r" + " </html>\r" + " "); // NOI18N
		introEditorPane.setMinimumSize(new Dimension(69, 300));
		introEditorPane.setPreferredSize(new Dimension(665, 300));
		introEditorPane.setName("introEditorPane"); // NOI18N

		jScrollPane1.setViewportView(introEditorPane);

		// The scroll pane spans both columns of row 0, with a 5-pixel gap above the button row.
		initialStep.add(jScrollPane1, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER,
		    GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

		helpBtn.setText("Getting Started Help");
		helpBtn.setName("helpBtn");
		helpBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				helpBtnActionPerformed();
			}
		});
		initialStep.add(helpBtn, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

	}
}
