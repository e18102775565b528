/*
 * Controls the carrier integration wizard, whose step list changes with what the user enters. It
 * starts with the license and access-form steps followed by an indeterminate placeholder. When the
 * access form is left, an empty account number inserts the shipper-number step; otherwise the
 * invoice and process steps are appended. Leaving the shipper-number step appends the invoice step
 * only if a number was typed there, then the process step. Going back to either of those steps
 * removes the steps added after it and restores the placeholder, so moving forward again rebuilds
 * them from the current values.
 */
package com.peldatec.client.modules.ship.wizards.ups;

import com.peldatec.client.common.EVEManager;
import com.jdc.components.wizard.WizardController;
import com.jdc.components.wizard.WizardStep;

import java.awt.Dimension;

/**
 * Wizard for setting up the UPS integration.
 */
public class UPSWizard extends WizardController {

    private EVEManager eveManager;

    private LicenseStep stpLicense;
    private AccessFormStep stpAccessForm;
    private UPSShipperNumberStep stpUPSShipperNumber;
    private InvoiceStep stpInvoice;

    private ProcessStep stpProcess;

    private boolean inShipping;

	private boolean canceled = false;

    public UPSWizard(EVEManager eveManager, Boolean inShipping) {
        setEveManager(eveManager);
        setInShipping(inShipping);

        stpLicense = new LicenseStep(getEveManager());
        addStep(stpLicense);

        stpAccessForm = new AccessFormStep(getEveManager(), isInShipping());
        addStep(stpAccessForm);

        // The shipper-number and invoice steps are built here but not added; hidingStep inserts
        // them once the access-form answer is known. They receive this wizard so they can reach
        // the other steps.
        stpUPSShipperNumber = new UPSShipperNumberStep(getEveManager(), this);

        stpInvoice = new InvoiceStep(getEveManager(), this);

        stpProcess = new ProcessStep();
        // Appends the placeholder that hidingStep later swaps for the concrete steps.
        addIndeterminateStep();
    }

    public EVEManager getEveManager() {
        return eveManager;
    }

    public void setEveManager(EVEManager eveManager) {
        this.eveManager = eveManager;
    }

    public boolean isInShipping() {
        return inShipping;
    }

    public void setInShipping(boolean inShipping) {
        this.inShipping = inShipping;
    }

    /**
     * Reports whether cancel was the last of finish and cancel to run; finish sets it back to
     * false.
     */
    public boolean wasCanceled() {
        return canceled;
    }

	/**
	 * Returns the wizard title for display on the main panel.
	 *
	 * @return String - the wizard title.
	 */
	public String getWizardTitle() {
		return "UPS Integration";
	}

    public void finish() {

        canceled = false;

	}

	public void cancel() {

        canceled = true;

	}

	public boolean hasHelp() {

        return false;

    };

    public void showingStep(WizardStep step) {

        // The steps are rebuilt only when the user went back. Any other action leaves
        // the step list as it is.
        if(getLastAction() == ACTION_BACK){

            // Returning to the access form discards every step that depends on its account number.
            if (step instanceof AccessFormStep) {
                enterStepAccessForm();
            }
            else if (step instanceof UPSShipperNumberStep) {

                // Returning to the shipper step drops the invoice and process steps, because
                // whether the invoice step appears depends on the number typed there.
                if (contains(stpInvoice)) {
                    removeStep(stpInvoice);
                }
                if (contains(stpProcess)) {
                    removeStep(stpProcess);
                }
                addIndeterminateStep();
                fireContentChanged();
            }
        }

    };

    /**
     * Called as a step is left; it appends the next steps based on the account numbers entered so
     * far. The contains checks keep invoice and process from being added twice when the user moves
     * forward again after going back.
     */
    public void hidingStep(WizardStep step) {
        if (step instanceof AccessFormStep) {
            removeIndeterminateStep();
            // With an empty access-form number, the list continues with the shipper step and a new
            // placeholder. With a filled number, it goes straight to invoice and then process, and
            // no placeholder is left.
            if (stpAccessForm.getAccountNum().isEmpty()) {
                if (stpUPSShipperNumber == null) {
                    stpUPSShipperNumber = new UPSShipperNumberStep(getEveManager(), this);
                }
                addStep(stpUPSShipperNumber);
                addIndeterminateStep();
            } else {
                if (stpInvoice == null) {
                    stpInvoice = new InvoiceStep(getEveManager(), this);
                }
                if (!contains(stpInvoice)) {
                    addStep(stpInvoice);
                }
                if (stpProcess == null) {
                    stpProcess = new ProcessStep();
                }
                if (!contains(stpProcess)) {
                    addStep(stpProcess);
                }
            }
        }
        else if(step instanceof UPSShipperNumberStep)
        {
            removeIndeterminateStep();
            // The invoice step is added only when a number was typed here; with an empty field,
            // the process step follows directly.
            if (!stpUPSShipperNumber.getAccountNum().isEmpty()) {
                if (stpInvoice == null) {
                    stpInvoice = new InvoiceStep(getEveManager(), this);
                }
                if (!contains(stpInvoice)) {
                    addStep(stpInvoice);
                }
            }
            if (stpProcess == null) {
                stpProcess = new ProcessStep();
            }
            if (!contains(stpProcess)) {
                addStep(stpProcess);
            }

        }
        // Notifies the controller after every hide, even when the step list did not change.
        fireContentChanged();
    };

    public java.awt.Dimension getPreferredStepSize() {
        return new Dimension(555, 610);
    }

    public AccessFormStep getStpAccessForm() {
        return stpAccessForm;
    }

    public void setStpAccessForm(AccessFormStep stpAccessForm) {
        this.stpAccessForm = stpAccessForm;
    }

    public LicenseStep getStpLicense() {
        return stpLicense;
    }

    public void setStpLicense(LicenseStep stpLicense) {
        this.stpLicense = stpLicense;
    }

    public UPSShipperNumberStep getStpUPSShipperNumber() {
        return stpUPSShipperNumber;
    }

    public void setStpUPSShipperNumber(UPSShipperNumberStep stpUPSShipperNumber) {
        this.stpUPSShipperNumber = stpUPSShipperNumber;
    }

    public InvoiceStep getStpInvoice() {
        return stpInvoice;
    }

    public void setStpInvoice(InvoiceStep stpInvoice) {
        this.stpInvoice = stpInvoice;
    }

    /**
     * Restores the list to license, access form and placeholder, the state the constructor built,
     * so forward navigation reroutes from scratch.
     */
    private void enterStepAccessForm() {

        if (contains(stpUPSShipperNumber)) {
            removeStep(stpUPSShipperNumber);
        }
        if (contains(stpInvoice)) {
            removeStep(stpInvoice);
        }
        if (contains(stpProcess)) {
            removeStep(stpProcess);
        }
        addIndeterminateStep();
        fireContentChanged();

    }

}
