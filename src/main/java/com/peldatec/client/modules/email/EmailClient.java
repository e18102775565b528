/*
 * Builds and sends an email with a report attached, through a Swing compose window. The
 * constructor loads the sales order, purchase order or shipment named by the order number. From
 * it, it fills in recipient names, a default address and the attachment names. It then reads the
 * SMTP settings and the current user, and fills subject and body from a template file, replacing
 * its tokens with that loaded data. At send time the recipient text fields are parsed back into
 * address lists and handed, with every attachment, to a commons-mail MultiPartEmail. The window is
 * disposed only after a send succeeds.
 */
package com.peldatec.client.modules.email;

import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.common.EVEManager;
import com.peldatec.common.EmailClientConst;
import com.peldatec.common.data.po.PO;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.tables.ship.ShipRecord;
import com.peldatec.common.tables.sysuser.SysUserRecord;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.fb.so.GoogleCheckout;
import com.peldatec.jdbm.RecordCore;
import com.peldatec.security.Encryptor;
import com.dortevia.fbdata.accounts.Address;
import com.dortevia.importexport.impl.IEUtil;
import com.peldatec.common.versioning.Versioning;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import javax.swing.DefaultListModel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.apache.commons.mail.EmailAttachment;
import org.apache.commons.mail.MultiPartEmail;

/**
 * The EmailAddress type used for recipients comes from EmailClientConst; its name and email fields
 * are filled by getEmails and getDefaultEmail and read by setEmails and sendEmail.
 */
public class EmailClient extends javax.swing.JFrame implements EmailClientConst {

  /**
   * SMTP and sender settings, read in initClient from one property source (client properties or
   * system properties) and used by sendEmail.
   */
  private String smtpServer;
  private String smtpPort;
  private String smtpUser;
  private String smtpPw;
  private String fromEmail;
  private String fromName;
  private String filePath;
  /**
   * For sales and purchase orders setupEmailType replaces this with a name built from the order
   * number; otherwise it keeps the value passed to the constructor.
   */
  private String fileName = "Report.pdf";

  /**
   * Each list holds EmailAddress entries that getEmails clears and refills from the matching text
   * field on every send, so the text fields, not these lists, decide who receives the email.
   */
  ArrayList toEmailList = new ArrayList();
  ArrayList ccEmailList = new ArrayList();
  ArrayList bccEmailList = new ArrayList();

  // Holds the attached files
  ArrayList<Attachment> attachedFiles = new ArrayList();

  /**
   * Built in initClient with the product's version title; sendEmail appends it only when the
   * EmailFooter system property allows it.
   */
  private String footer;
  /**
   * Consulted only for purchase orders, where the AttachSOtoPOEmail property can turn it off.
   */
  boolean attachCSV = true;
  /**
   * Holds the customer ID for a sales order and the vendor ID for a purchase order; it stays null
   * when no order is loaded, and initClient then skips the default-address lookup.
   */
  private Integer custID;
  private String userName;
  private String orderNum;
  private String billName;
  private String customerPONum;
  private String shipName;
  private String vendorContact;

  /**
   * emailType picks the template in loadDefaultFile, and defaultEmailType is the type sent with
   * the default-address lookup. The two differ only for a ship confirmation, where
   * defaultEmailType becomes 20 or 30 so the address comes from the shipment's customer or vendor.
   */
  private int emailType;
  private int defaultEmailType;
  private EVEManager eveManager;
  private DateFormat df = DateFormat.getDateInstance(DateFormat.LONG);

  private Encryptor encryptor = null;

  private boolean sendBccReceipt;
  private String secureEmail;
  private Component parentComponent;
  private String checkoutURL = "";
  /**
   * Static, so the export list is built once when the class loads and shared by every instance; it
   * is used only to resolve the export type ID for purchase orders.
   */
  private static DefaultListModel listModelMap = IEUtil.getImportExportList("Export", false, false);

  /* Create a new email client with the report attached.
     emails - pre-loaded email addresses
     autoSend - if true, automatically send the email without loading the dialog
   */
  public EmailClient(Component parentComponent, EVEManager eveManager, String filePath, String fileName,
                     String orderNum, int emailType, boolean autoSend) {
    // Same as the full constructor with no preloaded recipients, so the To field holds only the
    // default address, if one is found.
    this(parentComponent, eveManager, filePath, fileName, orderNum, emailType, autoSend, null);
  }

