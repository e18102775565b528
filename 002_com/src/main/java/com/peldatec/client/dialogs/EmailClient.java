/*
 * A Swing compose window that builds and sends one email through Apache Commons Email, for a sales
 * order, a purchase order, a shipment or a generic message. The constructor builds the widgets and
 * then calls setupEmailType. That step makes blocking eveManager request and response calls and
 * fills the shared order fields, the default address and the attachment names. initClient then
 * loads the SMTP settings, picks the default recipient and loads a message template, and
 * replaceText fills the template's @ tokens from those same fields. Recipients are held as "name
 * <email>; " text in the To/Cc/Bcc fields, and getEmails parses them back into lists only when
 * sendEmail runs.
 */
package com.peldatec.client.dialogs;

import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.common.CacheListType;
import com.peldatec.common.EmailClientConst;
import com.peldatec.common.MethodConst;
import com.peldatec.common.data.po.PO;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.versioning.Versioning;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.logic.accounts.UtilAddress;
import com.peldatec.security.Encryptor;
import com.peldatec.util.KeyConst;
import com.peldatec.util.StringRowData;
import com.peldatec.util.Util;
import com.dortevia.fbdata.accounts.AddressFpo;
import com.dortevia.fbdata.accounts.AddressInformationFpo;
import com.dortevia.fbdata.setup.SysUserFpo;
import com.dortevia.fbdata.shipping.ShipFpo;
import com.dortevia.fbo.shipping.Carton;
import com.dortevia.fbo.shipping.Shipment;
import com.dortevia.gui.button.FBButton;
import com.dortevia.gui.button.FBSideToolbar;
import com.dortevia.gui.textfield.FBTextArea;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.importexport.impl.IEUtil;
import com.dortevia.sdk.constants.OrderTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.accounts.AddressInformationTypeConst;
import com.dortevia.util.PropertyUtil;
import com.dortevia.util.logging.FBLogger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import org.apache.commons.mail.EmailAttachment;
import org.apache.commons.mail.EmailException;
import org.apache.commons.mail.MultiPartEmail;

/**
 * Implements EmailClientConst to use its nested EmailAddress and Attachment types unqualified.
 * Order data must be loaded before initClient runs, because initClient reads custID,
 * defaultAddress, orderEmail and the template fields.
 */
public class EmailClient extends JFrame implements EmailClientConst {

    private static final String TEST_SMTP = "smtp.gmail.com";
    private static final String TEST_PORT = "465";
    private static final String TEST_USERNAME = "test.sender@mail.example";
    private static final String TEST_PW = "<password>";

    /**
     * Static, so it is built once when the class is loaded and shared by every window. It is only
     * used to look up the export type id of the purchase-order CSV export by its bean name.
     */
    private static DefaultListModel<String> listModelMap =  IEUtil.getImportExportList("Export", false, false);
    // Properties
    private String smtpServer;
    /**
     * Must hold a decimal number, because sendEmail passes it to Integer.parseInt. In SSL mode the
     * same string is also given as the SSL port.
     */
    private String smtpPort;
    private String smtpUser;
    /**
     * Holds the stored form of the password. sendEmail runs it through encryptor.decrypt before
     * authenticating, and only when smtpUser is non-empty.
     */
    private String smtpPw;
    private String fromEmail;
    private String fromName;
    /**
     * Display name of the first attachment. Each setup method overwrites it from the order, for
     * example orderNum 1001 on a sales order gives "SO-1001.pdf".
     */
    private String fileName = "Report.pdf"; // Default
    /**
     * Filled by initClient with the default recipient. sendEmail then rebuilds it from txtTo, so
     * edits in the field win.
     */
    private List<EmailClientConst.EmailAddress> toEmailList = new ArrayList<EmailClientConst.EmailAddress>();
    private List<EmailClientConst.EmailAddress> ccEmailList = new ArrayList<EmailClientConst.EmailAddress>();
    private List<EmailClientConst.EmailAddress> bccEmailList = new ArrayList<EmailClientConst.EmailAddress>();
    /**
     * Index 0 is the constructor's file when a file name was given, and the setup methods replace
     * that entry to rename it. saveExport appends the CSV, and the attachments dialog can replace
     * the whole list.
     */
    private List<EmailClientConst.Attachment> attachedFiles = new ArrayList<EmailClientConst.Attachment>();
    private String footer;
    private boolean attachCsv = true;    // attach csv file that matches the attached pdf
    /**
     * Both address-book lists are refilled by getDefaultEmail and handed to the address book
     * dialog. They are never used to pick recipients on their own.
     */
    private List<EmailClientConst.EmailAddress> customerEmailList = new ArrayList<EmailClientConst.EmailAddress>();
    private List<EmailClientConst.EmailAddress> companyEmailList = new ArrayList<EmailClientConst.EmailAddress>();
    /**
     * Holds the customer id for sales orders and the vendor id for purchase orders. It stays null
     * for generic emails, and when orderNum is null, yet getDefaultEmail still sends it.
     */
    private Integer custID;
    /**
     * The saved customer or vendor address that matches the order's ship-to or vendor address. It
     * stays null when no saved address matches, and setupEmailType resets it each time it runs.
     */
    private AddressFpo defaultAddress;

    // Custom order strings for @ text replacement
    private String userName;
    private String orderNum;
    private String billName;
    private String customerPONum;
    private String shipName;
    private String vendorContact;

    private int emailType;
    /**
     * setupShipEmail changes it to 20 or 30 when the shipment belongs to a sales order or a
     * purchase order. loadDefaultFile still uses emailType, so a shipment keeps the shipment
     * template.
     */
    private int defaultEmailType;   // Used to look up the default email.  Defaults to the emailType unless it is a Ship Email

