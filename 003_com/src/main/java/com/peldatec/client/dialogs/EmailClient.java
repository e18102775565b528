/*
 * Builds and sends an order email from a Swing compose window. The constructor first loads order
 * data over the eveManager request channel by email type. setupEmailType fills the order fields,
 * the default recipient address and the attachment file name. initClient then reads SMTP and OAuth
 * settings, fills the From and To fields, and loads a message template whose @ placeholders
 * replaceText fills from those order fields. sendEmail picks a transport by which access token is
 * non-empty and builds a multipart MimeMessage from the form fields and attachedFiles. It retries
 * once with a refreshed token when authentication fails, and disposes the window only when no
 * failure occurred.
 */
package com.peldatec.client.dialogs;

import com.peldatec.client.EmailSettingsPanel;
import com.peldatec.client.GoogleConnectionDriver;
import com.peldatec.client.MicrosoftConnectionDriver;
import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.common.CacheListType;
import com.peldatec.common.EmailClientConst;
import com.peldatec.common.MethodConst;
import com.peldatec.common.data.po.PO;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.exceptions.FBException;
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
import com.dortevia.sdk.constants.OrderTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.accounts.AddressInformationTypeConst;
import com.dortevia.util.logging.FBLogger;

import jakarta.mail.AuthenticationFailedException;
import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.Multipart;
import jakarta.mail.Session;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

/**
 * Compose window whose order fields are filled during construction and then read by replaceText;
 * placeholders are filled when a template is loaded, so values set later through the public
 * setters only show in templates loaded after the set.
 */
public class EmailClient extends JFrame implements EmailClientConst {
    /**
     * OAuth tokens start empty, so the isEmpty checks in sendEmail fall through to plain SMTP
     * unless initClient finds a token; initClient overwrites all four.
     */
    private String googleRefreshToken = "", googleAccessToken = "";
    private String microsoftRefreshToken = "", microsoftAccessToken = "";
    /**
     * smtpPort is parsed with Integer.parseInt in every send path, so a non-numeric value throws
     * NumberFormatException; sendEmail catches it as a generic Exception and shows it through
     * handleError. smtpPw is kept as read and is decrypted only in sendEmailOther.
     */
    private String smtpServer, smtpPort,
            smtpUser, smtpPw;
    private String fromEmail, fromName;
    /**
     * Default name of the first attachment; setupShipEmail, setupPoEmail and setupSoEmail replace
     * it with an order-specific name and rename attachment 0 to match.
     */
    private String fileName = "Report.pdf";
    /**
     * When the constructor gets a file name, entry 0 is that report, and saveExport appends CSV
     * exports after it. The setup methods rename index 0, which relies on that order; the
     * attachments dialog can replace the whole list.
     */
    private List<Attachment> attachedFiles = new ArrayList<>();

    /**
     * HTML footer from EmailSettingsPanel; buildMessage appends it only when EMAIL_ADD_FOOTER is
     * true, converting its <br> tags to newlines for plain-text bodies.
     */
    private String footer;
    /**
     * Starts true; setupPoEmail may replace it with the EMAIL_ATTACH_CSV system property before
     * deciding whether to attach the sales order CSV export.
     */
    private boolean attachCsv = true;
    /**
     * Both lists are cleared and refilled by getDefaultEmail on each call, and are handed to the
     * address book dialog as its choices.
     */
    private List<EmailAddress> customerEmailList = new ArrayList<>();
    private List<EmailAddress> companyEmailList = new ArrayList<>();

    /**
     * For sales orders this holds the customer ID; getPoDetails stores the vendor ID here instead,
     * so the address and default-email lookups receive a vendor ID for purchase orders.
     */
    private Integer custID;
    private AddressFpo defaultAddress;
    private String userName, orderNum, billName, customerPONum, shipName, vendorContact;
    /**
     * emailType picks the setup method and the template in loadDefaultFile. defaultEmailType
     * starts equal to it, but setupShipEmail switches it to 20 or 30 by the shipment's order type;
     * that value is what GET_DEFAULT_EMAIL receives.
     */
    private int emailType, defaultEmailType;
    private EVEManager eveManager;
    private DateFormat df = DateFormat.getDateInstance(DateFormat.LONG);
    private Encryptor encryptor;
    /**
     * When true, buildMessage adds the sender and each ';'-separated address in sendBccAddress as
     * Bcc recipients.
     */
    private boolean sendBccReceipt;
    /**
     * buildMessage's SMTP path compares secureEmail to "SecureTLS" and "SecureSSL"; any other
     * value opens a session with neither flag.
     */
    private String sendBccAddress, secureEmail;
    private List<Carton> shipTrackingNums;
    private String shipCarrier;
    private String orderContact;
    /**
     * A non-empty orderEmail wins over every other recipient source in initClient; orderContact
     * supplies its display name.
     */
    private String orderEmail;

    /**
     * No attachment and no preset recipients; the To field comes only from initClient's lookups.
     */
    public EmailClient(int emailType, boolean autoSend, String orderNum) {
        this(emailType, autoSend, orderNum, null, null, null);
    }

    public EmailClient(int emailType, boolean autoSend, String orderNum, String filePath, String fileName) {
        this(emailType, autoSend, orderNum, filePath, fileName, null);
    }

