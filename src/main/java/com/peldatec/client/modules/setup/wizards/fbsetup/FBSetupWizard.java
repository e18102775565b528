package com.peldatec.client.modules.setup.wizards.fbsetup;

import com.peldatec.client.Client;
import com.peldatec.client.ClientSetup;
import com.peldatec.client.common.EVEManager;
import com.peldatec.common.data.accounting.SelectASManager;
import com.peldatec.common.swing.accounting.wizards.selectas.AllowAutoLoginPromptStep;
import com.peldatec.common.swing.accounting.wizards.selectas.DefaultAccountsStep;
import com.peldatec.common.swing.accounting.wizards.selectas.ImportStep;
import com.peldatec.common.swing.accounting.wizards.selectas.QbFinalStep;
import com.peldatec.common.swing.accounting.wizards.selectas.SelectAccountingFile;
import com.peldatec.common.swing.accounting.wizards.selectas.StartQuickbooks;
import com.peldatec.util.KeyConst;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.gui.wizard.FBWizard;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.util.logging.FBLogger;

import java.awt.Frame;
import java.io.File;
import java.util.ResourceBundle;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * A wizard that runs either the initial setup steps or the accounting
 * integration steps.
 */
public class FBSetupWizard extends FBWizard implements ClientSetup {

	/**
	 * Selects the first-run setup steps; any type other than ACCOUNTING_INTEGRATION also falls
	 * back to these steps in appendInitialSteps.
	 */
	public static final int SETUP_WIZARD = 0;

	/**
	 * Selects the accounting steps, from starting QuickBooks through the final accounting step.
	 */
	public static final int ACCOUNTING_INTEGRATION = 1;

	private static final ResourceBundle bundle = ResourceBundle.getBundle("setup");

	/**
	 * The default string for this FBSetupWizard, used as the title for the
	 * dialog.
	 */
	private static final String SETUP_STR = bundle.getString("FBSetupWizard.setupStr");

	/**
	 * The logger for this FBWizard.
	 */
	private final static Logger LOGGER = FBLogger.getLogger(FBSetupWizard.class);

	/**
	 * Steps specific to the accounting integration wizard.
	 */
	private SelectASManager selectASManager;

	private AllowAutoLoginPromptStep allowAutoLoginPromptStep;

	private DefaultAccountsStep defaultAccountsStep = null;

	private ImportStep importStep;

	private QbFinalStep qbFinalStep;

	private SelectAccountingFile selectFile;

	private StartQuickbooks startQB;

	/**
	 * Steps specific to the setup wizard.
	 */
	private IntroStep introStep;

	private CompanyStep companyStep;

	private PasswordStep passStep;

	/**
	 * The EVEManager, used for communicating with the server.
	 */
	private EVEManager eveManager;

	/**
	 * Indicates if the database being used is an example/tutorial database.
	 */
	private boolean exampleDB = false;

	/**
	 * Indicates if the wizard has finished.
	 */
	private boolean finished = false;

	/**
	 * Builds a wizard with no owner frame and no steps; runSetup appends the setup steps later.
	 */
	public FBSetupWizard() {
		super(null, SETUP_STR);
	}

	/**
	 * Creates a new FBSetupWizard.
	 * 
	 * @param baseFrame
	 *            The Frame for this FBWizard to be a part of.
	 */
	public FBSetupWizard(Frame baseFrame) {
		super(baseFrame, SETUP_STR);
	}

	/**
	 * Creates a new FBSetupWizard containing only the steps of the specified
	 * wizard type.
	 * 
	 * @param baseFrame
	 *            The Frame for this FBWizard to be a part of.
	 * @param title
	 *            The title for this wizard.
	 * @param wizardType
	 *            The type of wizard to create.
	 * @param eveManager
	 *            The EVEManager for communicating with the FB server.
	 */
	public FBSetupWizard(Frame baseFrame, String title, Integer wizardType, EVEManager eveManager) {
		super(baseFrame, title);
		this.eveManager = eveManager;
		// eveManager must be set before this call, because the step constructors receive it.
		appendInitialSteps(wizardType);
	}

	/**
	 * Performs the initial setup, with all the default steps.
	 * 
	 * @param parent
	 *            the Frame of this FBWizard to be a part of.
	 * @param em
	 *            The EVEManager for communicating with the FB server.
	 * @return true if the setup was completed, false otherwise.
	 */
	public boolean runSetup(Frame parent, EVEManager em) {
		eveManager = em;
		// Registers the location list with the client cache before any early return, so it is
		// registered even when setup is skipped.
		eveManager.getCacheFBData().registerList(CacheListTypeConst.LOCATION, "Location", "getListOfLocations");

		// We would like to prevent the Setup wizard run on object sales point
		if (Client.isObjectSalesPoint(parent)) {
			// Returns false without appending or showing any step, so callers see setup as not
			// completed.
			return false;
		}

		appendInitialSteps(SETUP_WIZARD);
		setLocationRelativeTo(parent);

		showWizard(false);
		// Only finishStep sets finished, so cancelling or running on an example database returns
		// false.
		return finished;
	}