    private EVEManager eveManager;
    private DateFormat df = DateFormat.getDateInstance(DateFormat.LONG);
    private Encryptor encryptor;
    /**
     * When true, sendEmail blind-copies the sender and each ';'-separated entry of sendBccAddress.
     */
    private boolean sendBccReceipt;
    private String sendBccAddress;
    /**
     * Compared exactly with "SecureTLS" and "SecureSSL", and any other value sends without either
     * flag. It must not be null, because sendEmail calls equals on it.
     */
    private String secureEmail;
    private List<Carton> shipTrackingNums;
    private String shipCarrier;
    /**
     * A non-empty orderEmail, paired with orderContact as its name, takes priority over every
     * other default To address.
     */
    private String orderContact;
    private String orderEmail;
    private FBSideToolbar mainToolBar;
    private FBButton btnSend;
    private FBButton btnCancel;
    private JSeparator jSeparator1;
    private JPanel headerPanel;
    private FBTextField txtFrom;
    private JButton btnTo;
    private FBTextField txtTo;
    private JButton btnCc;
    private FBTextField txtCc;
    private JButton btnBcc;
    private FBTextField txtBcc;
    private FBTextField txtSubject;
    private JSeparator jSeparator2;
    private JPanel bodyPanel;
    private JScrollPane messageScrollPane;
    private FBTextArea messageTextArea;
    private JSeparator jSeparator3;
    private JPanel footerPanel;
    private JLabel lblAttachments;
    private FBButton btnAttachments;

    /**
     * Use this when there is no attachment and no preset recipient list.
     */
    public EmailClient(int emailType, boolean autoSend, String orderNum) {
        this(emailType, autoSend, orderNum, null, null, null);
    }

    /**
     * Use this to attach a single file whose path and display name are given.
     */
    public EmailClient(int emailType, boolean autoSend, String orderNum, String filePath, String fileName) {
        this(emailType, autoSend, orderNum, filePath, fileName, null);
    }

    /**
     * Order matters here. The components must exist before initClient and setEmails write into
     * them. The attachment must be added before setupEmailType so the setup methods can rename
     * entry 0. initClient needs the fields that setupEmailType fills.
     */
    public EmailClient(int emailType, boolean autoSend, String orderNum, String filePath, String fileName, List<EmailAddress> emails) {
        // Runs the protected constructor, which sets nothing beyond the field initializers.
        this();
        initComponents();
        setLocationRelativeTo(UtilGui.getParentFrame());

        encryptor = Encryptor.getInstance();
        // When no name is given, nothing is attached and the default "Report.pdf" remains until a
        // setup method overwrites it.
        if (!Util.isEmpty(fileName)) {
            this.fileName = fileName;
            attachedFiles.add(new Attachment(filePath, fileName));
        }
        eveManager = EVEManagerUtil.getEveManager();
        this.orderNum = orderNum;
        this.emailType = emailType;
        this.defaultEmailType = emailType;
        // Makes blocking server calls, so the window waits on the server before it appears.
        setupEmailType(emailType);

        initClient();
        // A given list replaces the To text that initClient set. An empty list leaves that text as
        // it is, because setEmails returns early.
        if (emails != null) {
            setEmails(txtTo, emails);
        }

        // With autoSend the window is shown only when sending fails. sendEmail disposes the frame
        // once sending succeeds.
        if (autoSend) {
            sendEmail();
        } else {
            this.setVisible(true);
        }
    }

    /**
     * Builds no components and loads no settings. The main constructor uses it as its first step.
     */
    protected EmailClient() {

    }

    /**
     * Writes each exported row's toString as one line of a temp CSV that is deleted when the JVM
     * exits, then attaches that file under the given display name. An empty name skips everything,
     * and a temp-file failure shows a dialog and attaches nothing.
     */
    private void saveExport(EVEvent response, String fileName) {
        // Determine where we should put the file
        if (Util.isEmpty(fileName)) {
            return;
        }
        File tempFile;
        try {
            // Creates a uniquely named file in the system temp directory, with the prefix "rep"
            // and the suffix ".csv".
            tempFile = File.createTempFile("rep", ".csv");
            tempFile.deleteOnExit();
        } catch (IOException e) {
            UtilGui.showMessageDialog("Cannot create the report.", "Report Error", JOptionPane.OK_OPTION);
            return;
        }
        String file = tempFile.getAbsolutePath();
        List<StringRowData> exportedData = response.getList(KeyConst.EXPORT_DATA ,StringRowData.class);

        // write the exported rows to the temp file
        try (FileWriter fw = new FileWriter(tempFile);
                BufferedWriter bufWriter = new BufferedWriter(fw)) {
            for (Object data : exportedData) {
                bufWriter.write(data.toString());
                bufWriter.newLine();
            }
        } catch (IOException e) {
            FBLogger.error(e.getMessage(), e);
        }
        // This runs after the try block, so the attachment is added even when writing logged an
        // IOException.
        attachedFiles.add(new EmailClientConst.Attachment(file, fileName));
    }

    private void setupEmailType(int emailType) {
        defaultAddress = null;
        // 20: sales order, 30: purchase order, 40: shipment
        switch (emailType) {
        case 20:
            setupSoEmail();
            break;
        case 30:
            setupPoEmail();
            break;
        case 40:
            setupShipEmail();
            break;
        default:
            break;
        }
    }

    private void setupShipEmail() {
        if (orderNum == null) {
            fileName = "Shipment.pdf";
            if (!Util.isEmpty(attachedFiles)) {
                attachedFiles.set(0, new Attachment(attachedFiles.get(0).filePath, fileName));
            }
            return;
        }
        //Check to see if Sales order or Purchase order
        EVEvent shipRequest = eveManager.createRequest(MethodConst.GET_SHIP_DETAILS);
        shipRequest.add("Ship to number", orderNum);
        EVEvent shipResponse = eveManager.sendAndWait(shipRequest);
        ShipFpo shipFpo = shipResponse.getObject("ship record", ShipFpo.class);
        // The cartons and carrier are read only when the response holds a shipment. Otherwise both
        // stay null and @TRACKINGNUM is blanked.
        if (shipResponse.contains("shipment")) {
            Shipment shipment = shipResponse.getObject("shipment", Shipment.class);
            shipTrackingNums = shipment.getCartons();
            shipCarrier = shipment.getCarrier();
        }

        // A shipment tied to neither order type keeps defaultEmailType at 40 and leaves custID
        // null.
        if (shipFpo.getOrderTypeId() == OrderTypeConst.SO.getId()) {
            defaultEmailType = 20;
            EVEvent soRequest = eveManager.createRequest(MethodConst.GET_SO_DETAILS);
            soRequest.add("soID", shipFpo.getSoId());
            getSoDetails(soRequest);
        } else if (shipFpo.getOrderTypeId() == OrderTypeConst.PO.getId()) {
            defaultEmailType = 30;
            // Here the purchase order is loaded by its id. setupPoEmail loads it by number
            // instead.
            PO po = PO.loadPO(shipFpo.getPoId(), eveManager);
            getPoDetails(po);
        }

        fileName = "Shipment-" + shipFpo.getNum() + ".pdf";
        if (!Util.isEmpty(attachedFiles)) {
            attachedFiles.set(0, new Attachment(attachedFiles.get(0).filePath, fileName));
        }
    }