  public EmailClient(Component parentComponent, EVEManager eveManager, String filePath, String fileName,
                     String orderNum, int emailType, boolean autoSend, ArrayList emails) {
    // Must run first, because setupEmailType and initClient write into the fields and labels it
    // creates.
    initComponents();
    // The same encryptor that encrypted the SMTP password (EmailSettingsPanel), or decryption in
    // sendEmail will fail.
    encryptor = Encryptor.getInstance();
    // Recenters on the caller's component, replacing the position set at the end of
    // initComponents.
    setLocationRelativeTo(parentComponent);
    this.filePath = filePath;
    this.fileName = fileName;
    // The report has to sit at index 0 before setupEmailType runs, since that method replaces
    // element 0 with a renamed copy and would fail on an empty list.
    this.attachedFiles.add(new Attachment(filePath, fileName));
    this.eveManager = eveManager;
    this.orderNum = orderNum;
    this.parentComponent = parentComponent;
    this.emailType = emailType;
    this.defaultEmailType = emailType;

    // Runs before initClient, which needs custID and defaultEmailType for the default-address
    // lookup; the template loaded at the end of initClient also needs the order data for its
    // tokens.
    setupEmailType(emailType);
    initClient();

    if (emails != null) {
      // Passed addresses replace whatever default address initClient wrote into the To field; an
      // empty list leaves the field unchanged, since setEmails returns early.
      setEmails(toTextField, emails);
    }

    // With autoSend the frame is shown only when the send fails. sendEmail disposes it on success,
    // and on failure it shows it after the error dialog so the user can correct the fields.
    if (autoSend) {
      sendEmail();
    } else {
      setVisible(true);
    }
  }

