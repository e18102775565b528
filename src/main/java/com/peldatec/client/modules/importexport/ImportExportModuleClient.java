/*
 * Client module that opens the import and export wizards against the current manager. After an
 * import, every module whose panel is on screen is reactivated so it reloads; the export path
 * skips this step. The module reports that it should not be shown.
 */
package com.peldatec.client.modules.importexport;

import com.peldatec.client.modules.ClientModule;
import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.MenuGroupNameConst;
import com.peldatec.common.swing.part.wizards.export.ExportWizard;
import com.peldatec.common.swing.part.wizards.update.ImportWizard;
import com.peldatec.eve.event.EVEvent;
import com.jdc.components.wizard.WizardDialog;

import javax.swing.JPanel;

public class ImportExportModuleClient extends ClientModuleImpl {

	public ImportExportModuleClient() {
		setMenuGroup(MenuGroupNameConst.GENERAL);
	}

	@Override
	public boolean shouldShow() {
		return false;
	}

	public void showImportWizard() {
		WizardDialog d = new WizardDialog(baseFrame, true, new ImportWizard(getEveManager()));
		d.setLocationRelativeTo(baseFrame);
		d.showWizard();
		WizardDialog.cleanupWizard(d);
		refreshSearch();
	}

	public void showExportWizard() {
		WizardDialog d = new WizardDialog(baseFrame, true, new ExportWizard(getEveManager()));
		d.setLocationRelativeTo(baseFrame);
		d.showWizard();
		WizardDialog.cleanupWizard(d);
	}

	/**
	 * Walks every module in the repository; only those that are also JPanels and currently showing
	 * are reactivated, so hidden modules are left untouched.
	 */
	private void refreshSearch() {
		for (ClientModule module : getRepository().values()) {
			if (module instanceof JPanel) {
				JPanel panel = (JPanel) module;
				if (panel.isShowing()) {
					module.activateModule();
				}
			}
		}
	}

	@Override
	public boolean activateModule() {
		// Activation is refused while disconnected; when connected, the result is whether the
		// superclass finished initializing.
		if (getEveManager().isConnected()) {
			super.activateModule();
			return isInitialized();
		}
		return false;
	}

	@Override
	public String getModuleTitle() {
		return "Import / Export";
	}

	@Override
	public String getModuleIconClassPath() {
		return "";
	}

	@Override
	public int getMenuItemPreferredLocation() {
		return 50;
	}

	@Override
	public String getModuleName() {
		return "Import / Export";
	}

	@Override
	public boolean handleEvent(EVEvent event) {
		return false;
	}
}