    /**
     * Loads the purchase order by number and renames the attachment to "PO-<number>.pdf". When
     * attachCsv is on, it also asks the server to export the order as sales-order CSV rows and
     * attaches them as a second file.
     */
    private void setupPoEmail() {
        if (orderNum == null) {
            return;
        }
        PO po = PO.load(orderNum, eveManager);
        getPoDetails(po);
        fileName = "PO-" + orderNum + ".pdf";
        if (!Util.isEmpty(attachedFiles)) {
            attachedFiles.set(0, new Attachment(attachedFiles.get(0).filePath, fileName));
        }

        // Add csv attachment
        String attachCsvSetting = getClientProperty(SystemPropertyConst.EMAIL_ATTACH_CSV.getName());

        // An empty property keeps the default of true. Otherwise Boolean.parseBoolean gives true
        // only for "true" in any letter case, so a value like "yes" turns the CSV off.
        if (!Util.isEmpty(attachCsvSetting)) {
            attachCsv = Boolean.parseBoolean(getClientProperty(SystemPropertyConst.EMAIL_ATTACH_CSV.getName()));
        }

        if (attachCsv) {
            EVEvent response;
            EVEvent csvRequest = eveManager.createRequest(MethodConst.EXPORT_PART_INFO);
            // The export type id is found by bean name in the static export list.
            csvRequest.add(KeyConst.EXPORT_TYPE, IEUtil.getIETypeIDByBeanName("ExportPurchaseOrderAsSalesOrder", listModelMap));
            // The purchase order id is sent as a one-element int array.
            csvRequest.add("po ID", new int[]{po.getID()});
            response = eveManager.sendAndWait(csvRequest);
            saveExport(response, "SalesOrder.csv");
        }
    }

    /**
     * Looks the sales order up by its "num". The shipment path looks it up by "soID" instead.
     */
    private void setupSoEmail() {
        if (orderNum == null) {
            return;
        }
        EVEvent soRequest = eveManager.createRequest(MethodConst.GET_SO_DETAILS);
        soRequest.add("num", orderNum);
        getSoDetails(soRequest);
        fileName = "SO-" + orderNum + ".pdf";
        if (!Util.isEmpty(attachedFiles)) {
            attachedFiles.set(0, new Attachment(attachedFiles.get(0).filePath, fileName));
        }
    }

    /**
     * Blocking call. Every field it sets comes from the returned order, including orderNum, which
     * is replaced by the stored number.
     */
    private void getSoDetails(EVEvent soRequest) {
        EVEvent soResponse = eveManager.sendAndWait(soRequest);
        SO so = soResponse.getObject(KeyConst.SO_NEW, SO.class);
        so.setEveManager(eveManager);

        orderNum = so.getSoFpo().getNum();
        custID = so.getSoFpo().getCustomerId();
        customerPONum = so.getSoFpo().getCustomerPO();

        billName = so.getBillTo().getAttn();
        shipName = so.getShipTo().getAttn();
        // Matches against the ship-to address, so a default email comes only from a saved address
        // equal to the order's ship-to.
        defaultAddress = findSOAddress(custID, so.getShipTo());
        orderContact = so.getSoFpo().getCustomerContact();
        orderEmail = so.getSoFpo().getEmail();
    }

    private void getPoDetails(PO po) {
        orderNum = po.getNumber();
        custID = po.getVendorID();
        vendorContact = po.getVendorContact();

        // Shipping address
        AddressFpo address = po.getCustomerAddress();
        shipName = address.getAttn();

        // Look for the PO's vendor address among the vendor's saved addresses
        defaultAddress = findPOAddress(custID, po.getVendorAddress());

        // With a blank contact, a non-empty order email goes into To as " <address>" once
        // setEmails formats it.
        orderContact = "";
        orderEmail = po.getPoFpo().getEmail();
    }

    /**
     * Fetches every saved address of the customer and returns the first one that
     * UtilAddress.isAddressListMatch accepts, or null if none matches. The int parameter unboxes
     * custID, so the caller must have set it.
     */
    private AddressFpo findSOAddress(int customerID, AddressFpo soAddress) {
        EVEvent event = eveManager.createRequest(MethodConst.CUSTOMER_ADDRESSES);

        event.add("customer ID", customerID);
        EVEvent results = eveManager.sendAndWait(event);
        List<AddressFpo> addressList = results.getList(KeyConst.ADDRESS, AddressFpo.class);

        for (AddressFpo address : addressList) {
            if (UtilAddress.isAddressListMatch(soAddress, address)) {
                return address;
            }
        }
        return null;
    }

    /**
     * Same search as findSOAddress, run over the vendor's saved addresses. It returns the first
     * match, or null.
     */
    private AddressFpo findPOAddress(int vendorID, AddressFpo poAddress) {
        EVEvent event = eveManager.createRequest(MethodConst.GET_VENDOR_ADDRESSES);

        event.add("vendor ID", vendorID);
        EVEvent results = eveManager.sendAndWait(event);
        List<AddressFpo> addressList = results.getList(KeyConst.ADDRESS, AddressFpo.class);

        for (AddressFpo address : addressList) {
            if (UtilAddress.isAddressListMatch(poAddress, address)) {
                return address;
            }
        }
        return null;
    }

    /**
     * A missing property comes back as "", so callers test the result with Util.isEmpty.
     */
    private String getClientProperty(String key) {
        return ClientProperties.getProperty(key, "");
    }

