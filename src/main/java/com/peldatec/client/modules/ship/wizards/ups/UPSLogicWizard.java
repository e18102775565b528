/*
 * Builds and sends the carrier account requests that complete the setup wizard, reading the values
 * the user entered on the wizard's access-form, shipper-number, invoice and license steps.
 * sendRegistration is the entry point: it opens a modal sending dialog, and once the dialog is
 * showing, a worker thread asks the server whether an integration already exists. If it does, a
 * manage-account request is sent; if not, a register request is sent and then an access-license
 * request. Either path then saves the chosen account classification. Every request goes through
 * the shared EVEManager with sendAndWait, and a failure on the worker clears the valid flag that
 * sendRegistration returns.
 */
package com.peldatec.client.modules.ship.wizards.ups;

import com.peldatec.client.common.EVEManager;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.dortevia.integration.ups.AccessLicenseProfile;
import com.dortevia.integration.ups.AccessLicenseRequest;
import com.dortevia.integration.ups.Address;
import com.dortevia.integration.ups.InvoiceInfo;
import com.dortevia.integration.ups.ManageAccountRequest;
import com.dortevia.integration.ups.RegisterRequest;
import com.dortevia.integration.ups.ShipperAccount;
import com.dortevia.integration.ups.UPSConst;
import com.dortevia.sdk.constants.integration.UPSCustomerClassificationConst;
import com.dortevia.util.exception.ExceptionMainFree;