    /**
     * Step order matters. eveManager must be set before setupEmailType, which sends requests.
     * initComponents must run before initClient, which writes into txtFrom, txtTo, txtSubject and
     * the message area. setupEmailType must run before initClient, whose recipient choice and
     * template placeholders read the order fields it sets.
     */
    public EmailClient(int emailType, boolean autoSend, String orderNum, String filePath, String fileName, List<EmailAddress> emails) {
        this();
        initComponents();
        setLocationRelativeTo(UtilGui.getParentFrame());
        encryptor = Encryptor.getInstance();
        // With an empty fileName no attachment is added and filePath is ignored, so fileName keeps
        // "Report.pdf" until a setup method changes it.
        if (!Util.isEmpty(fileName)) {
            this.fileName = fileName;
            attachedFiles.add(new Attachment(filePath, fileName));
        }
        eveManager = EVEManagerUtil.getEveManager();
        this.orderNum = orderNum;
        this.emailType = emailType;
        defaultEmailType = emailType;
        setupEmailType(emailType);
        initClient();
        // Caller-supplied recipients replace whatever initClient put in To; an empty list leaves
        // the field alone because setEmails returns at once.
        if (emails != null) {
            setEmails(txtTo, emails);
        }
        // With autoSend sendEmail runs directly: it disposes the frame after a successful send
        // and shows it after a failed one.
        if (autoSend) {
            sendEmail();
        } else {
            setVisible(true);
        }
    }

    /**
     * Creates the frame with no components or data; the public constructors chain through it and
     * then call initComponents and initClient themselves.
     */
    protected EmailClient() {
    }