    /**
     * When the client property for the SMTP server is set, every email setting is read from client
     * properties. Otherwise every one comes from the system property constants, so the two sources
     * are never mixed key by key.
     */
    private void initClient() {
        setIconImage(new ImageIcon(getClass().getResource("/icon16/email/email_edit.png")).getImage());

        smtpServer = getClientProperty(SystemPropertyConst.EMAIL_SMTP_SERVER.getName());
        if (!Util.isEmpty(smtpServer)) {
            smtpPort = getClientProperty(SystemPropertyConst.EMAIL_SMTP_PORT.getName());
            smtpUser = getClientProperty(SystemPropertyConst.EMAIL_SMTP_USER.getName());
            smtpPw = getClientProperty(SystemPropertyConst.EMAIL_SMTP_PW.getName());

            fromName = getClientProperty(SystemPropertyConst.EMAIL_FROM_NAME.getName());
            fromEmail = getClientProperty(SystemPropertyConst.EMAIL_FROM_EMAIL.getName());

            sendBccReceipt = Boolean.parseBoolean(getClientProperty(SystemPropertyConst.EMAIL_BCC_SENT.getName()));
            sendBccAddress = getClientProperty(SystemPropertyConst.EMAIL_BCC_ADDRESS.getName());

            secureEmail = getClientProperty(SystemPropertyConst.EMAIL_SECURE.getName());
        } else {
            smtpServer = SystemPropertyConst.EMAIL_SMTP_SERVER.getString();
            smtpPort = SystemPropertyConst.EMAIL_SMTP_PORT.getString();
            smtpUser = SystemPropertyConst.EMAIL_SMTP_USER.getString();
            smtpPw = SystemPropertyConst.EMAIL_SMTP_PW.getString();

            fromName = SystemPropertyConst.EMAIL_FROM_NAME.getString();
            fromEmail = SystemPropertyConst.EMAIL_FROM_EMAIL.getString();

            sendBccReceipt = SystemPropertyConst.EMAIL_BCC_SENT.getBoolean();
            sendBccAddress = SystemPropertyConst.EMAIL_BCC_ADDRESS.getString();

            secureEmail = SystemPropertyConst.EMAIL_SECURE.getString();
        }

        // fromName must be non-null here. An empty name shows only the address.
        if (fromName.length() > 0) {
            txtFrom.setText(fromName + " <" + fromEmail + ">");
        } else {
            txtFrom.setText(fromEmail);
        }

        // Runs after the setup methods, so the label shows the renamed attachments.
        updateAttachmentLabel();

        // Recipient priority: the order's own email first, then the default email on the matched
        // saved address, then the server default for custID and defaultEmailType. getDefaultEmail
        // is called every time because it also fills both address-book lists.
        EmailAddress tempAddress = getDefaultEmailAddress(defaultAddress);
        // Looks up the default email for the custID and emailType; also fills the address book lists.
        EmailAddress defaultCustomerAddress = getDefaultEmail(eveManager, custID, defaultEmailType);

        // A null custID leaves tempAddress as it came from defaultAddress, which is null in that
        // case.
        if (custID != null && tempAddress == null) {
            tempAddress = defaultCustomerAddress;
        }
        if (!Util.isEmpty(orderEmail)) {
            toEmailList.add(new EmailAddress(orderContact, orderEmail));
        } else if (tempAddress != null) {
            toEmailList.add(tempAddress);
        }

        if (!Util.isEmpty(toEmailList)) {
            setEmails(txtTo, toEmailList);
        }

        // The footer is built for every email, but sendEmail appends it only when the
        // EMAIL_ADD_FOOTER property is on.
        if (PropertyUtil.isAu()) {
            footer = String.format("\n\n\n-----\nThis email was sent using %s.\nwww.company-au.example",
                    new Versioning().getVersionTitle());
        } else {
            footer = String.format("\n\n\n-----\nThis email was sent using %s.\nwww.company.example",
                    new Versioning().getVersionTitle());
        }

        // The current user's cached record supplies "First Last" for @USER.
        SysUserFpo user = (SysUserFpo) CacheListType.USER.getFbData(eveManager.getUserCredentials().getUserID());
        userName = user.getFirstName() + " " + user.getLastName();

        // Runs last so that replaceText sees every field, including userName.
        loadDefaultFile();
    }

    /**
     * Scans every information entry on the address. The last one that is both an email and flagged
     * default wins, and the result is null when the address is null or has no such entry.
     */
    protected static EmailAddress getDefaultEmailAddress(AddressFpo address) {
        EmailAddress email = null;
        if (address != null) {
            for (AddressInformationFpo addressInformation : address.getAddressInformationList()) {
                if (addressInformation.getType() == AddressInformationTypeConst.EMAIL && addressInformation.isDefaultFlag()) {
                    email = new EmailAddress(addressInformation.getName(), addressInformation.getData());
                }
            }
        }
        return email;
    }

    /**
     * Joins each attachment's toString with ", ". An empty list clears the label, replacing the
     * "Files..." text set in initComponents.
     */
    private void updateAttachmentLabel() {
        StringBuilder files = new StringBuilder();
        for (Attachment attachment : attachedFiles) {
            files.append(attachment).append(", ");
        }
        // The guard keeps an empty builder from being cut, and only the trailing ", " is removed.
        if (files.length() > 2) {
            files.delete(files.length() - 2, files.length());
        }
        lblAttachments.setText(files.toString());
    }

