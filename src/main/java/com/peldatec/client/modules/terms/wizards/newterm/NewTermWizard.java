/*
 * Drives the new payment terms wizard and builds one PaymentTerms object from its steps. The
 * wizard starts with the type step and an indeterminate entry. When the type step is left,
 * hidingStep replaces that entry with the net or date-driven step, or with no detail step for
 * NONE, followed by the name step. Leaving a detail step copies its values into the term and
 * derives a name from them, and the name step shows that name as its starting text.
 */
package com.peldatec.client.modules.terms.wizards.newterm;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.data.paymentterms.PaymentString;
import com.peldatec.util.Percent;
import com.dortevia.fbo.impl.setup.PaymentTerms;
import com.dortevia.sdk.constants.PaymentTermsTypeConst;
import com.jdc.components.wizard.WizardController;
import com.jdc.components.wizard.WizardStep;

import java.util.Date;

public class NewTermWizard extends WizardController {
    /**
     * Created with the current time in the constructor. cancel sets it to null, so getPaymentTerm
     * returns null after a cancel.
     */
    private PaymentTerms paymentTerm = null;

    private NameStep nameStep = null;
    private NetStep netStep = new NetStep() ;
    private DayOfMonthStep dayStep = new DayOfMonthStep();
    private TermTypeStep firstStep = new TermTypeStep();

    /** Creates a new instance of NewTermWizard */
    public NewTermWizard(EVEManager eveManager) {
        super();

        nameStep = new NameStep(eveManager);

        paymentTerm = new PaymentTerms();
        paymentTerm.setDateCreated(new Date());

        addStep(firstStep);
        addIndeterminateStep();
    }

    public void cancel() {
        paymentTerm = null;
    }

    public void finish() {
        paymentTerm.setName(nameStep.getNameTextField());
    }

    public String getWizardTitle() {
        return "New Payment Terms";
    }

    public void hidingStep(WizardStep wizardStep) {
        if (wizardStep instanceof TermTypeStep) {
            // The type is read before the indeterminate entry is removed and the real steps are
            // added, so the added steps match the type chosen when this step is left.
            paymentTerm.setType(firstStep.getSelectedTermsType());

            removeIndeterminateStep();

            switch ( firstStep.getSelectedTermsType() ) {
            case NET:
                addStep(netStep);
                break;
            case MONTH:
                addStep(dayStep);
                break;
            // NONE and any unmatched type add no detail step. The term gets zero values and the
            // NONE constant's name, which the name step then prefills.
            case NONE:
            default:
                paymentTerm.setNetDays(0);
                paymentTerm.setDiscountDays(0);
                paymentTerm.setDiscount( new Percent(0L) );
                paymentTerm.setNextMonth( 0 );
                paymentTerm.setName(PaymentTermsTypeConst.NONE.getName());
            }

            addStep(nameStep);

            fireContentChanged();

        } else if (wizardStep instanceof DayOfMonthStep) {
            paymentTerm.setNetDays(dayStep.getMonthDay());
            paymentTerm.setDiscountDays(dayStep.getDiscountDays());
            paymentTerm.setDiscount(dayStep.getDiscountPercent());
            paymentTerm.setNextMonth(dayStep.getNextMonthDays());
            // The name is derived from the values just set, so this call must come after them.
            paymentTerm.setName(PaymentString.getPaymentTermsString(paymentTerm));

        } else if (wizardStep instanceof NetStep) {
            paymentTerm.setNetDays(netStep.getNetDays());
            paymentTerm.setDiscountDays(netStep.getDiscountDays());
            paymentTerm.setDiscount(netStep.getDiscountPercent());
            paymentTerm.setNextMonth( 0 );
            paymentTerm.setName(PaymentString.getPaymentTermsString(paymentTerm));
        }        
    }

    public void showingStep(WizardStep wizardStep) {
        // On Back the type step is being shown again, so all later steps are dropped and rebuilt
        // the next time the type step is left.
        if (wizardStep instanceof TermTypeStep && getLastAction() == ACTION_BACK ) {
            // Go back to the first step, so get rid of all the other steps
            removeAllSteps();

            addStep(firstStep);
            addIndeterminateStep();
            fireContentChanged();

        } else if (wizardStep instanceof NameStep) {
            // Prefills the name field with the derived name or the NONE name. finish later
            // overwrites the term's name with whatever the field holds.
            nameStep.setNameTextField(paymentTerm.getName());
        }
    }

    public PaymentTerms getPaymentTerm( ) { return paymentTerm; }

}