  /**
   * Writes the export rows from the response to a temporary .csv file, one row's toString per
   * line, and attaches it under the given display name rather than the temp file's own name.
   */
  private void saveExport(EVEvent response, String fileName) {
    ArrayList exportedData = (ArrayList) response.getObject("Export Data");

    File tempFile;
    try {
      tempFile = File.createTempFile("rep", ".csv");
      // The temp file is removed when the JVM exits, not after sending, so it stays readable for
      // as long as this window is open.
      tempFile.deleteOnExit();
    } catch (IOException e) {
      // In this case nothing is attached, and the email can still be sent with the other files.
      JOptionPane.showMessageDialog(this, "Cannot create the report.", "Report Error", JOptionPane.ERROR_MESSAGE);
      return;
    }

    String file = tempFile.getAbsolutePath();

    try (FileWriter fw = new FileWriter(tempFile); BufferedWriter bufWriter = new BufferedWriter(fw)) {
      Iterator iter = exportedData.iterator();
      while (iter.hasNext()) {
        Object obj = iter.next();
        bufWriter.write(obj.toString());
        bufWriter.newLine();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    attachedFiles.add(new Attachment(file, fileName));
  }

  /**
   * Loads the order or shipment named by orderNum and copies out the customer or vendor ID, the
   * addressee names and the customer PO, which initClient and replaceText use later. Each case
   * stops at once when orderNum is null, leaving those fields null; an emailType with no case
   * changes nothing.
   */
  private void setupEmailType(int emailType) {
    SO so;
    Address address;
    PO po;
    switch (emailType) {
      case 20: // Sales Order
        if (orderNum == null) {
          break;
        }
        // Loaded by order number here; the ship case below passes an ID and a null number instead.
        so = SO.loadSO(-1, orderNum, eveManager, null);
        custID = so.getCustomerID();
        customerPONum = so.getCustomerPO();

        address = so.getBillTo();
        billName = address.getAttn();

        address = so.getShipTo();
        shipName = address.getAttn();
        // For example, order number 1042 renames the attachment to SO1042.pdf; the file path at
        // index 0 is kept and only the name shown and sent changes.
        fileName = "SO" + orderNum + ".pdf";
        attachedFiles.set(0, new Attachment(attachedFiles.get(0).filePath, fileName));

        // Add the google checkout url if applicable
        try {
          // An exception or an empty URL leaves checkoutURL empty, so a failed lookup does not
          // stop the email from being built.
          String url = GoogleCheckout.getGoogleCheckoutURL(so);
          if (!url.isEmpty()) {
            checkoutURL = url;
          }
        } catch (Exception e) {
          checkoutURL = "";
        }
        break;
      case 30: // Purchase Order
        if (orderNum == null) {
          break;
        }
        po = PO.load(orderNum, eveManager);
        custID = po.getVendorID();

        address = po.getVendorAddress();
        vendorContact = po.getVendorContact();

        address = po.getCustomerAddress();
        shipName = address.getAttn();

        fileName = "PO" + orderNum + ".pdf";
        attachedFiles.set(0, new Attachment(attachedFiles.get(0).filePath, fileName));

        // A blank property keeps the default of true. Any other value goes through
        // Boolean.parseBoolean, so only "true" in any letter case keeps the CSV, and a value such
        // as "yes" turns it off.
        String attachSOFile = getCustomClientProperty("AttachSOtoPOEmail");
        if (attachSOFile != null && attachSOFile.trim().length() > 0) {
          attachCSV = Boolean.parseBoolean(getCustomClientProperty("AttachSOtoPOEmail"));
        }

        if (attachCSV) {
          // Requests a purchase-order-as-sales-order export for this one PO ID and blocks until
          // the response arrives; saveExport then attaches the rows as SalesOrder.csv.
          EVEvent event = eveManager.createRequest("Part", "exportPartInfo");
          event.add("Export Type", IEUtil.getIETypeIDByBeanName("ExportPurchaseOrderAsSalesOrder", listModelMap));
          event.add("po ID", new int[]{po.getID()});

          saveExport(eveManager.sendAndWait(event), "SalesOrder.csv");
        }

        break;
      case 40: // Ship Confirmation
        if (orderNum == null) {
          break;
        }
        EVEvent event;
        ShipRecord shipRecord;
        try {
          event = eveManager.createRequest("Shipping", "getShipDetails");
          // Here orderNum holds a shipment ID; a non-numeric value or a failed request prints the
          // stack trace and leaves every order field unset.
          event.add("shipID", Integer.parseInt(orderNum));
          EVEvent response = eveManager.sendAndWait(event);
          shipRecord = new ShipRecord((RecordCore) response.getObject("ship record"));
        } catch (Exception e) {
          e.printStackTrace();
          break;
        }
        // The shipment's order decides whose default address and names are used, while emailType
        // stays 40, so the ship template is still the one loaded.
        int orderID = shipRecord.getOrderID();

        if (shipRecord.getOrderTypeID() == 20) {
          defaultEmailType = 20;
          so = SO.loadSO(orderID, null, eveManager, null);
          // orderNum is overwritten with the sales order's number so that @ORDERNUM in the ship
          // template shows the order, not the shipment ID.
          orderNum = so.getNum();
          customerPONum = so.getCustomerPO();
          custID = so.getCustomerID();

          address = so.getBillTo();
          billName = address.getAttn();

          address = so.getShipTo();
          shipName = address.getAttn();
        } else if (shipRecord.getOrderTypeID() == 10) {
          // Handled as a purchase order; defaultEmailType 30 makes the default-address lookup
          // target the vendor.
          defaultEmailType = 30;
          po = PO.loadPO(orderID, eveManager);
          orderNum = po.getNumber();
          custID = po.getVendorID();

          Address address1 = po.getVendorAddress();
          vendorContact = address1.getAttn();

          address1 = po.getCustomerAddress();
          shipName = address1.getAttn();
        }
        // Other order type IDs reach here with custID still null, so no default address is looked
        // up.
        break;
    }
  }

  /**
   * Maps a missing client property to an empty string, so callers can call length or trim on the
   * result without a null check.
   */
  private String getCustomClientProperty(String key) {
    String custStr = ClientProperties.getProperty(key);
    if (custStr == null) {
      custStr = "";
    }

    return custStr;
  }

  /**
   * Same empty-string fallback for JVM system properties.
   */
  private String getCustomSystemProperty(String key) {
    String custStr = System.getProperty(key);
    if (custStr == null) {
      custStr = "";
    }

    return custStr;
  }

  private void initClient() {
    setIconImage(new javax.swing.ImageIcon(getClass().getResource("/icon16/email/email_edit.png")).getImage());

    // Client properties win only when they name an SMTP server. In that case every setting,
    // including port and password, comes from them, and no blank key is filled in from system
    // properties.
    smtpServer = getCustomClientProperty("smtpServer");
    if (smtpServer != null && smtpServer.length() > 0) { // check client properties first
      smtpPort = getCustomClientProperty("smtpPort");
      smtpUser = getCustomClientProperty("smtpUser");
      smtpPw = getCustomClientProperty("smtpPW");
      fromName = getCustomClientProperty("FromName");
      fromEmail = getCustomClientProperty("FromEmail");
      // parseBoolean is true only for "true" in any letter case, so an empty value means no copy
      // goes to the sender.
      sendBccReceipt = Boolean.parseBoolean(getCustomClientProperty("BccSent"));
      secureEmail = getCustomClientProperty("SecureEmail");
    } else {
      // Using system properties instead of client
      smtpServer = getCustomSystemProperty("smtpServer");
      smtpPort = getCustomSystemProperty("smtpPort");
      smtpUser = getCustomSystemProperty("smtpUser");
      smtpPw = getCustomSystemProperty("smtpPW");
      fromName = getCustomSystemProperty("FromName");
      fromEmail = getCustomSystemProperty("FromEmail");
      sendBccReceipt = Boolean.parseBoolean(getCustomSystemProperty("BccSent"));
      secureEmail = getCustomSystemProperty("SecureEmail");
    }

    // The From field is for display only; sendEmail uses fromName and fromEmail directly, not this
    // text.
    if (fromName.length() > 0) {
      fromTextField.setText(fromName + " <" + fromEmail + ">");
    } else {
      fromTextField.setText(fromEmail);
    }

    updateAttachmentLabel();

    // Set default customer emails
    EmailClientConst.EmailAddress tempAddress = null;
    // Runs only when setupEmailType loaded an order; with hideMessages false, a missing or failed
    // lookup shows a dialog.
    if (custID != null) {
      tempAddress = getDefaultEmail(eveManager, custID, defaultEmailType, false);
    }

    if (tempAddress != null) {
      toEmailList.add(tempAddress);
      setEmails(toTextField, toEmailList);
    }

    // Create footer
    footer = "\n\n\n-----\nThis email was sent using " + (new Versioning().getVersionTitle()) + ". \nwww.inventory-product.example";

    // Get user name
    EVEvent event = eveManager.createRequest("User", "getUserDetails");
    // Fetches the logged-in user's record for the @USER token; this blocking request has to finish
    // before loadDefaultFile below replaces tokens.
    event.add("User ID", eveManager.getUserCredentials().getUserID());
    EVEvent response = eveManager.sendAndWait(event);
    SysUserRecord userRecord = new SysUserRecord((RecordCore) response.getObject("User"));
    userName = userRecord.getFirstName() + " " + userRecord.getLastName();

    // Runs last so that every token value set above is available.
    loadDefaultFile();
  }

  /**
   * Joins each attachment's toString with ", " and drops the trailing separator, so two files give
   * "A, B". An empty list leaves a length of 0, which skips the trim and gives an empty label.
   */
  private void updateAttachmentLabel() {
    StringBuilder files = new StringBuilder();

    for (Attachment attachment : attachedFiles) {
      files.append(attachment).append(", ");
    }

    if (files.length() > 2) {
      files.delete(files.length() - 2, files.length());
    }

    attachmentsLabel.setText(files.toString());
  }

  /* Set the message and subject using variables
   */
  public String replaceText(String line) {
    // The order number, name and customer PO tokens are replaced literally. replaceAll, used for
    // the rest, treats the replacement as a regex replacement string, so a value containing '$' or
    // '\' would be read as a group reference or escape. Each token is left in place when its
    // value is null.
    if (line.contains("@ORDERNUM") && orderNum != null) {
      // Every occurrence is replaced; with orderNum 1042, "Order @ORDERNUM" becomes "Order 1042".
      line = line.replace("@ORDERNUM", orderNum);
    }
    if (line.contains("@BILLTONAME") && billName != null) {
      line = line.replace("@BILLTONAME", billName);
    }
    if (line.contains("@SHIPTONAME") && shipName != null) {
      line = line.replace("@SHIPTONAME", shipName);
    }
    if (line.contains("@USER") && userName != null) {
      line = line.replace("@USER", userName);
    }
    if (line.contains("@VENDORCONTACT") && vendorContact != null) {
      line = line.replace("@VENDORCONTACT", vendorContact);
    }
    if (line.contains("@DATE")) {
      // Uses the current day at the moment each line is replaced.
      line = line.replaceAll("@DATE", df.format(new Date()));
    }
    if (line.contains("@CHECKOUTLINK")) {
      line = line.replaceAll("@CHECKOUTLINK", checkoutURL);
    }
    if (line.contains("@CUSTOMERPO") && customerPONum != null) {
      line = line.replace("@CUSTOMERPO", customerPONum);
    }
    return line;
  }

  /**
   * Chooses the template key from emailType: 20, 40 and 30 each have their own key, and any other
   * type uses GenericEmail. The client property is used when non-empty, otherwise the system
   * property; for type 40 with ShipEmail unset on the client, System.getProperty("ShipEmail") is
   * read. The null checks always pass, since getCustomClientProperty returns "" instead of null.
   */
  public void loadDefaultFile() {
    String file;

    switch (emailType) {
      case 20:
        file = getCustomClientProperty("SalesOrderEmail");
        if (file != null) {
          if (!(file.length() == 0)) break;
        }
        file = getCustomSystemProperty("SalesOrderEmail");
        break;
      case 40:
        file = getCustomClientProperty("ShipEmail");
        if (file != null) {
          if (!(file.length() == 0)) break;
        }
        file = getCustomSystemProperty("ShipEmail");
        break;
      case 30:
        file = getCustomClientProperty("PurchaseOrderEmail");
        if (file != null) {
          if (!(file.length() == 0)) break;
        }
        file = getCustomSystemProperty("PurchaseOrderEmail");
        break;
      default:
        file = getCustomClientProperty("GenericEmail");
        if (file != null) {
          if (!(file.length() == 0)) break;
        }
        file = getCustomSystemProperty("GenericEmail");
        break;
    }
    // If both properties are empty, the name passed is empty, which loadFile ignores, leaving the
    // initial single-space subject and body.
    loadFile(file);
  }

  /**
   * Fills the subject and body from a template file, passing each line through replaceText. Only
   * the first line can set the subject, and every body line ends with a newline.
   */
  public void loadFile(String messageFile) {
    if (messageFile == null || messageFile.length() == 0) {
      return;
    }

    StringBuilder message = new StringBuilder();
    // A missing or unreadable file throws, is caught below, and shows the "Could not open" dialog.
    try (FileReader fileReader = new FileReader(messageFile); BufferedReader reader = new BufferedReader(fileReader)) {
      String line = reader.readLine();
      // An empty file has no first line and is reported with the "could not be found" message,
      // leaving subject and body as they were.
      if (line == null) {
        JOptionPane.showMessageDialog(this, "File '" + messageFile + "' could not be found.",
                "File Error", JOptionPane.ERROR_MESSAGE);
        return;
      }
      if (line.startsWith("SUBJECT:")) {
        // Only the first "SUBJECT:" is removed and the space after it is kept, so "SUBJECT: Order
        // @ORDERNUM" gives " Order 1042". A first line without the prefix becomes the first body
        // line.
        subjectTextField.setText(replaceText(line.replaceFirst("SUBJECT:", "")));
      } else {
        message.append(replaceText(line)).append("\n");
      }
      while ((line = reader.readLine()) != null) {
        message.append(replaceText(line)).append("\n");
      }
      messageTextArea.setText(message.toString());
    } catch (Exception e) {
      e.printStackTrace();
      JOptionPane.showMessageDialog(this, "Could not open file '" + messageFile + "'.",
              "File Error", JOptionPane.ERROR_MESSAGE);
    }
  }

  /* Split the emails in a text field and put the emails in an array list
   */
  public boolean getEmails(JTextField sourceField, ArrayList list) {
    // Text without ';' splits into a single piece, so it is split on ',' instead; "A <a>, B <b>"
    // then becomes two pieces.
    String[] emailPairs = sourceField.getText().split(";");
    // If there is only 1 contact, allow commas as a delimiter between names
    if (emailPairs.length <= 1) {
      emailPairs = sourceField.getText().split(",");
    }
    // Cleared first so that repeated sends refill the list rather than append to it.
    list.clear();
    for (String e : emailPairs) {

      // Blank pieces, such as the one after a trailing separator, are skipped.
      if (e.trim().length() == 0) {
        continue;
      }

      // "Name <addr>" splits into "Name " and "addr>", giving the trimmed name and the address
      // with '>' removed. A piece without '<' is taken as a bare address with an empty name. A
      // piece with more than one '<' matches neither branch and is added with the fields
      // EmailAddress starts with.
      String[] pair = e.split("<");
      EmailAddress tempAddress = new EmailAddress();

      if (pair.length == 2) {
        tempAddress.name = pair[0].trim();
        tempAddress.email = pair[1].replace('>', ' ').trim();
      } else if (pair.length == 1) {
        tempAddress.name = "";
        tempAddress.email = pair[0].trim();
      }

      list.add(tempAddress);
    }
    // Always returns true; callers detect a missing recipient by checking the lists for emptiness.
    return true;
  }

  /* Take the list of emails and concatenate them with semicolons. Add it to a text field.
   */
  public void setEmails(JTextField destField, ArrayList list) {
    // An empty list returns before clearing, so the field keeps its current text.
    if (list.isEmpty()) {
      return;
    }
    
    destField.setText("");
    StringBuilder emails = new StringBuilder();
    for (Object o : list) {
      EmailAddress emailAddress = (EmailAddress) o;
      // Each entry is written as "name <email>; ", the form getEmails parses back; an empty name
      // gives " <email>", which parses back with an empty name.
      emails.append(emailAddress.name).append(" <").append(emailAddress.email).append(">; ");
    }
    // The list is non-empty here, so there is always a final "; " to remove.
    emails.delete(emails.length() - 2, emails.length());
    destField.setText(emails.toString());
  }

  /* Looks up the default email address of a customer or vendor
     emailType = (Sales Order, Purchase Order, Ship)
   */
  public EmailAddress getDefaultEmail(EVEManager eveManager, int custId, int emailType, boolean hideMessages) {
    // Asks the server for the default address of a customer, or of a vendor when emailType is 30.
    // It returns null if no address is set or the request fails, and hideMessages suppresses the
    // dialog in both cases.
    EmailAddress defaultEmail = null;

    // The accountID is always sent as null
    Integer accountID = null;
    String target = "customer";
    if (emailType == 30) {
      target = "vendor";
    }

    try {
      EVEvent emailRequest = eveManager.createRequest("Util Module", "getEmailDefault");
      emailRequest.add("accountID", accountID);
      emailRequest.add("customerID", custId);
      emailRequest.add("emailType", emailType);
      EVEvent emailResponse = eveManager.sendAndWait(emailRequest);
      if (emailResponse.contains("emailAddress")) {
        defaultEmail = new EmailAddress();
        defaultEmail.email = emailResponse.getString("emailAddress");
        String emailName = emailResponse.getString("emailName");
        // Commas and semicolons become spaces so that, once setEmails writes the name into a
        // field, getEmails does not split it into separate recipients.
        emailName = emailName.replaceAll(",", " ");
        emailName = emailName.replaceAll(";", " ");
        defaultEmail.name = emailName;
      } else if (!hideMessages) {
        JOptionPane.showMessageDialog(this, "There is no default email address assigned for this " + target + ".",
                "No Default Email", JOptionPane.ERROR_MESSAGE);
      }
    } catch (Exception e) {
      e.printStackTrace();
      if (!hideMessages) {
        JOptionPane.showMessageDialog(this, "Could not load the default email address for this " + target + ".",
                "Load Error", JOptionPane.ERROR_MESSAGE);
      }
    }
    return defaultEmail;
  }

  /**
   * Builds the window as GridBagLayout rows 0 to 6: toolbar, header fields, message body and
   * attachment footer, with separators between them. Every component field used by the rest of the
   * class is created here.
   */
  private void initComponents() {

    mainToolBar = new javax.swing.JToolBar();
    sendMailButton = new javax.swing.JButton();
    cancelButton = new javax.swing.JButton();
    jSeparator1 = new javax.swing.JSeparator();
    headerPanel = new javax.swing.JPanel();
    jLabel1 = new javax.swing.JLabel();
    fromTextField = new javax.swing.JTextField();
    jLabel2 = new javax.swing.JLabel();
    toTextField = new javax.swing.JTextField();
    jLabel5 = new javax.swing.JLabel();
    ccTextField = new javax.swing.JTextField();
    jLabel6 = new javax.swing.JLabel();
    bccTextField = new javax.swing.JTextField();
    jLabel3 = new javax.swing.JLabel();
    subjectTextField = new javax.swing.JTextField();
    jSeparator2 = new javax.swing.JSeparator();
    bodyPanel = new javax.swing.JPanel();
    messageScrollPane = new javax.swing.JScrollPane();
    messageTextArea = new com.dortevia.gui.textfield.FBTextArea();
    jSeparator3 = new javax.swing.JSeparator();
    footerPanel = new javax.swing.JPanel();
    jLabel4 = new javax.swing.JLabel();
    attachmentsLabel = new javax.swing.JLabel();
    btnAttachments = new javax.swing.JButton();

    // Closing the window disposes it without the confirmation that the Cancel button asks for.
    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setTitle("Compose Email");
    setName("this"); // NOI18N
    getContentPane().setLayout(new java.awt.GridBagLayout());

    mainToolBar.setFloatable(false);
    mainToolBar.setRollover(true);
    mainToolBar.setName("mainToolBar"); // NOI18N

    sendMailButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon16/email/email_go.png"))); // NOI18N
    sendMailButton.setText("Send");
    sendMailButton.setToolTipText("Send Email");
    sendMailButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    sendMailButton.setIconTextGap(1);
    sendMailButton.setMargin(new java.awt.Insets(0, 2, 0, 2));
    sendMailButton.setMaximumSize(new java.awt.Dimension(45, 35));
    sendMailButton.setMinimumSize(new java.awt.Dimension(45, 35));
    sendMailButton.setPreferredSize(new java.awt.Dimension(45, 35));
    sendMailButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
    sendMailButton.setName("sendMailButton"); // NOI18N
    sendMailButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        sendMailButtonActionPerformed();
      }
    });