    public String replaceText(String line) {
        if (line.contains("@ORDERNUM") && orderNum != null) {
            line = line.replaceAll("@ORDERNUM", Matcher.quoteReplacement(orderNum));
        }
        if (line.contains("@BILLTONAME") && billName != null) {
            line = line.replaceAll("@BILLTONAME", Matcher.quoteReplacement(billName));
        }
        if (line.contains("@SHIPTONAME") && shipName != null) {
            line = line.replaceAll("@SHIPTONAME", Matcher.quoteReplacement(shipName));
        }
        if (line.contains("@USER") && userName != null) {
            line = line.replaceAll("@USER", Matcher.quoteReplacement(userName));
        }
        if (line.contains("@VENDORCONTACT") && vendorContact != null) {
            line = line.replaceAll("@VENDORCONTACT", Matcher.quoteReplacement(vendorContact));
        }
        if (line.contains("@DATE")) {
            line = line.replaceAll("@DATE", df.format(new Date()));
        }
        if (line.contains("@CUSTOMERPO") && customerPONum != null) {
            line = line.replaceAll("@CUSTOMERPO", Matcher.quoteReplacement(customerPONum));
        }
        if (line.contains("@TRACKINGNUM")) {
            boolean hasTracking = false;
            // For a carrier X with cartons "T1" and "", this gives "Tracking Number(s) from:
            // X\nT1\n", because cartons with a null or empty tracking number are skipped.
            StringBuilder replacementLine = new StringBuilder("Tracking Number(s) from: ").append(shipCarrier).append("\n");

            if (shipTrackingNums != null && !shipTrackingNums.isEmpty()) {
                for (Carton carton : shipTrackingNums) {
                    if (carton.getTrackingNum() != null && !carton.getTrackingNum().isEmpty()) {
                        replacementLine.append(carton.getTrackingNum()).append("\n");
                        hasTracking = true;
                    }
                }
            }
            if (hasTracking) {
                // Calling quoteReplacement() avoids the error if a tracking number has a $ in it:
                // java.lang.IllegalArgumentException: Illegal group reference
                line = line.replaceAll("@TRACKINGNUM", Matcher.quoteReplacement(replacementLine.toString()));
            } else {
                // When no carton has a tracking number, the token is removed rather than leaving
                // the header line.
                line = line.replaceAll("@TRACKINGNUM", "");
            }
        }
        return line;
    }

    /**
     * These setters change only the template values. Text already loaded keeps its old values
     * until loadFile or replaceText runs again.
     */
    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setShipName(String shipName) {
        this.shipName = shipName;
    }