import org.apache.commons.lang3.time.FastDateFormat;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class UPSLogicWizard{
    private EVEManager eveManager;
    private UPSWizard wizard;
    /**
     * Starts true and is cleared by the worker thread when any request throws; sendRegistration
     * reads it after the modal dialog closes.
     */
    private boolean valid = true;

    public UPSLogicWizard(EVEManager eveManager, UPSWizard wizard ){
        setEveManager(eveManager);
        setWizard(wizard);
    }

    public EVEManager getEveManager() {
        return eveManager;
    }

    public void setEveManager(EVEManager eveManager) {
        this.eveManager = eveManager;
    }

    public UPSWizard getWizard() {
        return wizard;
    }

    public void setWizard(UPSWizard wizard) {
        this.wizard = wizard;
    }

    /**
     * Returns false at once when no EVEManager is set. Otherwise it returns whether the worker
     * finished without an exception. Because the dialog is modal, setVisible(true) blocks the
     * calling thread until the worker hides the dialog, so valid is read only after the worker is
     * done.
     */
    public boolean sendRegistration(){
        if(eveManager == null){
            return false;
        }
        final DlgSending sendingDialog = new DlgSending(getWizard().getWizardDialog());
        sendingDialog.setModal(true);

        // The worker picks the request sequence from the answer to hasUPSCredentials. An existing
        // integration only gets its account updated, while a new one is registered before its
        // access license is requested, in that order.
        final Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    if(hasUPSCredentials()){
                        sendManageAccountRequest();
                        saveAccountType();
                    }
                    else{
                        sendRegisterRequest();
                        sendAccessRequest();
                        saveAccountType();
                    }
                } catch (ExceptionMainFree e) {
                    valid = false;
                    throw e;
                } catch (RuntimeException e) {
                    valid = false;
                    throw e;
                } finally {
                    sendingDialog.setVisible(false);
                }
            }
        });

        // The worker starts only once the dialog is open, so its hide cannot come before the show.
        sendingDialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent e) {
                t.start();
            }
        });

        sendingDialog.setVisible(true);

        return valid;
    }

    /**
     * Maps the account type chosen on the access-form step to its classification constant and
     * stores that constant's code on the server.
     */
    private void saveAccountType(){
       EVEvent event = eveManager.createRequest("Integration", "saveCustomerClassification");
       event.add(KeyConst.UPS_CLASSIFICATION_CODE, UPSCustomerClassificationConst.getConstant(getWizard().getStpAccessForm().getAccountType()).getCode());
       eveManager.sendAndWait(event);
    }

    /**
     * Reads the server's answer as a Boolean stored under the INTEGRATED key and unboxes it.
     */
    public boolean hasUPSCredentials(){
        EVEvent event = eveManager.createRequest("Integration", "isIntegrated");
        EVEvent response = eveManager.sendAndWait(event);
        return (Boolean) response.getObject(UPSConst.INTEGRATED.getString());
    }

    /**
     * Updates an existing integration with the access-form account number and the address's postal
     * and country codes. Invoice details are attached only when an invoice number was entered. The
     * date is formatted as eight digits, year then month then day, the currency is fixed to USD,
     * and the control ID is added only when it is not empty.
     */
    private void sendManageAccountRequest(){
        AccessFormStep accessForm = getWizard().getStpAccessForm();
        InvoiceStep invoiceForm = getWizard().getStpInvoice();

        ManageAccountRequest manageRequest = new ManageAccountRequest();
        ShipperAccount shipperAccount = new ShipperAccount();
        shipperAccount.setAccountNumber( accessForm.getAccountNum() );
        if(!invoiceForm.getInvoiceNumber().isEmpty()) {
           InvoiceInfo invoiceInfo = new InvoiceInfo();
           invoiceInfo.setInvoiceNumber(invoiceForm.getInvoiceNumber());
           final FastDateFormat formatDate = FastDateFormat.getInstance("yyyyMMdd");
           invoiceInfo.setInvoiceDate( formatDate.format(invoiceForm.getInvoiceDate()) );
           invoiceInfo.setInvoiceAmount(invoiceForm.getInvoiceAmount());
           invoiceInfo.setCurrencyCode("USD");
           if(!invoiceForm.getInvoiceControlID().isEmpty()) {
              invoiceInfo.setControlId(invoiceForm.getInvoiceControlID());
           }
          shipperAccount.setInvoiceInfo(invoiceInfo);
        }
        shipperAccount.setPostalCode( accessForm.getAddress().getZip() );
        shipperAccount.setCountryCode( accessForm.getAddress().getCountry().getCode() );
        manageRequest.setShipperAccount(shipperAccount);
        EVEvent request = getEveManager().createRequest("Integration", "manageUPSAccount");
        request.addObject(KeyConst.UPS_MANAGE_ACCOUNT_REQUEST, manageRequest);
        getEveManager().sendAndWait(request);
    }


    /**
     * Registers a new integration with company, address and contact details from the access form.
     * It uses the unformatted phone number and turns username suggestion off with "N".
     */
    private void sendRegisterRequest(){

        AccessFormStep accessForm = getWizard().getStpAccessForm();
        UPSShipperNumberStep shipperForm = getWizard().getStpUPSShipperNumber();
        InvoiceStep invoiceForm = getWizard().getStpInvoice();

        RegisterRequest registerRequest = new RegisterRequest();

        registerRequest.setCompanyName( accessForm.getCompanyName() );
        Address address = new Address();
        address.setAddressLine1( accessForm.getAddress().getStreet() );
        address.setCity( accessForm.getAddress().getCity() );
        address.setStateProvinceCode( accessForm.getAddress().getState().getCode() );
        address.setPostalCode( accessForm.getAddress().getZip() );
        address.setCountryCode( accessForm.getAddress().getCountry().getCode() );
        registerRequest.setAddress(address);
        registerRequest.setCustomerName( accessForm.getContactName() );
        registerRequest.setTitle( accessForm.getContactTitle() );
        registerRequest.setEmailAddress( accessForm.getContactEmail() );
        registerRequest.setPhoneNumber( accessForm.getContactPhoneNoFormatting() );
        registerRequest.setSuggestUsernameIndicator("N");


        // A shipper account block is built only when either form holds an account number, and the
        // access-form number wins when both are filled. For example, an empty access form with six
        // characters on the shipper step sends the shipper step's value.
        if (!accessForm.getAccountNum().isEmpty() || !shipperForm.getAccountNum().isEmpty()) {
            ShipperAccount shipperAccount = new ShipperAccount();
            if(!accessForm.getAccountNum().isEmpty()) {
               shipperAccount.setAccountNumber( accessForm.getAccountNum() );
            } else if(!shipperForm.getAccountNum().isEmpty()) {
               shipperAccount.setAccountNumber( shipperForm.getAccountNum() );
            }

            // The invoice block follows the same rules as in sendManageAccountRequest but sits
            // inside the shipper account, so no invoice is sent without an account number.
            if(!invoiceForm.getInvoiceNumber().isEmpty()) {
               InvoiceInfo invoiceInfo = new InvoiceInfo();
               invoiceInfo.setInvoiceNumber(invoiceForm.getInvoiceNumber());
               final FastDateFormat formatDate = FastDateFormat.getInstance("yyyyMMdd");
               invoiceInfo.setInvoiceDate( formatDate.format(invoiceForm.getInvoiceDate()) );
               invoiceInfo.setInvoiceAmount(invoiceForm.getInvoiceAmount());
               invoiceInfo.setCurrencyCode("USD");
               if(!invoiceForm.getInvoiceControlID().isEmpty()) {
                  invoiceInfo.setControlId(invoiceForm.getInvoiceControlID());
               }
               shipperAccount.setInvoiceInfo(invoiceInfo);
            }
            shipperAccount.setPostalCode( accessForm.getAddress().getZip() );
            shipperAccount.setCountryCode( accessForm.getAddress().getCountry().getCode() );
            registerRequest.setShipperAccount( shipperAccount );
        }
        EVEvent request = getEveManager().createRequest("Integration", "registerWithUPS");
        request.addObject(KeyConst.UPS_REGISTER_REQUEST, registerRequest);
        getEveManager().sendAndWait(request);
    }

    /**
     * Requests an access license using the license text from the license step, fixed US country
     * and EN language codes, the access form's company, address and contact data, and the
     * developer license number from UPSConst.
     */
    private void sendAccessRequest(){

        AccessFormStep accessForm = getWizard().getStpAccessForm();
        UPSShipperNumberStep shipperForm = getWizard().getStpUPSShipperNumber();

        AccessLicenseProfile accessLicenseProfile = new AccessLicenseProfile();
        accessLicenseProfile.setAccessLicenseText( getWizard().getStpLicense().getLicenseText() );
        accessLicenseProfile.setCountryCode("US");
        accessLicenseProfile.setLanguageCode("EN");

        Address address = new Address();
        address.setAddressLine1( accessForm.getAddress().getStreet() );
        address.setCity( accessForm.getAddress().getCity() );
        address.setStateProvinceCode( accessForm.getAddress().getState().getCode() );
        address.setCountryCode( accessForm.getAddress().getCountry().getCode() );
        address.setPostalCode( accessForm.getAddress().getZip() );

        AccessLicenseRequest licenseRequest = new AccessLicenseRequest();
        licenseRequest.setCompanyName(accessForm.getCompanyName());
        licenseRequest.setAddress(address);
        licenseRequest.setPrimaryContactName(accessForm.getContactName());
        licenseRequest.setPrimaryContactTitle( accessForm.getContactTitle() );
        licenseRequest.setPrimaryContactEmailAddress( accessForm.getContactEmail() );
        licenseRequest.setPrimaryContactPhoneNumber( accessForm.getContactPhoneNoFormatting() );
        licenseRequest.setCompanyURL( accessForm.getWebsite() );

            // Uses the same precedence as the register request, access form first; when neither
            // source has a number, no shipper number is set.
            if(!accessForm.getAccountNum().isEmpty()) {
               licenseRequest.setShipperNumber( accessForm.getAccountNum() );
            } else if(shipperForm != null && !shipperForm.getAccountNum().isEmpty()) {
               licenseRequest.setShipperNumber( shipperForm.getAccountNum() );
            }

        licenseRequest.setAccessLicenseProfile( accessLicenseProfile );
        licenseRequest.setDeveloperLicenseNumber(UPSConst.FB_DEV_KEY.getString());
        EVEvent event = eveManager.createRequest("Integration", "getUPSAccessLicenseRequest");
        event.addObject(KeyConst.UPS_ACCESS_LICENSE_REQUEST, licenseRequest);
        eveManager.sendAndWait(event);
    }
}
