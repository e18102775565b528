/*
 * Collects company, address and contact details for a UPS account access form as one wizard step.
 * The constructor builds the Swing layout through initComponents, configures the address block and
 * the account-type combo, then sends one request through the EVE manager and preselects the
 * classification it returns. A focus listener on the phone field reformats the typed number using
 * the country currently chosen in the address block. isStepValid gathers every problem into a
 * single message and hands it to setInvalidStepReason. The inShipping flag changes the
 * account-number label and decides whether that number is required.
 */
package com.peldatec.client.modules.ship.wizards.ups;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.part.wizards.newpart.Summarizable;
import com.peldatec.common.swing.address.panels.PnlAddressBlock;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.ui.EmailUtil;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Util;
import com.dortevia.fbdata.accounts.Address;
import com.dortevia.gui.combobox.FBConstComboBox;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.sdk.constants.integration.UPSCustomerClassificationConst;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.jdc.components.wizard.WizardStep;
import com.jdc.util.ComponentController;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Wizard step whose getters return the live text of its fields, so callers see whatever is on
 * screen at the moment they ask.
 */
public class AccessFormStep extends WizardStep implements Summarizable {

	/**
	 * Kept for callers through getEveManager; the constructor itself uses its parameter directly
	 * for the address block and the classification request.
	 */
	private EVEManager eveManager;
	/**
	 * Unboxed in the constructor and in isStepValid, so a null value throws NullPointerException
	 * there; callers must pass true or false.
	 */
	private Boolean inShipping;
	private JPanel pnlBase;
    private IconTitleBorderPanel pnlCompany;
    private JLabel lblCompanyName;
    private FBTextField txtCompanyName;
    private JLabel lblWebsite;
    private FBTextField txtWebsite;
    private JLabel lblAccountNum;
    private FBTextField txtAccountNum;
    private JLabel lblAccountType;
    private FBConstComboBox<UPSCustomerClassificationConst> cboAccountType;
    private IconTitleBorderPanel pnlAddress;
    private PnlAddressBlock pnlAddressBlock;
    private IconTitleBorderPanel pnlContact;
    private JLabel lblContactName;
    private FBTextField txtContactName;
    private JLabel lblContactTitle;
    private FBTextField txtContactTitle;
    private JLabel lblContactEmail;
    private FBTextField txtContactEmail;
    private JLabel lblContactPhone;
    private FBTextField txtContactPhone;
    private JLabel lblDisclaimer;