	/**
	 * Appends the initial specified wizard and step(s).
	 * 
	 * @param wizardType
	 *            The type of wizard to run.
	 */
	private void appendInitialSteps(int wizardType) {

		switch (wizardType) {

		case ACCOUNTING_INTEGRATION:
			appendAccountingSteps();
			break;
		default:
			appendSetupSteps();
			break;
		}
	}

	/**
	 * Appends the steps for the Setup wizard.
	 */
	private void appendSetupSteps() {
		// A missing database-name property falls back to "UnknownFBS", which matches neither
		// example name and so runs the full setup.
		String dbName = System.getProperty(KeyConst.DB_NAME.toString(), "UnknownFBS");
		if ("EXAMPLE.FDB".equalsIgnoreCase(dbName) || "TUTORIAL.FDB".equalsIgnoreCase(dbName))
			exampleDB = true;

		introStep = new IntroStep(exampleDB);
		companyStep = new CompanyStep(eveManager);
		passStep = new PasswordStep(eveManager);

		append(introStep);
		// Example and tutorial databases get only the intro step, so nothing is sent to the server
		// for them.
		if (!exampleDB) {
			append(companyStep);
			append(passStep);
			append(new SetupFinalStep());
		}
	}

	/**
	 * Appends the steps for the accounting integration wizard.
	 */
	private void appendAccountingSteps() {
		// The manager is created once and shared, so the file selection and account choices
		// survive a repeated call.
		if (selectASManager == null) {
			selectASManager = new SelectASManager();
		}

		// selectFile serves as the marker that all accounting steps already exist; initializeSteps
		// creates them together.
		if (selectFile == null) {
			initializeSteps();
		}

		// The order here is the order the user walks through, and nextStep relies on it: default
		// accounts are loaded after the auto-login step, before the default accounts step.
		append(startQB);
		append(allowAutoLoginPromptStep);
		append(selectFile);
		append(defaultAccountsStep);
		append(importStep);
		append(qbFinalStep);
	}

	/**
	 * Initializes the step objects for appending them later.
	 */
	private void initializeSteps() {
		selectFile = new SelectAccountingFile(eveManager, selectASManager);
		// Preselects the accounting file the manager already holds, if any.
		if (selectASManager.getAccountingFilename() != null) {
			selectFile.setFileChosen(new File(selectASManager.getAccountingFilename()));
		}
		startQB = new StartQuickbooks();
		allowAutoLoginPromptStep = new AllowAutoLoginPromptStep();
		defaultAccountsStep = new DefaultAccountsStep(selectASManager, eveManager);
		importStep = new ImportStep(selectASManager, eveManager);
		qbFinalStep = new QbFinalStep();

	}

	/**
	 * Not used
	 */
	protected void cancelWizard() {
	}

	/**
	 * Called when the wizard is finished - sends information to server.
	 */
	protected void finishStep() {
		// introStep is only non-null after the setup steps were built, so the accounting wizard
		// never sends company or password data here.
		if (!exampleDB && introStep != null) // if not the example DB, send data
		{
			// The CompanyStep is optional - sending the data depends on
			// whether the user changed any of the info.
			if (companyStep.wasUsed()) {
				companyStep.sendData();
			}
			// The password is always sent, unlike the optional company data.
			passStep.sendData();

			finished = true;
		}
	}

	/**
	 * Upon moving to the next step, handles any work that needs to be performed
	 * to continue on to the next step.
	 */
	protected void nextStep(FBWizardStep completedStep, FBWizardStep upcomingStep) {
		if (completedStep instanceof CompanyStep) {
			// Sends the company data right away; finishStep sends it again when the step was used.
			companyStep.sendData();
		}
		else if (completedStep instanceof AllowAutoLoginPromptStep) {
			// load the default accounts before the following steps
			selectASManager.loadDefaultAccounts();
		}
		else if (completedStep instanceof DefaultAccountsStep) {
			// Copies the user's choice into the manager before the import step saves it.
			selectASManager.setCreateAccounts(defaultAccountsStep.getCreateAccounts());
		}
		else if (completedStep instanceof ImportStep) {
			LOGGER.log(Level.INFO, bundle.getString("FBSetupWizard.finishingAccounting"));
			// Import only runs after a successful save; on failure the error is logged and shown,
			// and the wizard still moves on.
			if (selectASManager.save()) {
				importStep.importIfNeeded();
			}
			else {
				LOGGER.log(Level.ERROR, selectASManager.getErrorMessage());
				UtilGui.showErrorMessageDialog(selectASManager.getErrorMessage(), bundle.getString("FBSetupWizard.error"));
			}
		}
	}

	/**
	 * When moving to the previous step, handles any work that needs to be
	 * performed.
	 */
	protected void backStep(FBWizardStep currentStep, FBWizardStep previousStep) {
	}
}