    mainToolBar.add(sendMailButton);

    cancelButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon16/toolbar/others/delete.png"))); // NOI18N
    cancelButton.setText("Cancel");
    cancelButton.setToolTipText("Cancel Email");
    cancelButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    cancelButton.setIconTextGap(1);
    cancelButton.setMargin(new java.awt.Insets(0, 2, 0, 2));
    cancelButton.setMaximumSize(new java.awt.Dimension(50, 35));
    cancelButton.setMinimumSize(new java.awt.Dimension(50, 35));
    cancelButton.setPreferredSize(new java.awt.Dimension(50, 35));
    cancelButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
    cancelButton.setName("cancelButton"); // NOI18N
    cancelButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cancelButtonActionPerformed();
      }
    });

    mainToolBar.add(cancelButton);

    getContentPane().add(mainToolBar, new java.awt.GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 0, 0), 0, 0));

    jSeparator1.setName("jSeparator1"); // NOI18N
    getContentPane().add(jSeparator1, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTH, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 0, 0), 0, 0));

    headerPanel.setName("headerPanel"); // NOI18N
    headerPanel.setLayout(new java.awt.GridBagLayout());

    jLabel1.setText("From:");
    jLabel1.setName("jLabel1"); // NOI18N
    headerPanel.add(jLabel1, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(10, 10, 10, 0), 0, 0));

    // Placeholder text, replaced in initClient; the field is disabled so the sender cannot be
    // edited here.
    fromTextField.setText("Company Email");
    fromTextField.setEnabled(false);
    fromTextField.setMinimumSize(new java.awt.Dimension(500, 21));
    fromTextField.setPreferredSize(new java.awt.Dimension(500, 21));
    fromTextField.setName("fromTextField"); // NOI18N
    headerPanel.add(fromTextField, new java.awt.GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(10, 5, 10, 10), 0, 0));

    jLabel2.setText("To:");
    jLabel2.setName("jLabel2"); // NOI18N
    headerPanel.add(jLabel2, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 10, 5, 0), 0, 0));

    toTextField.setMinimumSize(new java.awt.Dimension(500, 21));
    toTextField.setPreferredSize(new java.awt.Dimension(500, 21));
    toTextField.setName("toTextField"); // NOI18N
    headerPanel.add(toTextField, new java.awt.GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 5, 5, 10), 0, 0));

    jLabel5.setText("Cc:");
    jLabel5.setName("jLabel5"); // NOI18N
    headerPanel.add(jLabel5, new java.awt.GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 10, 5, 0), 0, 0));

    ccTextField.setMinimumSize(new java.awt.Dimension(500, 21));
    ccTextField.setPreferredSize(new java.awt.Dimension(500, 21));
    ccTextField.setName("ccTextField"); // NOI18N
    headerPanel.add(ccTextField, new java.awt.GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 5, 5, 10), 0, 0));

    jLabel6.setText("Bcc:");
    jLabel6.setName("jLabel6"); // NOI18N
    headerPanel.add(jLabel6, new java.awt.GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 10, 10, 0), 0, 0));

    bccTextField.setMinimumSize(new java.awt.Dimension(500, 21));
    bccTextField.setPreferredSize(new java.awt.Dimension(500, 21));
    bccTextField.setName("bccTextField"); // NOI18N
    headerPanel.add(bccTextField, new java.awt.GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 5, 10, 10), 0, 0));

    jLabel3.setText("Subject:");
    jLabel3.setName("jLabel3"); // NOI18N
    headerPanel.add(jLabel3, new java.awt.GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 10, 10, 0), 0, 0));

    // A single space, which remains the subject when no template sets one.
    subjectTextField.setText(" ");
    subjectTextField.setMinimumSize(new java.awt.Dimension(500, 21));
    subjectTextField.setPreferredSize(new java.awt.Dimension(500, 21));
    subjectTextField.setName("subjectTextField"); // NOI18N
    headerPanel.add(subjectTextField, new java.awt.GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 5, 10, 10), 0, 0));

    getContentPane().add(headerPanel, new java.awt.GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTH, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 0, 0), 0, 0));

    jSeparator2.setName("jSeparator2"); // NOI18N
    getContentPane().add(jSeparator2, new java.awt.GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTH, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 0, 0), 0, 0));

    bodyPanel.setMinimumSize(new java.awt.Dimension(160, 360));
    bodyPanel.setName("bodyPanel"); // NOI18N
    bodyPanel.setLayout(new java.awt.GridBagLayout());

    messageScrollPane.setName("messageScrollPane"); // NOI18N

    messageTextArea.setColumns(20);
    messageTextArea.setRows(20);
    // Likewise a single space, kept as the body when no template is loaded.
    messageTextArea.setText(" ");
    messageTextArea.setMinimumSize(new java.awt.Dimension(160, 360));
    messageTextArea.setName("messageTextArea"); // NOI18N
    messageScrollPane.setViewportView(messageTextArea);

    bodyPanel.add(messageScrollPane, new java.awt.GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(10, 10, 10, 10), 0, 0));

    // The body row gets a vertical weight of 1.0 but only horizontal fill; the footer row also has
    // weight 1.0, so extra height is split between the two rows.
    getContentPane().add(bodyPanel, new java.awt.GridBagConstraints(0, 4, 1, 1, 0.0, 1.0, java.awt.GridBagConstraints.NORTH, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 0, 0), 0, 0));

    jSeparator3.setName("jSeparator3"); // NOI18N
    getContentPane().add(jSeparator3, new java.awt.GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTH, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 0, 0), 0, 0));

    footerPanel.setName("footerPanel"); // NOI18N
    footerPanel.setLayout(new java.awt.GridBagLayout());

    jLabel4.setText("Attachments:");
    jLabel4.setName("jLabel4"); // NOI18N
    footerPanel.add(jLabel4, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 6, 6, 0), 0, 0));

    // Style 1 is Font.BOLD.
    attachmentsLabel.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
    attachmentsLabel.setText("Files..");
    attachmentsLabel.setName("attachmentsLabel"); // NOI18N
    footerPanel.add(attachmentsLabel, new java.awt.GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(6, 2, 6, 0), 0, 0));

    btnAttachments.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon16/email/attach.png"))); // NOI18N
    btnAttachments.setToolTipText("Edit the email attachments...");
    btnAttachments.setMargin(new java.awt.Insets(2, 2, 2, 2));
    btnAttachments.setName("btnAttachments"); // NOI18N
    btnAttachments.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnAttachmentsActionPerformed();
      }
    });
    footerPanel.add(btnAttachments, new java.awt.GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.EAST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 2, 6, 6), 0, 0));

    getContentPane().add(footerPanel, new java.awt.GridBagConstraints(0, 6, 1, 1, 0.0, 1.0, java.awt.GridBagConstraints.NORTH, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 0, 0), 0, 0));

    // pack sizes the frame to its components' preferred sizes; the centering on the owner is later
    // replaced by the constructor's call with the parent component.
    pack();
    setLocationRelativeTo(getOwner());
  }

  /**
   * Opens the attachment editor on the current list and takes its list only when OK was pressed;
   * on any other result attachedFiles and the label stay unchanged.
   */
  private void btnAttachmentsActionPerformed() {
    AttachmentsDialog attachDialog = new AttachmentsDialog(this, attachedFiles);
    attachDialog.setLocationRelativeTo(parentComponent);
    attachDialog.setVisible(true);
    if (attachDialog.getButtonPressed() == AttachmentsDialog.OK_BUTTON) {
      attachedFiles = attachDialog.getAttachedFiles();
      updateAttachmentLabel();
    }
  }

  /**
   * Only Yes disposes the window; No leaves the draft open.
   */
  private void cancelButtonActionPerformed() {
    if (JOptionPane.showConfirmDialog(this, "Delete unsent email?", "Cancel Send", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
      dispose();
    }
  }

  /**
   * Builds a MultiPartEmail from the SMTP settings, the current field text and the attachment
   * list, and sends it. Any exception, including a blank or non-numeric port, is caught below and
   * keeps the window open.
   */
  public void sendEmail() {
    try {
      MultiPartEmail email = new MultiPartEmail();
      email.setHostName(smtpServer);
      email.setSmtpPort(Integer.parseInt(smtpPort));
      // Authentication is set only when a user name is configured; the stored password is
      // decrypted just before use.
      if (smtpUser.length() > 0) {
        email.setAuthentication(smtpUser, encryptor.decrypt(smtpPw));
      }

      // Only the exact values SecureTLS and SecureSSL turn on encryption; any other value,
      // including empty, sends without it. For SSL the same port is also set as the SSL port.
      if (secureEmail.equals("SecureTLS")) {
        email.setTLS(true);
      } else if (secureEmail.equals("SecureSSL")) {
        email.setSSL(true);
        email.setSslSmtpPort(smtpPort);
      }

      // Recipients are reparsed from the text fields here, so edits made in the window are what
      // gets sent.
      getEmails(toTextField, toEmailList);
      getEmails(ccTextField, ccEmailList);
      getEmails(bccTextField, bccEmailList);

      // One recipient in any of To, Cc or Bcc is enough to continue.
      if (toEmailList.isEmpty() && ccEmailList.isEmpty() && bccEmailList.isEmpty()) {
        JOptionPane.showMessageDialog(this, "Please enter a valid email.",
                "Send To Error", JOptionPane.ERROR_MESSAGE);
        setVisible(true);
        return;
      }

      for (Object o : toEmailList) {
        EmailAddress tempAddress = (EmailAddress) o;
        email.addTo(tempAddress.email, tempAddress.name);
      }

      for (Object o : ccEmailList) {
        EmailAddress tempAddress = (EmailAddress) o;
        email.addCc(tempAddress.email, tempAddress.name);
      }

      for (Object o : bccEmailList) {
        EmailAddress tempAddress = (EmailAddress) o;
        email.addBcc(tempAddress.email, tempAddress.name);
      }

      if (sendBccReceipt) {
        // Sends the sender a copy as a blind recipient when BccSent was true.
        email.addBcc(fromEmail, fromName);
      }

      email.setFrom(fromEmail, fromName);
      email.setSubject(subjectTextField.getText());

      // Add the footer if enabled
      String addFooter = getCustomSystemProperty("EmailFooter");
      if (addFooter != null && addFooter.compareToIgnoreCase("true") == 0) {
        email.setMsg(messageTextArea.getText() + footer);
      } else {
        email.setMsg(messageTextArea.getText());
      }

      // Add all attachments to the email
      for (Attachment attachmentInfo : attachedFiles) {
        // Each file is attached from its path under its display name, so the temp CSV goes out as
        // SalesOrder.csv and the report under its renamed SO or PO name.
        EmailAttachment attachment = new EmailAttachment();
        attachment.setPath(attachmentInfo.filePath);
        attachment.setDisposition(EmailAttachment.ATTACHMENT);
        attachment.setDescription(attachmentInfo.fileName);
        attachment.setName(attachmentInfo.fileName);
        email.attach(attachment);
      }

      email.send();

    } catch (Exception e) {
      Throwable cause = e.getCause();
      if (cause != null) {
        System.out.println(cause.getClass().getName());
      }
      System.out.println("Could not send email : ");
      e.printStackTrace();

      // The exact class name is compared, so a subclass such as FileNotFoundException gets the
      // SMTP message rather than the attachment one.
      if (cause != null && cause.getClass().getName().equals("java.io.IOException")) {
        JOptionPane.showMessageDialog(this, "Could not send email. There was an error attaching the report.",
                "Report Error", JOptionPane.ERROR_MESSAGE);
      } else {
        JOptionPane.showMessageDialog(this, "Could not send email. Check internet connection and SMTP setup.",
                "Email Error", JOptionPane.ERROR_MESSAGE);
      }

      // On failure the frame is kept (and shown) so the user can correct the fields and send
      // again; it is disposed only after a successful send.
      setVisible(true);
      return;
    }
    // Reached only when send returned without throwing.
    dispose();
  }

  private void sendMailButtonActionPerformed() {
    // The Send button goes through the same path as autoSend, so a failure here also keeps the
    // window open.
    sendEmail();
  }

  /**
   * Swing components created in initComponents.
   */
  private javax.swing.JTextField bccTextField;
  private javax.swing.JButton btnAttachments;
  private javax.swing.JPanel bodyPanel;
  private javax.swing.JButton cancelButton;
  private javax.swing.JLabel attachmentsLabel;
  private javax.swing.JTextField ccTextField;
  private javax.swing.JPanel footerPanel;
  private javax.swing.JTextField fromTextField;
  private javax.swing.JPanel headerPanel;
  private javax.swing.JLabel jLabel1;
  private javax.swing.JLabel jLabel2;
  private javax.swing.JLabel jLabel3;
  private javax.swing.JLabel jLabel4;
  private javax.swing.JLabel jLabel5;
  private javax.swing.JLabel jLabel6;
  private javax.swing.JSeparator jSeparator1;
  private javax.swing.JSeparator jSeparator2;
  private javax.swing.JSeparator jSeparator3;
  private javax.swing.JToolBar mainToolBar;
  private javax.swing.JScrollPane messageScrollPane;
  private com.dortevia.gui.textfield.FBTextArea messageTextArea;
  private javax.swing.JButton sendMailButton;
  private javax.swing.JTextField subjectTextField;
  private javax.swing.JTextField toTextField;
}