	/**
	 * Creates the wizard step for filling out the UPS account access form.
	 */
	public AccessFormStep(EVEManager eveManager, Boolean inShipping) {
		// Must run first: every component field is created here, and each later constructor line
		// dereferences one of them.
		this.initComponents();
		this.setEveManager(eveManager);
		this.setInShipping(inShipping);
		// Only possible after initComponents has created the block; it is then made to require the
		// UPS address fields and to hide its name field.
		this.pnlAddressBlock.init(null, eveManager, new ComponentController(), PnlAddressBlock.BlockType.Normal, true, true, false);
		this.pnlAddressBlock.requireUPSFields();
		this.pnlAddressBlock.setNameVisible(false);
		// Fills the combo with every classification constant so that the lookup below has ids to
		// match against.
		this.cboAccountType.init(UPSCustomerClassificationConst.values());
		this.cboAccountType.getComboBox().setDropDownWidth(250);
		// The response is read on the very next line, so the preselection depends on this request
		// completing inside the constructor.
		EVEvent evEvent = eveManager.createRequest("Integration", "getCustomerClassification");
		EVEvent response = eveManager.sendAndWait(evEvent);
		String code = response.getString(KeyConst.UPS_CLASSIFICATION_CODE);
		// The combo must already hold all constants from init above, or setSelectedID has nothing
		// to match. A missing code, or one with no matching constant, leaves the default selection.
		UPSCustomerClassificationConst classification = code == null ? null : UPSCustomerClassificationConst.getConstant(code);
		if (classification != null) {
			this.cboAccountType.setSelectedID(classification.getId());
		}

		// On leaving the phone field the text is reparsed and rewritten, so what the user typed
		// may change form before validation reads it.
		this.txtContactPhone.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				// NATIONAL is kept for US or a missing country; any other country code switches to
				// INTERNATIONAL. For example, with country US, typing 5551234567 becomes (555)
				// 123-4567.
				PhoneNumberUtil.PhoneNumberFormat phoneNumberFormat = PhoneNumberUtil.PhoneNumberFormat.NATIONAL;
				Address address = getAddress();
				// A null country, or one with an empty code, falls through to the else branch,
				// which parses as US.
				String countryCode = address.getCountry() != null ? address.getCountry().getCode() : null;

				if (countryCode != null && !countryCode.isEmpty()) {
					if (!"US".equals(countryCode)) {
						phoneNumberFormat = PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL;
					}
				}
				else {
					countryCode = "US";
				}

				PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
				Phonenumber.PhoneNumber phoneNumber = null;

				// Text that libphonenumber cannot parse raises NumberParseException; phoneNumber
				// then stays null and the field keeps exactly what was typed.
				try {
					phoneNumber = phoneUtil.parse(txtContactPhone.getText(), countryCode);
				} catch (NumberParseException ignored) {
				}

				if (phoneNumber != null) {
					txtContactPhone.setText(phoneUtil.format(phoneNumber, phoneNumberFormat));
				}
			}
		});

		// The asterisk marks the field as required, matching the shipping rule in isStepValid that
		// rejects an empty account number.
		if (this.isInShipping()) {
			this.lblAccountNum.setText("UPS Account Num*:");
		}
	}

	public EVEManager getEveManager() {
		return eveManager;
	}

	public void setEveManager(EVEManager eveManager) {
		this.eveManager = eveManager;
	}

	/**
	 * Returns the boxed flag; the constructor and isStepValid test it directly in if statements.
	 */
	public Boolean isInShipping() {
		return inShipping;
	}

	public void setInShipping(Boolean inShipping) {
		this.inShipping = inShipping;
	}

	public String getAccountNum() { return this.txtAccountNum.getText(); }
	public String getCompanyName() {
		return this.txtCompanyName.getText();
	}
	public String getContactEmail() {
		return this.txtContactEmail.getText();
	}
	public String getContactName() {
		return this.txtContactName.getText();
	}
	/**
	 * Returns the id of the selected constant, the same kind of id the constructor passes to
	 * setSelectedID.
	 */
	public int getAccountType() { return this.cboAccountType.getSelectedID(); }
	public String getContactPhone() { return this.txtContactPhone.getText(); }
	/**
	 * Validation reads the phone through this method rather than through getContactPhone, so the
	 * length rule applies to this result and not to the formatted text.
	 */
	public String getContactPhoneNoFormatting() { return Util.getNumbers(this.txtContactPhone.getText()); }
	public String getContactTitle() { return this.txtContactTitle.getText(); }
	public String getWebsite() {
		return this.txtWebsite.getText();
	}
	/**
	 * Read by both the phone focus listener and isStepValid, so formatting and validation see the
	 * country currently chosen in the block.
	 */
	public Address getAddress() { return this.pnlAddressBlock.getAddress(false); }

	public String getStepContentTitle() { return "Account Access Form"; }
	@Override
	public String getStepTitle() { return "Account Access Form"; }
	public String getStepInstructions() { return "Please fill in the following information. This information will be stored for your UPS account.\n* Indicates required fields."; }

	/**
	 * Every check runs even after one fails, so the user sees all problems at once. The reason is
	 * set only on failure; a passing call does not clear an earlier one.
	 */
	public boolean isStepValid() {
		StringBuilder msg = new StringBuilder();
		if (this.getCompanyName().isEmpty()) {
			msg.append("You must enter a company name.\n");
		}

		if (this.getWebsite().isEmpty()) {
			msg.append("You must enter a website.\n");
		} else if (!AccessFormStep.validateURL(this.getWebsite())) {
			msg.append("The website URL is invalid.\n");
		}

		if (this.getContactName().isEmpty()) {
			msg.append("You must enter a contact name.\n");
		}

		if (this.getContactTitle().isEmpty()) {
			msg.append("You must enter a contact title.\n");
		}

		if (this.getContactEmail().isEmpty()) {
			msg.append("You must enter a contact email.\n");
		} else if (!EmailUtil.validateEmail(this.getContactEmail())) {
			msg.append("The email address is invalid.\n");
		}

		if (this.getContactPhoneNoFormatting().isEmpty()) {
			msg.append("You must enter a contact phone number.\n");
		} else if (this.getContactPhoneNoFormatting().length() < 9) {
			msg.append("The phone number is not valid.\n");
		}

		// In shipping the number is required and must have exactly 6 characters, so an empty value
		// fails. Outside shipping an empty value passes, but "12345" fails in both modes.
		if (this.isInShipping()) {
			if (this.getAccountNum().isEmpty() || this.getAccountNum().length() != 6) {
				msg.append("The account number must be 6 characters.\n");
			}
		}
		else {
			if (!this.getAccountNum().isEmpty() && this.getAccountNum().length() != 6) {
				msg.append("The account number must be 6 characters.\n");
			}
		}

		// Street, city and zip are tested with isEmpty, while state and country are tested as
		// objects.
		Address address = this.getAddress();
		if (address.getStreet().isEmpty()) {
			msg.append("You must enter a street.\n");
		}

		if (address.getCity().isEmpty()) {
			msg.append("You must enter a city.\n");
		}

		if (address.getState() == null) {
			msg.append("You must select a state.\n");
		}

		if (address.getZip().isEmpty()) {
			msg.append("You must enter a postal code.\n");
		}

		// A null country adds no message; only a country object whose id is negative is reported
		// as unselected.
		if (address.getCountry() != null) {
			if (address.getCountry().getId() < 0) {
				msg.append("You must select a country.\n");
			}
		}

		// Any accumulated text means at least one check failed; the whole multi-line message
		// becomes the step's invalid reason.
		if (!msg.toString().isEmpty()) {
			this.setInvalidStepReason(msg.toString());
			return false;
		}
		return true;
	}

	protected static Boolean validateURL(String url) {
		String[] split = url.split("\\.");
		return split.length > 1 && !split[0].isEmpty() && !split[1].isEmpty();
	}

	@Override
	public String getSummary() {
		return "";
	}

	/**
	 * This method is called from within the constructor to
	 * initialize the form.
	 */
    private void initComponents() {
        pnlBase = new JPanel();
        pnlCompany = new IconTitleBorderPanel();
        lblCompanyName = new JLabel();
        txtCompanyName = new FBTextField();
        lblWebsite = new JLabel();
        txtWebsite = new FBTextField();
        lblAccountNum = new JLabel();
        txtAccountNum = new FBTextField();
        lblAccountType = new JLabel();
        cboAccountType = new FBConstComboBox();
        pnlAddress = new IconTitleBorderPanel();
        pnlAddressBlock = new PnlAddressBlock();
        pnlContact = new IconTitleBorderPanel();
        lblContactName = new JLabel();
        txtContactName = new FBTextField();
        lblContactTitle = new JLabel();
        txtContactTitle = new FBTextField();
        lblContactEmail = new JLabel();
        txtContactEmail = new FBTextField();
        lblContactPhone = new JLabel();
        txtContactPhone = new FBTextField();
        lblDisclaimer = new JLabel();

        //======== this ========
        setPreferredSize(new Dimension(555, 400));
        // The step is held to a 555 by 400 size, and all content sits in pnlBase at the center of
        // a BorderLayout.
        setMaximumSize(new Dimension(555, 400));
        setName("this");
        setLayout(new BorderLayout());

        //======== pnlBase ========
        {
            pnlBase.setName("pnlBase");
            // Four content rows stack top to bottom: company, address, contact, disclaimer. The
            // trailing near-zero weights give spare space to empty tracks rather than to the
            // panels.
            pnlBase.setLayout(new GridBagLayout());
            ((GridBagLayout)pnlBase.getLayout()).columnWidths = new int[] {0, 0};
            ((GridBagLayout)pnlBase.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0};
            ((GridBagLayout)pnlBase.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
            ((GridBagLayout)pnlBase.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 1.0E-4};

            //======== pnlCompany ========
            {
                // getResource returns null when the image is absent, and ImageIcon then throws
                // NullPointerException, so each icon path must exist on the classpath.
                pnlCompany.setIcon(new ImageIcon(getClass().getResource("/module/company24.png")));
                pnlCompany.setTitle("Company");
                pnlCompany.setName("pnlCompany");
                // Labels sit in column 0 with weight 0 and inputs in column 1 with weight 1, so
                // only the inputs widen when the step is resized.
                pnlCompany.setLayout(new GridBagLayout());
                ((GridBagLayout)pnlCompany.getLayout()).columnWidths = new int[] {0, 0, 0};
                ((GridBagLayout)pnlCompany.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0};
                ((GridBagLayout)pnlCompany.getLayout()).columnWeights = new double[] {0.0, 1.0, 1.0E-4};
                ((GridBagLayout)pnlCompany.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 1.0E-4};

                //---- lblCompanyName ----
                lblCompanyName.setText("Company Name*:");
                lblCompanyName.setName("lblCompanyName");
                pnlCompany.add(lblCompanyName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(2, 10, 5, 5), 0, 0));

                //---- txtCompanyName ----
                txtCompanyName.setName("txtCompanyName");
                pnlCompany.add(txtCompanyName, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 0), 0, 0));

                //---- lblWebsite ----
                lblWebsite.setText("Website URL*:");
                lblWebsite.setName("lblWebsite");
                pnlCompany.add(lblWebsite, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(2, 10, 5, 5), 0, 0));

                //---- txtWebsite ----
                txtWebsite.setName("txtWebsite");
                pnlCompany.add(txtWebsite, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 0), 0, 0));

                //---- lblAccountNum ----
                lblAccountNum.setText("UPS Account Num:");
                lblAccountNum.setName("lblAccountNum");
                pnlCompany.add(lblAccountNum, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(2, 10, 5, 5), 0, 0));

                //---- txtAccountNum ----
                txtAccountNum.setName("txtAccountNum");
                pnlCompany.add(txtAccountNum, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 0), 0, 0));

                //---- lblAccountType ----
                lblAccountType.setText("UPS Account Type:");
                lblAccountType.setName("lblAccountType");
                pnlCompany.add(lblAccountType, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(2, 10, 0, 5), 0, 0));

                //---- cboAccountType ----
                cboAccountType.setName("cboAccountType");
                pnlCompany.add(cboAccountType, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));
            }
            pnlBase.add(pnlCompany, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 0), 0, 0));

            //======== pnlAddress ========
            {
                pnlAddress.setIcon(new ImageIcon(getClass().getResource("/icon24/others/map-icon.png")));
                pnlAddress.setTitle("Address");
                // Besides the icon and title shared with the other panels, the address panel also
                // gets the Address icon type.
                pnlAddress.setType(IconTitleBorderPanel.IconConst.Address);
                pnlAddress.setName("pnlAddress");
                pnlAddress.setLayout(new GridBagLayout());
                ((GridBagLayout)pnlAddress.getLayout()).columnWidths = new int[] {0, 0};
                ((GridBagLayout)pnlAddress.getLayout()).rowHeights = new int[] {0, 0};
                ((GridBagLayout)pnlAddress.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
                ((GridBagLayout)pnlAddress.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

                //---- pnlAddressBlock ----
                pnlAddressBlock.setName("pnlAddressBlock");
                // The whole address block fills a single cell; its own fields and layout come from
                // PnlAddressBlock.
                pnlAddress.add(pnlAddressBlock, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));
            }
            pnlBase.add(pnlAddress, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 0), 0, 0));

            //======== pnlContact ========
            {
                pnlContact.setTitle("Contact");
                pnlContact.setIcon(new ImageIcon(getClass().getResource("/icon24/others/people.png")));
                pnlContact.setName("pnlContact");
                pnlContact.setLayout(new GridBagLayout());
                ((GridBagLayout)pnlContact.getLayout()).columnWidths = new int[] {0, 0, 0};
                ((GridBagLayout)pnlContact.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0};
                ((GridBagLayout)pnlContact.getLayout()).columnWeights = new double[] {0.0, 1.0, 1.0E-4};
                ((GridBagLayout)pnlContact.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 1.0E-4};

                //---- lblContactName ----
                lblContactName.setText("Name*:");
                lblContactName.setName("lblContactName");
                pnlContact.add(lblContactName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(2, 10, 5, 5), 0, 0));

                //---- txtContactName ----
                txtContactName.setName("txtContactName");
                pnlContact.add(txtContactName, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 0), 0, 0));

                //---- lblContactTitle ----
                lblContactTitle.setText("Title*:");
                lblContactTitle.setName("lblContactTitle");
                pnlContact.add(lblContactTitle, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(2, 10, 5, 5), 0, 0));

                //---- txtContactTitle ----
                txtContactTitle.setName("txtContactTitle");
                pnlContact.add(txtContactTitle, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 0), 0, 0));

                //---- lblContactEmail ----
                lblContactEmail.setText("Email*:");
                lblContactEmail.setName("lblContactEmail");
                pnlContact.add(lblContactEmail, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(2, 10, 5, 5), 0, 0));

                //---- txtContactEmail ----
                txtContactEmail.setName("txtContactEmail");
                pnlContact.add(txtContactEmail, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 0), 0, 0));

                //---- lblContactPhone ----
                lblContactPhone.setText("Phone*:");
                lblContactPhone.setName("lblContactPhone");
                // Like the account-type row, the final contact row drops the bottom inset.
                pnlContact.add(lblContactPhone, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(2, 10, 0, 5), 0, 0));

                //---- txtContactPhone ----
                txtContactPhone.setName("txtContactPhone");
                pnlContact.add(txtContactPhone, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));
            }
            pnlBase.add(pnlContact, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 0), 0, 0));

            //---- lblDisclaimer ----
            lblDisclaimer.setText("<html><p>UPS, THE UPS SHIELD TRADEMARK, THE UPS READY MARK, THE UPS DEVELOPER KIT MARK AND THE COLOR BROWN ARE TRADEMARKS OF UNITED PARCEL SERVICE OF AMERICA, INC. ALL RIGHTS RESERVED.</p></html>");
            lblDisclaimer.setForeground(Color.gray);
            lblDisclaimer.setHorizontalAlignment(SwingConstants.RIGHT);
            // At 6 points the label text is very small; the tooltip repeats the full wording so it
            // can still be read.
            lblDisclaimer.setFont(new Font("Tahoma", Font.PLAIN, 6));
            lblDisclaimer.setToolTipText("UPS, THE UPS SHIELD TRADEMARK, THE UPS READY MARK, THE UPS DEVELOPER KIT MARK AND THE COLOR BROWN ARE TRADEMARKS OF UNITED PARCEL SERVICE OF AMERICA, INC. ALL RIGHTS RESERVED.");
            lblDisclaimer.setName("lblDisclaimer");
            // Placed in row 3, below the contact panel, and right-aligned by the setting above.
            pnlBase.add(lblDisclaimer, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        }
        // Adding pnlBase last attaches the finished layout to the step, after all the nested
        // panels have been filled.
        add(pnlBase, BorderLayout.CENTER);
    }
}
