/*
 * Wizard step that wraps a PnlCustomFields panel for one record type, checks that required custom
 * fields are filled and summarises their values. The four-argument constructor lays out the panel,
 * loads the "vendor" resource bundle, sets the title prefix and, when asked, adds a
 * don't-show-again checkbox. The title, instruction and hidden-state methods rely on that setup.
 */
package com.peldatec.common.swing.swingutil;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.part.wizards.newpart.Summarizable;
import com.dortevia.fbo.CustomField;
import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.sdk.constants.RecordTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.jdc.components.wizard.WizardStep;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;

public class CustomFieldStep extends WizardStep implements Summarizable {
    /**
     * GUIProperties keys that this step resets to false for the part and product record types when
     * required fields stop it from being hidden.
     */
    public final static String HIDE_STEP_PART = "hideNewPartStpPartCustomField";
    public final static String HIDE_STEP_PRODUCT = "hideNewPartStpProductCustomField";

    private PnlCustomFields customFieldPanel;
    private String prefix;
    private ResourceBundle bundle;
    private JCheckBox chkDontShowAgain;


    /**
     * Only creates the panel. It does not add the panel to the layout or initialise it, and
     * bundle, prefix and the checkbox stay unset.
     */
    public CustomFieldStep() {
        customFieldPanel = new PnlCustomFields();
    }


    public CustomFieldStep(RecordTypeConst recordType, EVEManager eveManager, String prefix, boolean showChkDontShow) {
        init();
        bundle = ResourceBundle.getBundle("vendor");
        // A trailing space separates the prefix from the bundle text, so prefix "Part" gives "Part
        // " followed by the title.
        this.prefix = prefix + " ";
        // This system property decides whether the panel is initialised for required fields only.
        final boolean requiredOnly = SystemPropertyConst.CUSTOM_FIELD_REQUIRED_ONLY.getBoolean();
        customFieldPanel.init(null, recordType, eveManager, requiredOnly);
        customFieldPanel.setEnabled(true);
        enableDontShowThisAgain(showChkDontShow, recordType.getId());
    }

    /**
     * Initialize components.
     */
    private void init() {
        customFieldPanel = new PnlCustomFields();
        setLayout(new GridBagLayout());
        GridBagConstraints gridBagConstraints;
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 1;
        add(customFieldPanel, gridBagConstraints);
    }

    /**
     * Adds the checkbox in row 1 under the panel only when showChkDontShow is true. When required
     * fields exist, the checkbox is disabled and cleared, and the stored hide flag is reset for
     * the part or product record type. Other record types write no property.
     */
    private void enableDontShowThisAgain(boolean showChkDontShow, int recordType) {
        if (showChkDontShow) {
            chkDontShowAgain = new JCheckBox(bundle.getString("don.t.show.this.step.again"));
            if (hasRequiredFields()) {
                chkDontShowAgain.setEnabled(false);
                chkDontShowAgain.setSelected(false);
                chkDontShowAgain.setToolTipText(bundle.getString("unable.to.hide.because.there.are.required.custom.fields"));
                // since it is not possible to hide this step, always show it.
                if (recordType == RecordTypeConst.PART.getId()) {
                    GUIProperties.setProperty(HIDE_STEP_PART, Boolean.FALSE.toString());
                } else if (recordType == RecordTypeConst.PRODUCT.getId()) {
                    GUIProperties.setProperty(HIDE_STEP_PRODUCT, Boolean.FALSE.toString());
                }
            } else {
                chkDontShowAgain.setToolTipText("Hide this step for future parts.");
            }
            add(chkDontShowAgain, new GridBagConstraints(0, 1, 1, 1, 0, 0,
                    GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH,
                    new java.awt.Insets(0, 0, 0, 0), 0, 0));
        }
    }

    @Override
    public String getSummary() {
        final StringBuilder s = new StringBuilder();
        // Each field gives a "name: info" line, and a null info shows as empty. For example, a
        // field named Color with null info gives "Color: " and a newline.
        for (final CustomField customField : getData()) {
            String info = customField.getInfo();
            if (info == null) {
                info = "";
            }
            s.append(customField.getName()).append(": ").append(info).append("\n");
        }
        return s.toString();
    }

    /**
     * Requires the checkbox, which exists only when the constructor was asked to show it.
     */
    public boolean isHidden() {
        return chkDontShowAgain.isSelected();
    }

    public List<CustomField> getData() {
        return customFieldPanel.getData();
    }

    public boolean isEmpty() {
        return customFieldPanel.isEmpty();
    }

    public String getStepContentTitle() {

        return prefix + bundle.getString("CustomFieldStep.getStepContentTitle");
    }

    @Override
    public String getStepTitle() {
        return prefix + bundle.getString("CustomFieldStep.getStepTitle");
    }

    public String getStepInstructions() {
        return bundle.getString("CustomFieldStep.getStepInstructions");
    }

    /**
     * Sets the reason text before returning false whenever the panel reports a required field
     * without a value.
     */
    public boolean isStepValid() {

        if (!customFieldPanel.isPanelValid()) {
            setInvalidStepReason("Please specify a value for all required custom field(s).");
            return false;
        }
        return true;
    }

    public boolean hasRequiredFields() {
        return customFieldPanel.hasRequiredFields();
    }

    @Override
    public void onShow() {
        customFieldPanel.requestFocus();
    }

}