    public void setBillName(String billName) {
        this.billName = billName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVendorContact(String vendorContact) {
        this.vendorContact = vendorContact;
    }

    public void setCustomerPoNum(String customerPoNum) {
        this.customerPONum = customerPoNum;
    }

    public void setShipTrackingNums(List<Carton> shipTrackingNums) {
        this.shipTrackingNums = shipTrackingNums;
    }

    public void setShipCarrier(String shipCarrier) {
        this.shipCarrier = shipCarrier;
    }

    /**
     * A client property path takes priority, with the system property as fallback. The choice
     * follows emailType, not defaultEmailType. An empty result makes loadFile do nothing.
     */
    public void loadDefaultFile() {
        String file;
        switch (emailType) {
        case 20:
            file = getClientProperty(SystemPropertyConst.EMAIL_SO_EMAIL.getName());
            if (Util.isEmpty(file)) {
                file = SystemPropertyConst.EMAIL_SO_EMAIL.getString();
            }
            break;
        case 30:
            file = getClientProperty(SystemPropertyConst.EMAIL_PO_EMAIL.getName());
            if (Util.isEmpty(file)) {
                file = SystemPropertyConst.EMAIL_PO_EMAIL.getString();
            }
            break;
        case 40:
            file = getClientProperty(SystemPropertyConst.EMAIL_SHIP_EMAIL.getName());
            if (Util.isEmpty(file)) {
                file = SystemPropertyConst.EMAIL_SHIP_EMAIL.getString();
            }
            break;
        default:
            file = getClientProperty(SystemPropertyConst.EMAIL_GENERIC_EMAIL.getName());
            if (Util.isEmpty(file)) {
                file = SystemPropertyConst.EMAIL_GENERIC_EMAIL.getString();
            }
            break;
        }
        loadFile(file);
    }

    /**
     * If the first line starts with "SUBJECT:", that prefix is removed and the rest, with tokens
     * filled, becomes the subject and is left out of the body. Every other line is filled and ends
     * with "\n". An empty file or a read error shows a dialog and leaves the message area
     * unchanged.
     */
    public void loadFile(String messageFile) {
        if (Util.isEmpty(messageFile)) {
            return;
        }
        StringBuilder message = new StringBuilder();
        try (FileReader fileReader = new FileReader(messageFile);
                BufferedReader reader = new BufferedReader(fileReader)) {
            String line = reader.readLine();
            if (line == null) {
                UtilGui.showMessageDialog(String.format("File '%s' could not be found.", messageFile), "File Error", JOptionPane.OK_OPTION);
                return;
            }
            if (line.startsWith("SUBJECT:")) {
                txtSubject.setText(replaceText(line.replaceFirst("SUBJECT:", "")));
            } else {
                message.append(replaceText(line)).append("\n");
            }
            while ((line = reader.readLine()) != null) {
                message.append(replaceText(line)).append("\n");
            }
            // Replaces the whole body. A file holding only a subject line leaves it empty.
            messageTextArea.setText(message.toString());
        } catch (IOException e) {
            FBLogger.error(e.getMessage(), e);
            UtilGui.showMessageDialog(String.format("Could not open file '%s'.", messageFile), "File Error", JOptionPane.OK_OPTION);
        }
    }

    public boolean getEmails(JTextField sourceField, List<EmailAddress> list) {
        String sourceText = sourceField.getText();
        String[] emailPairs = sourceText.split(";");
        list.clear();
        EmailAddress tempAddress;

        for (String email : emailPairs) {
            if (email.trim().length() == 0) {
                continue;
            }
            String[] pair = email.split("<");
            tempAddress = new EmailAddress();
            if (pair.length == 2) {
                tempAddress.name = pair[0].trim();
                // Each '>' becomes a space and trim then drops the trailing one.
                tempAddress.email = pair[1].replace('>', ' ').trim();
            } else if (pair.length == 1) {
                tempAddress.name = "";
                tempAddress.email = pair[0].trim();
            } else {
                continue;
            }
            list.add(tempAddress);
        }
        return true;
    }

    public void setEmails(JTextField destField, List<EmailAddress> list) {
        if (list.isEmpty()) {
            return;
        }
        destField.setText("");
        StringBuilder emails = new StringBuilder();

        for (EmailAddress emailAddress : list) {
            emails.append(emailAddress.name).append(" <").append(emailAddress.email).append(">; ");
        }
        emails.delete(emails.length() - 2, emails.length());
        destField.setText(emails.toString());
    }

    /**
     * A blocking request keyed by the customer id and email type. A default address is built only
     * when the response contains "emailAddress". Both address-book lists are refilled even when it
     * isn't.
     */
    private EmailAddress getDefaultEmail(EVEManager eveManager, Integer customerId, int emailType) {
        EmailAddress defaultEmail = null;
        EVEvent emailRequest = eveManager.createRequest(MethodConst.GET_DEFAULT_EMAIL);
        emailRequest.add("customerID", customerId);
        emailRequest.add("emailType", emailType);
        EVEvent emailResponse = eveManager.sendAndWait(emailRequest);

        if (emailResponse.contains("emailAddress")) {
            defaultEmail = new EmailAddress();
            defaultEmail.email = emailResponse.getString("emailAddress");

            // Commas and semi-colons in the name would break the address list.
            String emailName = emailResponse.getString("emailName");

            // For example "Sales; East" becomes "Sales  East", so getEmails will not split it
            // later.
            emailName = emailName.replaceAll(",", " ");
            emailName = emailName.replaceAll(";", " ");
            defaultEmail.name = emailName;
        }
        List<AddressInformationFpo> customerList = emailResponse.getList("emailAddressList", AddressInformationFpo.class);
        populateEmailList(customerList, customerEmailList);
        List<AddressInformationFpo> companyList = emailResponse.getList("companyEmailAddressList", AddressInformationFpo.class);
        populateEmailList(companyList, companyEmailList);

        return defaultEmail;
    }

    /**
     * Clears the target first, so a null or empty response leaves it empty. Each entry's name and
     * data become one address.
     */
    private void populateEmailList(List<AddressInformationFpo> responseList, List<EmailAddress> emailList) {
        emailList.clear();
        if (!Util.isEmpty(responseList)) {
            for (AddressInformationFpo email : responseList) {
                emailList.add(new EmailAddress(email.getName(), email.getData()));
            }
        }
    }

    /**
     * The dialog receives the current list. Only an OK result replaces attachedFiles with the
     * dialog's list and refreshes the label.
     */
    @SuppressWarnings("unchecked")
    private void btnAttachmentsActionPerformed() {
        AttachmentsDialog attachDialog = new AttachmentsDialog(this, attachedFiles);
        attachDialog.setLocationRelativeTo(UtilGui.getParentFrame());
        attachDialog.setVisible(true);

        if (attachDialog.getButtonPressed() == JOptionPane.OK_OPTION) {
            attachedFiles = attachDialog.getAttachedFiles();
            updateAttachmentLabel();
        }
    }

    /**
     * Closes the window only on Yes. No leaves everything as it was.
     */
    private void cancelButtonActionPerformed() {
        if ((UtilGui.showConfirmDialog("Delete unsent email?", "Cancel Send", JOptionPane.YES_NO_OPTION)) == JOptionPane.YES_OPTION) {
            dispose();
        }
    }

    /**
     * The recipient lists are rebuilt from the text fields at send time, so any edits the user
     * made are used. An error is logged and shown as HTML, and the window is kept (shown) so the
     * message can be sent again. Only a successful send disposes the window.
     */
    public void sendEmail() {
        try {
            MultiPartEmail email = new MultiPartEmail();
            email.setHostName(smtpServer);
            email.setSmtpPort(Integer.parseInt(smtpPort));
            // Authentication is used only when a user name is set.
            if (smtpUser.length() > 0) {
                email.setAuthentication(smtpUser, encryptor.decrypt(smtpPw));
            }
            // SSL mode also sets the SSL port from the same port string.
            if (secureEmail.equals("SecureTLS")) {
                email.setTLS(true);
            } else if (secureEmail.equals("SecureSSL")) {
                email.setSSL(true);
                email.setSslSmtpPort(smtpPort);
            }

            // Each call clears and refills its list from the field text, so recipients removed in
            // the UI are not sent.
            getEmails(txtTo, toEmailList);
            getEmails(txtCc, ccEmailList);
            getEmails(txtBcc, bccEmailList);

            // This return skips both setVisible and dispose, so the window keeps its current
            // visibility.
            if (toEmailList.isEmpty() && ccEmailList.isEmpty() && bccEmailList.isEmpty()) {
                UtilGui.showMessageDialog("Please enter a valid email.", "Email Error", JOptionPane.OK_OPTION);
                return;
            }

            for (EmailAddress tempAddress : toEmailList) {
                email.addTo(tempAddress.email, tempAddress.name);
            }

            for (EmailAddress tempAddress : ccEmailList) {
                email.addCc(tempAddress.email, tempAddress.name);
            }

            for (EmailAddress tempAddress : bccEmailList) {
                email.addBcc(tempAddress.email, tempAddress.name);
            }

            // The receipt copy goes to the sender's own address, plus each ';'-separated extra
            // address as written.
            if (sendBccReceipt) {
                email.addBcc(fromEmail, fromName);
                if (!Util.isEmpty(sendBccAddress)) {
                    String[] bccAddresses = sendBccAddress.split(";");
                    for (String address : bccAddresses) {
                        email.addBcc(address);
                    }
                }
            }

            email.setFrom(fromEmail, fromName);
            email.setSubject(txtSubject.getText());

            String emailMessage = messageTextArea.getText();
            // The message counts as HTML only when it begins exactly with "<html>", case-sensitive
            // and with no leading whitespace.
            final boolean isHtmlMessage = emailMessage.startsWith("<html>");

            // An empty message adds no body part at all.
            if (!Util.isEmpty(emailMessage)) {
                if (isHtmlMessage) {
                    if (SystemPropertyConst.EMAIL_ADD_FOOTER.getBoolean()) {
                        String htmlFooter = "<br>" + footer;
                        // The 7 is the length of "</html>", so the footer goes inside the closing
                        // tag. For example "<html>Hi</html>" becomes "<html>Hi<br>" plus the
                        // footer plus "</html>".
                        if (emailMessage.endsWith("</html>")) {
                            emailMessage = emailMessage.substring(0, emailMessage.length() - 7) + htmlFooter + "</html>";
                        } else {
                            emailMessage += htmlFooter;
                        }
                    }
                    email.addPart(emailMessage, "text/html; charset=utf-8");
                } else {
                    if (SystemPropertyConst.EMAIL_ADD_FOOTER.getBoolean()) {
                        emailMessage += footer;
                    }
                    email.setMsg(emailMessage);
                }
            }

            // Each attachment is read from its path but shown to recipients under its display
            // name.
            for (Attachment attachmentInfo : attachedFiles) {
                EmailAttachment attachment = new EmailAttachment();
                attachment.setPath(attachmentInfo.filePath);
                attachment.setDisposition(EmailAttachment.ATTACHMENT);
                attachment.setDescription(attachmentInfo.fileName);
                attachment.setName(attachmentInfo.fileName);
                email.attach(attachment);
            }

            email.send();
        } catch (EmailException e) {
            FBLogger.error(e.getMessage(), e);
            String message = e.getMessage();
            if (e.getCause() != null) {
                message += "<br/>" + e.getCause().getMessage();
            }
            UtilGui.showErrorMessageDialog(String.format("<html>%s</html>", message.replaceAll("\\n", "<br/>")), "Email Error");
            setVisible(true);
            return;
        }
        // Reached only after send returns, so any earlier return or failure keeps the window.
        dispose();
    }

    private void sendMailButtonActionPerformed() {
        sendEmail();
    }

    private void btnToActionPerformed() {
        showEmailAddressBook(EmailAddressBookDialog.FieldConst.TO);
    }

    private void btnCcActionPerformed() {
        showEmailAddressBook(EmailAddressBookDialog.FieldConst.CC);
    }

    private void btnBccActionPerformed() {
        showEmailAddressBook(EmailAddressBookDialog.FieldConst.BCC);
    }

    /**
     * The dialog gets both address-book lists, the email type, all three current field texts and
     * the constant of the button pressed. On OK, all three fields are overwritten with the
     * dialog's results, and on cancel they are left alone.
     */
    private void showEmailAddressBook(EmailAddressBookDialog.FieldConst fieldConst) {
        EmailAddressBookDialog dlgAddressBook = new EmailAddressBookDialog(fieldConst);
        dlgAddressBook.init(customerEmailList, companyEmailList, emailType, txtTo.getText(), txtCc.getText(), txtBcc.getText());
        dlgAddressBook.setVisible(true);
        messageTextArea.requestFocusInWindow();
        if (dlgAddressBook.isOkPressed()) {
            txtTo.setText(dlgAddressBook.getToEmails());
            txtCc.setText(dlgAddressBook.getCcEmails());
            txtBcc.setText(dlgAddressBook.getBccEmails());
        }
    }

    /**
     * Builds the window as a single GridBag column: toolbar, separator, header, separator, body,
     * separator, footer. The first row is 40 pixels high. Buttons call the private handlers
     * through lambdas. The From, Subject and Attachments captions are local labels.
     */
    private void initComponents() {

        mainToolBar = new FBSideToolbar();
        btnSend = new com.dortevia.gui.button.FBButton();
        btnCancel = new com.dortevia.gui.button.FBButton();
        jSeparator1 = new javax.swing.JSeparator();
        headerPanel = new javax.swing.JPanel();
        javax.swing.JLabel lblFrom = new javax.swing.JLabel();
        txtFrom = new com.dortevia.gui.textfield.FBTextField();
        btnTo = new javax.swing.JButton();
        txtTo = new com.dortevia.gui.textfield.FBTextField();
        btnCc = new javax.swing.JButton();
        txtCc = new com.dortevia.gui.textfield.FBTextField();
        btnBcc = new javax.swing.JButton();
        txtBcc = new com.dortevia.gui.textfield.FBTextField();
        javax.swing.JLabel lblSubject = new javax.swing.JLabel();
        txtSubject = new com.dortevia.gui.textfield.FBTextField();
        jSeparator2 = new javax.swing.JSeparator();
        bodyPanel = new javax.swing.JPanel();
        messageScrollPane = new javax.swing.JScrollPane();
        messageTextArea = new com.dortevia.gui.textfield.FBTextArea();
        jSeparator3 = new javax.swing.JSeparator();
        footerPanel = new javax.swing.JPanel();
        javax.swing.JLabel lblLabelAttachments = new javax.swing.JLabel();
        lblAttachments = new javax.swing.JLabel();
        btnAttachments = new com.dortevia.gui.button.FBButton();

        // Closing the window discards it without the confirmation that the Cancel button asks for.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Compose Email");
        setName("this"); // NOI18N

        java.awt.Container contentPane = getContentPane();
        contentPane.setLayout(new java.awt.GridBagLayout());
        ((java.awt.GridBagLayout)contentPane.getLayout()).rowHeights = new int[] {40, 0, 0, 0, 0, 0, 0};

        mainToolBar.setFloatable(false);
        mainToolBar.setRollover(true);
        mainToolBar.setOrientation(0);
        mainToolBar.setName("mainToolBar"); // NOI18N

        btnSend.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon16/email/email_go.png"))); // NOI18N
        btnSend.setText("Send");
        btnSend.setToolTipText("Send Email");
        btnSend.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btnSend.setIconTextGap(1);
        btnSend.setMargin(new java.awt.Insets(0, 2, 0, 2));
        btnSend.setMaximumSize(new java.awt.Dimension(45, 35));
        btnSend.setMinimumSize(new java.awt.Dimension(45, 35));
        btnSend.setPreferredSize(new java.awt.Dimension(45, 35));
        btnSend.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btnSend.setButtonSize(new java.awt.Dimension(60, 45));
        btnSend.setName("btnSend"); // NOI18N
        btnSend.addActionListener(e -> sendMailButtonActionPerformed());
        mainToolBar.add(btnSend);

        btnCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon16/toolbar/others/delete.png"))); // NOI18N
        btnCancel.setText("Cancel");
        btnCancel.setToolTipText("Cancel Email");
        btnCancel.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btnCancel.setIconTextGap(1);
        btnCancel.setMargin(new java.awt.Insets(0, 2, 0, 2));
        btnCancel.setMaximumSize(new java.awt.Dimension(50, 35));
        btnCancel.setMinimumSize(new java.awt.Dimension(50, 35));
        btnCancel.setPreferredSize(new java.awt.Dimension(50, 35));
        btnCancel.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btnCancel.setButtonSize(new java.awt.Dimension(60, 45));
        btnCancel.setName("btnCancel"); // NOI18N
        btnCancel.addActionListener(e -> cancelButtonActionPerformed());
        mainToolBar.add(btnCancel);

        // The toolbar sits in row 0 with horizontal weight 1, anchored to the top-left and not
        // stretched.
        contentPane.add(mainToolBar, new java.awt.GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 0, 0), 0, 0));