    /**
     * Writes the export rows to a temporary CSV that is deleted when the JVM exits, then appends
     * it to attachedFiles under fileName. An empty fileName skips the whole export. A temp file
     * that cannot be created shows a dialog and attaches nothing.
     */
    private void saveExport(EVEvent response, String fileName) {
        if (Util.isEmpty(fileName)) {
            return;
        }
        File tempFile = null;
        try {
            tempFile = File.createTempFile("rep", ".csv");
            tempFile.deleteOnExit();
        } catch (IOException e) {
            UtilGui.showMessageDialog("Cannot create the report.", "Report Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Each StringRowData row is written through toString, followed by the platform line
        // separator from newLine.
        List<StringRowData> exportedData = response.getRawList(KeyConst.EXPORT_DATA, StringRowData.class);
        try (FileWriter fw = new FileWriter(tempFile); BufferedWriter bufWriter = new BufferedWriter(fw)) {
            for (Object obj : exportedData) {
                bufWriter.write(obj.toString());
                bufWriter.newLine();
            }
        } catch (IOException e) {
            FBLogger.error(e.getMessage(), e);
        }
        String file = tempFile.getAbsolutePath();
        attachedFiles.add(new Attachment(file, fileName));
    }

    /**
     * defaultAddress is cleared first so the setup method alone decides it. Type 40 runs
     * setupShipEmail, 20 runs setupSoEmail and 30 runs setupPoEmail. Other types load no order
     * data, so custID stays null and initClient has only orderEmail and the default-email request
     * to go on.
     */
    private void setupEmailType(int emailType) {
        defaultAddress = null;
        switch (emailType) {
            case 40:
                setupShipEmail();
                break;
            case 20:
                setupSoEmail();
                break;
            case 30:
                setupPoEmail();
                break;
            default:
                break;
        }
    }

    private void setupShipEmail() {
        if (orderNum == null) {
            fileName = "Shipment.pdf";
            if (!Util.isEmpty(attachedFiles)) {
                attachedFiles.set(0, new Attachment(attachedFiles.getFirst().filePath, fileName));
            }
            return;
        }
        var shipRequest = eveManager.createRequest(MethodConst.GET_SHIP_DETAILS);
        shipRequest.add("Ship to number", orderNum);
        EVEvent shipResponse = eveManager.sendAndWait(shipRequest);
        var shipFpo = (ShipFpo) shipResponse.getRawObject("ship record", ShipFpo.class);
        // Cartons and carrier are read only when the response carries a shipment; otherwise both
        // stay null and @TRACKINGNUM is replaced by an empty string.
        if (shipResponse.contains("shipment")) {
            Shipment shipment = (Shipment) shipResponse.getRawObject("shipment", Shipment.class);
            shipTrackingNums = shipment.getCartons();
            shipCarrier = shipment.getCarrier();
        }
        // defaultEmailType switches to the order's type so the default-recipient lookup in
        // initClient uses 20 or 30, while emailType stays 40 and still selects the
        // EMAIL_SHIP_EMAIL template.
        if (shipFpo.getOrderTypeId() == OrderTypeConst.SO.getId()) {
            defaultEmailType = 20;
            EVEvent soRequest = eveManager.createRequest(MethodConst.GET_SO_DETAILS);
            soRequest.add("soID", shipFpo.getSoId());
            getSoDetails(soRequest);
        } else if (shipFpo.getOrderTypeId() == OrderTypeConst.PO.getId()) {
            defaultEmailType = 30;
            // Purchase orders are loaded here by the ID from the ship record, while setupPoEmail
            // loads them by order number through PO.load.
            PO po = PO.loadPO(shipFpo.getPoId(), eveManager);
            getPoDetails(po);
        }
        // Example: a ship record numbered 1024 gives "Shipment-1024.pdf", which then replaces the
        // name of attachment 0.
        fileName = "Shipment-" + shipFpo.getNum() + ".pdf";
        if (!Util.isEmpty(attachedFiles)) {
            attachedFiles.set(0, new Attachment(attachedFiles.getFirst().filePath, fileName));
        }
    }

    /**
     * Without an order number nothing is loaded and the attachment keeps its current name.
     * Otherwise the PO is loaded by number, its fields are copied, attachment 0 becomes
     * "PO-<number>.pdf", and a sales order CSV export may be appended.
     */
    private void setupPoEmail() {
        if (orderNum == null) {
            return;
        }
        PO po = PO.load(orderNum, eveManager);
        getPoDetails(po);
        fileName = "PO-" + orderNum + ".pdf";
        if (!Util.isEmpty(attachedFiles)) {
            attachedFiles.set(0, new Attachment(attachedFiles.getFirst().filePath, fileName));
        }
        // When the property constant has a non-empty name, its boolean value replaces the default
        // true held in attachCsv.
        String attachSOFile = SystemPropertyConst.EMAIL_ATTACH_CSV.getName();
        if (!Util.isEmpty(attachSOFile)) {
            attachCsv = SystemPropertyConst.EMAIL_ATTACH_CSV.getBoolean();
        }
        if (attachCsv) {
            EVEvent csvRequest = eveManager.createRequest(MethodConst.EXPORT_PART_INFO);
            // Requests the PO's part data in the "ExportPurchaseOrderAsSalesOrder" format for this
            // single PO ID; saveExport attaches the result as "SalesOrder.csv" after the PDF.
            csvRequest.add(KeyConst.EXPORT_TYPE, "ExportPurchaseOrderAsSalesOrder");
            csvRequest.add("po ID", new int[]{po.getID()});
            saveExport(eveManager.sendAndWait(csvRequest), "SalesOrder.csv");
        }
    }

    /**
     * Looks the sales order up by number and names the first attachment after it, e.g. order 5012
     * gives "SO-5012.pdf". A null order number loads nothing.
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
            attachedFiles.set(0, new Attachment(attachedFiles.getFirst().filePath, fileName));
        }
    }

    /**
     * Sends the prepared request, whether keyed by "num" or by "soID", and copies the order fields
     * from the returned SO. The manager is handed to the SO before its bill-to and ship-to are
     * read. defaultAddress becomes the customer address that matches the order's ship-to.
     */
    private void getSoDetails(EVEvent soRequest) {
        EVEvent soResponse = eveManager.sendAndWait(soRequest);
        SO so = (SO) soResponse.getRawObject(KeyConst.SO_NEW, SO.class);
        so.setEveManager(eveManager);
        orderNum = so.getSoFpo().getNum();
        custID = so.getSoFpo().getCustomerId();
        customerPONum = so.getSoFpo().getCustomerPO();
        billName = so.getBillTo().getAttn();
        shipName = so.getShipTo().getAttn();
        defaultAddress = findSOAddress(custID, so.getShipTo());
        orderContact = so.getSoFpo().getCustomerContact();
        orderEmail = so.getSoFpo().getEmail();
    }

    private void getPoDetails(PO po) {
        orderNum = po.getNumber();
        custID = po.getVendorID();
        vendorContact = po.getVendorContact();
        AddressFpo address = po.getCustomerAddress();
        shipName = address.getAttn();
        defaultAddress = findPOAddress(custID, po.getVendorAddress());
        orderContact = "";
        orderEmail = po.getPoFpo().getEmail();
    }

    /**
     * Returns the first address in the customer's list that UtilAddress.isAddressListMatch pairs
     * with the order address, or null when none matches. A null result makes initClient fall back
     * to the address from getDefaultEmail.
     */
    private AddressFpo findSOAddress(int customerID, AddressFpo soAddress) {
        var event = eveManager.createRequest(MethodConst.CUSTOMER_ADDRESSES);
        event.add("customer ID", customerID);
        EVEvent results = eveManager.sendAndWait(event);
        List<AddressFpo> addressList = results.getRawList(KeyConst.ADDRESS, AddressFpo.class);
        for (AddressFpo address : addressList) {
            if (UtilAddress.isAddressListMatch(soAddress, address)) {
                return address;
            }
        }
        return null;
    }

    /**
     * Same search over the vendor's address list, matched against the PO's vendor address.
     */
    private AddressFpo findPOAddress(int vendorID, AddressFpo poAddress) {
        var event = eveManager.createRequest(MethodConst.GET_VENDOR_ADDRESSES);
        event.add("vendor ID", vendorID);
        EVEvent results = eveManager.sendAndWait(event);
        List<AddressFpo> addressList = results.getRawList(KeyConst.ADDRESS, AddressFpo.class);
        for (AddressFpo address : addressList) {
            if (UtilAddress.isAddressListMatch(poAddress, address)) {
                return address;
            }
        }
        return null;
    }

    /**
     * An empty default makes a missing key read as "", which the isEmpty checks treat as unset.
     */
    private String getClientProperty(String key) {
        return ClientProperties.getProperty(key, "");
    }

    /**
     * A non-empty EMAIL_SMTP_SERVER client property decides the source: all mail settings come
     * from client properties, or else all come from system properties, never a mix.
     * saveAccessToken uses the same test to decide where a refreshed token is written.
     */
    private void initClient() {
        setIconImage(new ImageIcon(getClass().getResource("/side_toolbar/email_edit16.png")).getImage());
        smtpServer = getClientProperty(SystemPropertyConst.EMAIL_SMTP_SERVER.getName());
        if (!Util.isEmpty(smtpServer)) {
            googleRefreshToken = getClientProperty(SystemPropertyConst.GOOGLE_REFRESH_TOKEN.getName());
            googleAccessToken = getClientProperty(SystemPropertyConst.GOOGLE_ACCESS_TOKEN.getName());
            microsoftRefreshToken = getClientProperty(SystemPropertyConst.MICROSOFT_REFRESH_TOKEN.getName());
            microsoftAccessToken = getClientProperty(SystemPropertyConst.MICROSOFT_ACCESS_TOKEN.getName());
            smtpPort = getClientProperty(SystemPropertyConst.EMAIL_SMTP_PORT.getName());
            smtpUser = getClientProperty(SystemPropertyConst.EMAIL_SMTP_USER.getName());
            smtpPw = getClientProperty(SystemPropertyConst.EMAIL_SMTP_PW.getName());
            fromName = getClientProperty(SystemPropertyConst.EMAIL_FROM_NAME.getName());
            fromEmail = getClientProperty(SystemPropertyConst.EMAIL_FROM_EMAIL.getName());
            sendBccReceipt = Boolean.parseBoolean(getClientProperty(SystemPropertyConst.EMAIL_BCC_SENT.getName()));
            sendBccAddress = getClientProperty(SystemPropertyConst.EMAIL_BCC_ADDRESS.getName());
            secureEmail = getClientProperty(SystemPropertyConst.EMAIL_SECURE.getName());
        } else {
            googleRefreshToken = SystemPropertyConst.GOOGLE_REFRESH_TOKEN.getString();
            googleAccessToken = SystemPropertyConst.GOOGLE_ACCESS_TOKEN.getString();
            microsoftRefreshToken = SystemPropertyConst.MICROSOFT_REFRESH_TOKEN.getString();
            microsoftAccessToken = SystemPropertyConst.MICROSOFT_ACCESS_TOKEN.getString();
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
        // With a display name the From field shows "Name <address>"; with an empty name it shows
        // only the address.
        if (fromName.length() > 0) {
            txtFrom.setText(fromName + " <" + fromEmail + ">");
        } else {
            txtFrom.setText(fromEmail);
        }
        updateAttachmentLabel();
        // Recipient precedence: orderEmail with orderContact as its name comes first. Next is the
        // default email of the matched order address. Last, and only when custID is set, comes the
        // default from GET_DEFAULT_EMAIL. getDefaultEmail runs even when its result goes unused,
        // because it also refills the two address book lists.
        EmailAddress tempAddress = getDefaultEmailAddress(defaultAddress);
        EmailAddress defaultCustomerAddress = getDefaultEmail(eveManager, custID, defaultEmailType);
        if (custID != null && tempAddress == null) {
            tempAddress = defaultCustomerAddress;
        }
        List<EmailAddress> toEmailList = new ArrayList<>();
        if (!Util.isEmpty(orderEmail)) {
            toEmailList.add(new EmailAddress(orderContact, orderEmail));
        } else if (tempAddress != null) {
            toEmailList.add(tempAddress);
        }
        if (!Util.isEmpty(toEmailList)) {
            setEmails(txtTo, toEmailList);
        }
        // userName must be set before loadDefaultFile below, since the template's @USER is filled
        // while the file is read.
        footer = EmailSettingsPanel.getFooter();
        SysUserFpo user = CacheListType.USER.getFbData(eveManager.getUserCredentials().getUserId());
        userName = user.getFirstName() + " " + user.getLastName();
        loadDefaultFile();
    }

    /**
     * Scans the address's information entries for an email entry flagged as default. The loop does
     * not stop at a match, so when several qualify the last one wins. A null address or no default
     * gives null.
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
     * Joins each attachment's toString with ", " and cuts the trailing separator, e.g. two files
     * give "A, B". An empty list sets an empty label in place of "Files...".
     */
    private void updateAttachmentLabel() {
        var files = new StringBuilder();
        for (var attachment : attachedFiles) {
            files.append(attachment).append(", ");
        }
        if (files.length() > 2) {
            files.delete(files.length() - 2, files.length());
        }
        lblAttachments.setText(files.toString());
    }

    /**
     * Each placeholder is replaced only when its source value is non-null; otherwise the token
     * stays in the line as typed. All occurrences in the line are replaced. The search strings
     * contain no regex metacharacters, so they match literally.
     */
    public String replaceText(String line) {
        if (line.contains("@ORDERNUM") && orderNum != null) {
            // replaceAll treats the value as a regex replacement, so these values (order number,
            // names, user, PO number) and the tracking text below are quoted to keep a "$" or "\"
            // as is.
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
        // Example: carrier X with cartons tracked T1, untracked, and T2 gives "Tracking Number(s)
        // from: X\nT1\nT2\n". Cartons with a null or empty number are skipped, and if none has a
        // number the token is simply removed.
        if (line.contains("@TRACKINGNUM")) {
            boolean hasTracking = false;
            StringBuilder replacementLine = new StringBuilder("Tracking Number(s) from: ").append(shipCarrier).append("\n");
            if (!(shipTrackingNums == null || shipTrackingNums.isEmpty())) {
                for (Carton carton : shipTrackingNums) {
                    if (!(carton.getTrackingNum() == null || carton.getTrackingNum().isEmpty())) {
                        replacementLine.append(carton.getTrackingNum()).append("\n");
                        hasTracking = true;
                    }
                }
            }
            if (hasTracking) {
                line = line.replaceAll("@TRACKINGNUM", Matcher.quoteReplacement(replacementLine.toString()));
            } else {
                line = line.replaceAll("@TRACKINGNUM", "");
            }
        }
        return line;
    }

    /**
     * This setter and the ones below only change the stored value; the text already in the subject
     * and body is not refreshed, so they take effect only in a template loaded afterwards.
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
     * Chooses the template path by emailType, trying the client property first and the system
     * property when that is empty. Types other than 20, 30 and 40 use the generic template, and an
     * empty path loads nothing.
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
     * Reads the whole template, fills placeholders line by line, and sets the body to the result.
     * Each line, including the last, ends in "\n". Only the first line is checked for "SUBJECT:",
     * and that prefix is removed before it becomes the subject; without it the subject keeps its
     * current text.
     */
    public void loadFile(String messageFile) {
        if (Util.isEmpty(messageFile)) {
            return;
        }
        var message = new StringBuilder();
        try (var fileReader = new FileReader(messageFile); var reader = new BufferedReader(fileReader)) {
            String line = reader.readLine();
            // An empty file reports as not found and leaves the subject and body unchanged; a
            // missing file raises FileNotFoundException instead and ends in the catch below.
            if (line == null) {
                UtilGui.showMessageDialog("File '%s' could not be found.".formatted(messageFile), "File Error", JOptionPane.ERROR_MESSAGE);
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
            messageTextArea.setText(message.toString());
        } catch (IOException e) {
            FBLogger.error(e.getMessage(), e);
            UtilGui.showMessageDialog("Could not open file '%s'.".formatted(messageFile), "File Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Parsing of the field text into addresses is left to EmailSettingsPanel.getEmails, which also
     * serves buildMessage.
     */
    private List<EmailAddress> getEmails(JTextField sourceField) {
        String sourceText = sourceField.getText();
        return EmailSettingsPanel.getEmails(sourceText);
    }

    /**
     * Writes each entry as "name <email>" joined by "; ", e.g. two entries give "A <a>; B <b>",
     * dropping the final "; ". An empty list returns first, so the field keeps its text.
     */
    public void setEmails(JTextField destField, List<EmailAddress> list) {
        if (list.isEmpty()) {
            return;
        }
        destField.setText("");
        var emails = new StringBuilder();
        for (var emailAddress : list) {
            emails.append(emailAddress.name).append(" <").append(emailAddress.email).append(">; ");
        }
        emails.delete(emails.length() - 2, emails.length());
        destField.setText(emails.toString());
    }

    /**
     * Sends the customer ID, which may be null, with the email type, and builds a default address
     * only when the response holds "emailAddress". Commas and semicolons in the name become spaces
     * so the name cannot add separators to the recipient text setEmails writes; e.g. "Sales, East"
     * becomes "Sales  East".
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
            String emailName = emailResponse.getString("emailName");
            emailName = emailName.replaceAll(",", " ");
            emailName = emailName.replaceAll(";", " ");
            defaultEmail.name = emailName;
        }
        List<AddressInformationFpo> customerList = emailResponse.getRawList("emailAddressList", AddressInformationFpo.class);
        populateEmailList(customerList, customerEmailList);
        List<AddressInformationFpo> companyList = emailResponse.getRawList("companyEmailAddressList", AddressInformationFpo.class);
        populateEmailList(companyList, companyEmailList);
        return defaultEmail;
    }

    /**
     * Clears the target first, so each call replaces the list rather than adding to it; a null or
     * empty response leaves it empty.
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
     * The result is read right after setVisible, so this relies on that call returning once the
     * dialog closes. Button index 0 replaces attachedFiles with the dialog's list and refreshes
     * the label; any other button keeps the old list.
     */
    private void btnAttachmentsActionPerformed() {
        var attachDialog = new AttachmentsDialog(this, attachedFiles);
        attachDialog.setLocationRelativeTo(UtilGui.getParentFrame());
        attachDialog.setVisible(true);
        if (attachDialog.getButtonPressed() == 0) {
            attachedFiles = attachDialog.getAttachedFiles();
            updateAttachmentLabel();
        }
    }

    /**
     * A No answer keeps the window and its unsent content open.
     */
    private void cancelButtonActionPerformed() {
        if (UtilGui.showConfirmDialog("Delete unsent email?", "Cancel Send", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            dispose();
        }
    }

    /**
     * The first non-empty token picks the transport: googleAccessToken, then microsoftAccessToken,
     * else plain SMTP. A false return means buildMessage failed and its own dialog has been shown,
     * so the window is neither disposed nor shown again. Other failures show handleError's dialog
     * and make the window visible, which matters for an autoSend window that was never shown.
     */
    public void sendEmail() {
        if (!Util.isEmpty(googleAccessToken)) {
            try {
                if (!sendEmailGoogle(googleAccessToken)) {
                    return;
                }
            } catch (AuthenticationFailedException e) {
                try {
                    googleAccessToken = GoogleConnectionDriver.refreshAccessToken(googleRefreshToken);
                    sendEmailGoogle(googleAccessToken);
                    saveAccessToken(googleAccessToken);
                } catch (Exception e1) {
                    handleError(e1);
                    setVisible(true);
                    return;
                }
            } catch (Exception e) {
                handleError(e);
                setVisible(true);
                return;
            }
        } else if (!Util.isEmpty(microsoftAccessToken)) {
            try {
                if (!sendEmailMicrosoft(microsoftAccessToken)) {
                    return;
                }
            } catch (AuthenticationFailedException e) {
                try {
                    var refreshResponse = MicrosoftConnectionDriver.refreshAccessToken(microsoftRefreshToken);
                    // The refreshed token is kept in the form encryptor returns, and that value is
                    // what the resend and saveAccessToken receive.
                    microsoftAccessToken = encryptor.encrypt(refreshResponse.getAccessToken());
                    sendEmailMicrosoft(microsoftAccessToken);
                    saveAccessToken(microsoftAccessToken);
                } catch (Exception e1) {
                    handleError(e1);
                    setVisible(true);
                    return;
                }
            } catch (Exception e) {
                handleError(e);
                setVisible(true);
                return;
            }
        } else {
            try {
                if (!sendEmailOther()) {
                    return;
                }
            } catch (Exception e) {
                handleError(e);
                setVisible(true);
                return;
            }
        }
        // Reached after a successful send. A failed send returns above once the error dialog has
        // been shown, keeping the window so the message can be sent again.
        dispose();
    }

    /**
     * Stores a refreshed token where initClient reads it. When a client SMTP server property is
     * set, the token goes to client properties, which are saved. Otherwise it is sent to the
     * server with SET_PROPERTIES and also copied into JVM system properties. The key is chosen by
     * checking googleAccessToken before microsoftAccessToken, the same order sendEmail uses, so it
     * matches the transport that was retried.
     */
    private void saveAccessToken(String accessToken) {
        if (!Util.isEmpty(ClientProperties.getProperty(SystemPropertyConst.EMAIL_SMTP_SERVER.getName(), ""))) {
            if (!Util.isEmpty(googleAccessToken)) {
                ClientProperties.setProperty(SystemPropertyConst.GOOGLE_ACCESS_TOKEN.getName(), accessToken);
            } else if (!Util.isEmpty(microsoftAccessToken)) {
                ClientProperties.setProperty(SystemPropertyConst.MICROSOFT_ACCESS_TOKEN.getName(), accessToken);
            }
            ClientProperties.saveProperties();
        } else {
            var properties = new HashMap<String, String>();
            if (!Util.isEmpty(googleAccessToken)) {
                properties.put(SystemPropertyConst.GOOGLE_ACCESS_TOKEN.getName(), accessToken);
            } else if (!Util.isEmpty(microsoftAccessToken)) {
                properties.put(SystemPropertyConst.MICROSOFT_ACCESS_TOKEN.getName(), accessToken);
            }
            EVEvent event = EVEManagerUtil.getEveManager().createRequest(MethodConst.SET_PROPERTIES);
            event.addRawObject("propertyList", properties);
            // send does not wait for a reply, so the local System.setProperty copies below are
            // written without waiting for the server.
            EVEManagerUtil.getEveManager().send(event);
            for (Map.Entry<String, String> entry : properties.entrySet()) {
                System.setProperty(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Opens a session on smtpPort, with the TLS flag set when secureEmail equals "SecureTLS" and
     * the SSL flag set when it equals "SecureSSL". The password is decrypted only at this point.
     * Returns false only when buildMessage throws FBException, after showing it; transport errors
     * propagate to sendEmail.
     */
    private boolean sendEmailOther() throws UnsupportedEncodingException, MessagingException {
        Session session = EmailSettingsPanel.createEmailSession(Integer.parseInt(smtpPort), secureEmail.equals("SecureTLS"), secureEmail.equals("SecureSSL"));
        MimeMessage message;
        try {
            message = buildMessage(session);
        } catch (FBException e) {
            UtilGui.showErrorMessageDialog(e.getMessage(), "Email Error");
            return false;
        }
        EmailSettingsPanel.sendEmail(session, message, smtpServer, smtpUser, encryptor.decrypt(smtpPw));
        return true;
    }

    /**
     * Uses an OAuth session on smtpPort and hands the built message to MicrosoftConnectionDriver
     * with smtpUser and the token. The false contract matches sendEmailOther; an
     * AuthenticationFailedException reaches sendEmail's retry.
     */
    private boolean sendEmailMicrosoft(String accessToken) throws FBException, MessagingException, UnsupportedEncodingException {
        Session session = EmailSettingsPanel.createOauthSession(Integer.parseInt(smtpPort));
        MimeMessage message;
        try {
            message = buildMessage(session);
        } catch (FBException e) {
            UtilGui.showErrorMessageDialog(e.getMessage(), "Email Error");
            return false;
        }
        MicrosoftConnectionDriver.sendEmail(smtpUser, accessToken, message);
        return true;
    }

    /**
     * Same flow as sendEmailMicrosoft, with delivery through GoogleConnectionDriver.sendGmail.
     */
    private boolean sendEmailGoogle(String accessToken) throws FBException, MessagingException, UnsupportedEncodingException {
        Session session = EmailSettingsPanel.createOauthSession(Integer.parseInt(smtpPort));
        MimeMessage message;
        try {
            message = buildMessage(session);
        } catch (FBException e) {
            UtilGui.showErrorMessageDialog(e.getMessage(), "Email Error");
            return false;
        }
        GoogleConnectionDriver.sendGmail(smtpUser, accessToken, message);
        return true;
    }

    /**
     * At least one of To, Cc and Bcc must yield an address, otherwise FBException stops the send.
     * With Bcc receipts on, the sender is added to Bcc, and so is each ';'-separated entry of
     * sendBccAddress; e.g. "a;b" adds two Bcc recipients.
     */
    private MimeMessage buildMessage(Session session) throws FBException, MessagingException, UnsupportedEncodingException {
        var toEmailList = getEmails(txtTo);
        var ccEmailList = getEmails(txtCc);
        var bccEmailList = getEmails(txtBcc);
        if (toEmailList.isEmpty() && ccEmailList.isEmpty() && bccEmailList.isEmpty()) {
            throw new FBException("Please enter a valid email.");
        }
        var message = new MimeMessage(session);
        message.setFrom(new InternetAddress(fromEmail, fromName));
        message.addRecipients(Message.RecipientType.TO, EmailSettingsPanel.getEmailAddresses(toEmailList));
        message.addRecipients(Message.RecipientType.CC, EmailSettingsPanel.getEmailAddresses(ccEmailList));
        message.addRecipients(Message.RecipientType.BCC, EmailSettingsPanel.getEmailAddresses(bccEmailList));
        if (sendBccReceipt) {
            message.addRecipient(Message.RecipientType.BCC, EmailSettingsPanel.getEmailAddress(fromEmail, fromName));
            if (!Util.isEmpty(sendBccAddress)) {
                String[] bccAddresses = sendBccAddress.split(";");
                for (String email : bccAddresses) {
                    message.addRecipient(Message.RecipientType.BCC, EmailSettingsPanel.getEmailAddress(email, null));
                }
            }
        }

        message.setSubject(txtSubject.getText());
        String emailMessage = messageTextArea.getText();
        // HTML is the default. A non-empty body that does not start with "<html>" is sent as
        // text/plain, with the footer's <br> turned into newlines. An empty body is sent as empty
        // HTML with no footer.
        String contentType = "text/html; charset=utf8";
        if (!Util.isEmpty(emailMessage)) {
            if (emailMessage.startsWith("<html>")) {
                if (SystemPropertyConst.EMAIL_ADD_FOOTER.getBoolean()) {
                    // The cut of 7 characters below removes exactly the "</html>" this check
                    // found. A body that starts with <html> but lacks the closing tag gets the
                    // footer at its very end.
                    if (emailMessage.endsWith("</html>")) {
                        // put the footer in front of the closing </html> tag
                        emailMessage = emailMessage.substring(0, emailMessage.length() - 7) + footer + "</html>";
                    } else {
                        emailMessage = emailMessage + footer;
                    }
                }
            } else {
                if (SystemPropertyConst.EMAIL_ADD_FOOTER.getBoolean()) {
                    emailMessage = emailMessage + footer.replace("<br>", "\n");
                }
                contentType = "text/plain; charset=utf8";
            }
        }
        var messagePart = new MimeBodyPart();
        messagePart.setContent(emailMessage, contentType);
        Multipart multipart = new MimeMultipart();
        multipart.addBodyPart(messagePart);
        // Each attachment is read from filePath and named fileName in the email. A file that
        // cannot be read becomes an FBException, which the send methods show as a dialog before
        // returning false, so nothing is sent.
        for (var attachmentInfo : attachedFiles) {
            MimeBodyPart filePart = new MimeBodyPart();
            try {
                filePart.attachFile(attachmentInfo.filePath);
            } catch (IOException e) {
                throw new FBException("Error attaching file: " + attachmentInfo.fileName + "\n" + e.getMessage(), e);
            }
            filePart.setFileName(attachmentInfo.fileName);
            multipart.addBodyPart(filePart);
        }

        message.setContent(multipart);
        return message;
    }

    /**
     * Logs the exception and then shows its message, plus the cause's message after a <br> when
     * there is a cause. Newlines become <br> inside an <html> wrapper so the dialog renders the
     * line breaks. Example: "Auth failed\nretry" with cause "bad token" shows "<html>Auth
     * failed<br>retry<br>bad token</html>". String.valueOf turns a null message into "null".
     */
    private void handleError(Exception e) {
        FBLogger.error(e.getMessage(), e);
        String message = e.getMessage();
        if (e.getCause() != null) {
            message = message + "<br>" + e.getCause().getMessage();
        }
        UtilGui.showErrorMessageDialog("<html>%s</html>".formatted(String.valueOf(message).replace("\n", "<br>")), "Email Error");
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
     * Gives the dialog the current text of all three fields and both lookup lists; when OK is
     * pressed, all three fields are replaced with the dialog's values, not only the one whose
     * button opened it.
     */
    private void showEmailAddressBook(EmailAddressBookDialog.FieldConst fieldConst) {
        var dlgAddressBook = new EmailAddressBookDialog(fieldConst);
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
     * Builds a seven-row grid: toolbar, separator, header with From, To, Cc, Bcc and Subject,
     * separator, message body, separator, and attachment footer. From is disabled because
     * initClient fills it from settings. The To, Cc and Bcc captions are buttons that open the
     * address book. All fields must exist before initClient writes to them.
     */
    private void initComponents() {
        mainToolBar = new FBSideToolbar();
        btnSend = new FBButton();
        btnCancel = new FBButton();
        jSeparator1 = new JSeparator();
        headerPanel = new JPanel();
        var lblFrom = new JLabel();
        txtFrom = new FBTextField();
        btnTo = new JButton();
        txtTo = new FBTextField();
        btnCc = new JButton();
        txtCc = new FBTextField();
        btnBcc = new JButton();
        txtBcc = new FBTextField();
        var lblSubject = new JLabel();
        txtSubject = new FBTextField();
        jSeparator2 = new JSeparator();
        bodyPanel = new JPanel();
        messageScrollPane = new JScrollPane();
        messageTextArea = new FBTextArea();
        jSeparator3 = new JSeparator();
        footerPanel = new JPanel();
        var lblLabelAttachments = new JLabel();
        lblAttachments = new JLabel();
        btnAttachments = new FBButton();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Compose Email");
        setName("this");
        var contentPane = getContentPane();
        contentPane.setLayout(new GridBagLayout());
        ((GridBagLayout) contentPane.getLayout()).rowHeights = new int[]{40, 0, 0, 0, 0, 0, 0};

        mainToolBar.setFloatable(false);
        mainToolBar.setRollover(true);
        mainToolBar.setOrientation(SwingConstants.HORIZONTAL);
        mainToolBar.setName("mainToolBar");

        btnSend.setIcon(new ImageIcon(getClass().getResource("/side_toolbar/send16.png")));
        btnSend.setText("Send");
        btnSend.setToolTipText("Send Email");
        btnSend.setHorizontalTextPosition(SwingConstants.CENTER);
        btnSend.setIconTextGap(1);
        btnSend.setMargin(new Insets(0, 2, 0, 2));
        btnSend.setMaximumSize(new Dimension(45, 35));
        btnSend.setMinimumSize(new Dimension(45, 35));
        btnSend.setPreferredSize(new Dimension(45, 35));
        btnSend.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnSend.setButtonSize(new Dimension(60, 45));
        btnSend.setName("btnSend");
        btnSend.addActionListener(arg0 -> sendMailButtonActionPerformed());
        mainToolBar.add(btnSend);

        btnCancel.setIcon(new ImageIcon(getClass().getResource("/side_toolbar/delete_red16.png")));
        btnCancel.setText("Cancel");
        btnCancel.setToolTipText("Cancel Email");
        btnCancel.setHorizontalTextPosition(SwingConstants.CENTER);
        btnCancel.setIconTextGap(1);
        btnCancel.setMargin(new Insets(0, 2, 0, 2));
        btnCancel.setMaximumSize(new Dimension(50, 35));
        btnCancel.setMinimumSize(new Dimension(50, 35));
        btnCancel.setPreferredSize(new Dimension(50, 35));
        btnCancel.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnCancel.setButtonSize(new Dimension(60, 45));
        btnCancel.setName("btnCancel");
        btnCancel.addActionListener(arg0 -> cancelButtonActionPerformed());
        mainToolBar.add(btnCancel);

        // The toolbar row gets all horizontal weight and no fill, so its buttons stay at their
        // fixed sizes in the top-left corner.
        contentPane.add(mainToolBar, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        jSeparator1.setName("jSeparator1");
        contentPane.add(jSeparator1, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        headerPanel.setName("headerPanel");
        headerPanel.setLayout(new GridBagLayout());

        lblFrom.setText("From:");
        lblFrom.setName("lblFrom");
        headerPanel.add(lblFrom, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 15, 5), 0, 0));

        txtFrom.setEnabled(false);
        txtFrom.setMinimumSize(new Dimension(500, 21));
        txtFrom.setPreferredSize(new Dimension(500, 21));
        txtFrom.setName("txtFrom");
        headerPanel.add(txtFrom, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 0, 5, 10), 0, 0));

        btnTo.setText("To:");
        btnTo.setName("btnTo");
        btnTo.addActionListener(arg0 -> btnToActionPerformed());
        headerPanel.add(btnTo, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));

        txtTo.setMinimumSize(new Dimension(500, 21));
        txtTo.setPreferredSize(new Dimension(500, 21));
        txtTo.setName("txtTo");
        headerPanel.add(txtTo, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 10), 0, 0));

        btnCc.setText("Cc:");
        btnCc.setName("btnCc");
        btnCc.addActionListener(arg0 -> btnCcActionPerformed());
        headerPanel.add(btnCc, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));

        txtCc.setMinimumSize(new Dimension(500, 21));
        txtCc.setPreferredSize(new Dimension(500, 21));
        txtCc.setName("txtCc");
        headerPanel.add(txtCc, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 10), 0, 0));

        btnBcc.setText("Bcc:");
        btnBcc.setName("btnBcc");
        btnBcc.addActionListener(arg0 -> btnBccActionPerformed());
        headerPanel.add(btnBcc, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));

        txtBcc.setMinimumSize(new Dimension(500, 21));
        txtBcc.setPreferredSize(new Dimension(500, 21));
        txtBcc.setName("txtBcc");
        headerPanel.add(txtBcc, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 10), 0, 0));

        lblSubject.setText("Subject:");
        lblSubject.setName("lblSubject");
        headerPanel.add(lblSubject, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 10, 5), 0, 0));

        txtSubject.setMinimumSize(new Dimension(500, 21));
        txtSubject.setPreferredSize(new Dimension(500, 21));
        txtSubject.setName("txtSubject");
        headerPanel.add(txtSubject, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 10), 0, 0));

        contentPane.add(headerPanel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        jSeparator2.setName("jSeparator2");
        contentPane.add(jSeparator2, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        bodyPanel.setMinimumSize(new Dimension(160, 360));
        bodyPanel.setName("bodyPanel");
        bodyPanel.setLayout(new GridBagLayout());

        messageScrollPane.setName("messageScrollPane");

        messageTextArea.setColumns(20);
        messageTextArea.setRows(20);
        messageTextArea.setMinimumSize(new Dimension(160, 360));
        messageTextArea.setName("messageTextArea");
        messageScrollPane.setViewportView(messageTextArea);

        bodyPanel.add(messageScrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));

        // Both the body row and the footer row carry vertical weight 1.0, so extra window height
        // is split between them instead of going to the message area alone.
        contentPane.add(bodyPanel, new GridBagConstraints(0, 4, 1, 1, 0.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        jSeparator3.setName("jSeparator3");
        contentPane.add(jSeparator3, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        footerPanel.setName("footerPanel");
        footerPanel.setLayout(new GridBagLayout());

        lblLabelAttachments.setText("Attachments:");
        lblLabelAttachments.setName("lblLabelAttachments");
        footerPanel.add(lblLabelAttachments, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 6, 0), 0, 0));

        lblAttachments.setFont(new Font("Tahoma", Font.BOLD, 11));
        lblAttachments.setText("Files...");
        lblAttachments.setName("lblAttachments");
        footerPanel.add(lblAttachments, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 2, 6, 0), 0, 0));

        btnAttachments.setIcon(new ImageIcon(getClass().getResource("/side_toolbar/attach16.png")));
        btnAttachments.setToolTipText("Edit the email attachments");
        btnAttachments.setMargin(new Insets(2, 2, 2, 2));
        btnAttachments.setName("btnAttachments");
        btnAttachments.setMaximumSize(new Dimension(22, 22));
        btnAttachments.setMinimumSize(new Dimension(22, 22));
        btnAttachments.setPreferredSize(new Dimension(22, 22));
        btnAttachments.addActionListener(arg0 -> btnAttachmentsActionPerformed());
        footerPanel.add(btnAttachments, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(6, 2, 6, 6), 0, 0));

        contentPane.add(footerPanel, new GridBagConstraints(0, 6, 1, 1, 0.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        // Size and position are set here, but the constructor re-centres the window on the
        // application's parent frame right after this method returns.
        setSize(545, 695);
        setLocationRelativeTo(getOwner());
    }

    /**
     * Component fields are assigned only in initComponents and stay null in a frame built through
     * the bare constructor alone.
     */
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
}