        jSeparator1.setName("jSeparator1"); // NOI18N
        contentPane.add(jSeparator1, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTH, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 0, 0), 0, 0));

        headerPanel.setName("headerPanel"); // NOI18N
        headerPanel.setLayout(new java.awt.GridBagLayout());

        lblFrom.setText("From:");
        lblFrom.setName("lblFrom"); // NOI18N
        headerPanel.add(lblFrom, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(10, 10, 15, 5), 0, 0));

        // Display only. sendEmail uses fromEmail and fromName, never this text.
        txtFrom.setEnabled(false);
        txtFrom.setMinimumSize(new java.awt.Dimension(500, 21));
        txtFrom.setPreferredSize(new java.awt.Dimension(500, 21));
        txtFrom.setName("txtFrom"); // NOI18N
        headerPanel.add(txtFrom, new java.awt.GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(10, 0, 5, 10), 0, 0));

        btnTo.setText("To:");
        btnTo.setName("btnTo"); // NOI18N
        btnTo.addActionListener(e -> btnToActionPerformed());
        headerPanel.add(btnTo, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 5, 5, 5), 0, 0));

        txtTo.setMinimumSize(new java.awt.Dimension(500, 21));
        txtTo.setPreferredSize(new java.awt.Dimension(500, 21));
        txtTo.setName("txtTo"); // NOI18N
        headerPanel.add(txtTo, new java.awt.GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 5, 10), 0, 0));

        btnCc.setText("Cc:");
        btnCc.setName("btnCc"); // NOI18N
        btnCc.addActionListener(e -> btnCcActionPerformed());
        headerPanel.add(btnCc, new java.awt.GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 5, 5, 5), 0, 0));

        txtCc.setMinimumSize(new java.awt.Dimension(500, 21));
        txtCc.setPreferredSize(new java.awt.Dimension(500, 21));
        txtCc.setName("txtCc"); // NOI18N
        headerPanel.add(txtCc, new java.awt.GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 5, 10), 0, 0));

        btnBcc.setText("Bcc:");
        btnBcc.setName("btnBcc"); // NOI18N
        btnBcc.addActionListener(e -> btnBccActionPerformed());
        headerPanel.add(btnBcc, new java.awt.GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 5, 5, 5), 0, 0));

        txtBcc.setMinimumSize(new java.awt.Dimension(500, 21));
        txtBcc.setPreferredSize(new java.awt.Dimension(500, 21));
        txtBcc.setName("txtBcc"); // NOI18N
        headerPanel.add(txtBcc, new java.awt.GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 5, 10), 0, 0));

        lblSubject.setText("Subject:");
        lblSubject.setName("lblSubject"); // NOI18N
        headerPanel.add(lblSubject, new java.awt.GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 10, 10, 5), 0, 0));

        txtSubject.setMinimumSize(new java.awt.Dimension(500, 21));
        txtSubject.setPreferredSize(new java.awt.Dimension(500, 21));
        txtSubject.setName("txtSubject"); // NOI18N
        headerPanel.add(txtSubject, new java.awt.GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 10, 10), 0, 0));

        contentPane.add(headerPanel, new java.awt.GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTH, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 0, 0), 0, 0));

        jSeparator2.setName("jSeparator2"); // NOI18N
        contentPane.add(jSeparator2, new java.awt.GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTH, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 0, 0), 0, 0));

        bodyPanel.setMinimumSize(new java.awt.Dimension(160, 360));
        bodyPanel.setName("bodyPanel"); // NOI18N
        bodyPanel.setLayout(new java.awt.GridBagLayout());

        messageScrollPane.setName("messageScrollPane"); // NOI18N

        messageTextArea.setColumns(20);
        messageTextArea.setRows(20);
        messageTextArea.setMinimumSize(new java.awt.Dimension(160, 360));
        messageTextArea.setName("messageTextArea"); // NOI18N
        messageScrollPane.setViewportView(messageTextArea);

        bodyPanel.add(messageScrollPane, new java.awt.GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(10, 10, 10, 10), 0, 0));

        // The body and the footer both have vertical weight 1.0, so extra height is shared between
        // them.
        contentPane.add(bodyPanel, new java.awt.GridBagConstraints(0, 4, 1, 1, 0.0, 1.0, java.awt.GridBagConstraints.NORTH, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 0, 0), 0, 0));

        jSeparator3.setName("jSeparator3"); // NOI18N
        contentPane.add(jSeparator3, new java.awt.GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTH, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 0, 0), 0, 0));

        footerPanel.setName("footerPanel"); // NOI18N
        footerPanel.setLayout(new java.awt.GridBagLayout());

        lblLabelAttachments.setText("Attachments:");
        lblLabelAttachments.setName("lblLabelAttachments"); // NOI18N
        footerPanel.add(lblLabelAttachments, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 6, 6, 0), 0, 0));

        // Font style 1 is Font.BOLD, at 11 points.
        lblAttachments.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        lblAttachments.setText("Files...");
        lblAttachments.setName("lblAttachments"); // NOI18N
        footerPanel.add(lblAttachments, new java.awt.GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(6, 2, 6, 0), 0, 0));

        btnAttachments.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon16/email/attach.png"))); // NOI18N
        btnAttachments.setToolTipText("Edit the email attachments");
        btnAttachments.setMargin(new java.awt.Insets(2, 2, 2, 2));
        btnAttachments.setName("btnAttachments"); // NOI18N
        btnAttachments.setMaximumSize(new java.awt.Dimension(22, 22));
        btnAttachments.setMinimumSize(new java.awt.Dimension(22, 22));
        btnAttachments.setPreferredSize(new java.awt.Dimension(22, 22));
        btnAttachments.addActionListener(e -> {
	    btnAttachmentsActionPerformed();
	});
        footerPanel.add(btnAttachments, new java.awt.GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.EAST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 2, 6, 6), 0, 0));

        contentPane.add(footerPanel, new java.awt.GridBagConstraints(0, 6, 1, 1, 0.0, 1.0, java.awt.GridBagConstraints.NORTH, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 0, 0), 0, 0));

        // Sets the initial size to 545 by 695 pixels. The constructor then repositions the window
        // relative to the parent frame right after this method returns.
        setSize(545, 695);
        setLocationRelativeTo(getOwner());
    }
}
