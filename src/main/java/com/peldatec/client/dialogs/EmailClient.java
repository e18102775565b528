/*
 * Composes and sends an email about a sales order, purchase order or shipment (email types 20, 30
 * and 40), or a generic one. The full constructor first loads the order through EVEManager
 * requests in setupEmailType, which sets the ID, address, name and order-email fields. initClient
 * then reads the SMTP settings, picks the first To recipient and fills the address book lists.
 * loadDefaultFile fills the subject and body from a template, and replaceText fills its @
 * placeholders from those fields. sendEmail reads the To, Cc and Bcc fields back into lists and
 * builds a multipart message with footer and attachments. After an error it shows the frame again.
 */
package com.peldatec.client.dialogs;

import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.common.EVEManager;
import com.peldatec.common.EmailClientConst;
import com.peldatec.common.data.po.PO;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.versioning.Versioning;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.logic.accounts.UtilAddress;
import com.peldatec.fb.so.GoogleCheckout;
import com.peldatec.security.Encryptor;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Util;
import com.dortevia.fbdata.accounts.Address;
import com.dortevia.fbdata.accounts.AddressInformation;
import com.dortevia.fbdata.setup.SysUserFPO;
import com.dortevia.fbdata.shipping.ShipFpo;
import com.dortevia.fbo.shipping.Carton;
import com.dortevia.fbo.shipping.Shipment;
import com.dortevia.gui.button.FBButton;
import com.dortevia.gui.button.FBSideToolbar;
import com.dortevia.gui.textfield.FBTextArea;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.importexport.impl.IEUtil;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.OrderTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.accounts.AddressInformationTypeConst;
import com.dortevia.util.UtilResourceBundle;
import com.dortevia.util.logging.FBLogger;

import java.awt.Component;
import java.awt.Container;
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
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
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
import javax.swing.SwingConstants;

import org.apache.commons.mail.EmailAttachment;
import org.apache.commons.mail.MultiPartEmail;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class EmailClient extends JFrame implements EmailClientConst
{
	   /**
	    * Logger for every failure this frame catches; those failures are logged before any message
	    * is shown.
	    */
	   private static final Logger LOGGER = FBLogger.getLogger(EmailClient.class);
    
   /**
    * The export list is fetched once, when the class loads, and shared by every instance.
    * setupEmailType looks up the purchase-order-as-sales-order export type in it.
    */
   @SuppressWarnings("unchecked")
private static DefaultListModel<String> listModelMap = IEUtil.getImportExportList("Export", false, false);

   private String smtpServer;
   private String smtpPort;
   private String smtpUser;
   private String smtpPw;
   private String fromEmail;
   private String fromName;
   /**
    * Default attachment name. The constructor's fileName and the order types replace it.
    */
   private String fileName = "Report.pdf";
   /**
    * The recipient lists are overwritten from the text fields by getEmails just before sending.
    * initClient seeds toEmailList with the first default recipient.
    */
   private List<EmailAddress> toEmailList = new ArrayList<EmailAddress>();
   private List<EmailAddress> ccEmailList = new ArrayList<EmailAddress>();
   private List<EmailAddress> bccEmailList = new ArrayList<EmailAddress>();
   /**
    * Entry 0 is the report passed to the constructor, when one was given. setupEmailType renames
    * that entry, and the attachments dialog may replace the whole list.
    */
   private List<Attachment> attachedFiles = new ArrayList<Attachment>();
   private String footer;
   /**
    * Purchase orders get a CSV export attached unless a client property turns this off.
    */
   private boolean attachCSV = true;
   /**
    * Address book sources, filled by getDefaultEmail and handed to the address book dialog.
    */
   private List<EmailAddress> customerEmailList = new ArrayList<EmailAddress>();
   private List<EmailAddress> companyEmailList = new ArrayList<EmailAddress>();
   /**
    * Holds the customer ID for sales orders and the vendor ID for purchase orders. It stays null
    * when no order was loaded, and then the messages about a missing default email are hidden.
    */
   private Integer custID;
   private Address defaultAddress;
   private String userName;
   private String orderNum;
   private String billName;
   private String customerPONum;
   private String shipName;
   private String vendorContact;
   /**
    * emailType picks the template in loadDefaultFile. defaultEmailType is the type the
    * default-address lookup asks for; a shipment changes it to 20 or 30 depending on the order it
    * ships.
    */
   private int emailType;
   private int defaultEmailType;
   private EVEManager eveManager;
   private DateFormat df = DateFormat.getDateInstance(DateFormat.LONG);
   /**
    * Decrypts the stored SMTP password when the message is sent.
    */
   private Encryptor encryptor = null;
   private boolean sendBccReceipt;
   private String sendBccAddress;
   /**
    * sendEmail compares this to "SecureTLS" and "SecureSSL". Any other value sends with neither.
    */
   private String secureEmail;
   private Component parentComponent;
   private String checkoutURL = "";
   private List<Carton> shipTrackingNums;
   private String shipCarrier;
   private UtilResourceBundle bundle;
   private String orderContact;
   /**
    * The contact and email stored on the order itself. When orderEmail is set it becomes the To
    * recipient instead of the looked-up default.
    */
   private String orderEmail;
		
   /**
    * Sends, or shows, an email with one attachment and no preset recipients.
    */
   public EmailClient(Component parentComponent, EVEManager eveManager, String filePath, String fileName, String orderNum, int emailType, boolean autoSend)
   {
	   this(parentComponent, eveManager, filePath, fileName, orderNum, emailType, autoSend, null);
   }
   
   /**
    * Passes null for filePath and fileName, so the attachment list starts empty.
    */
   public EmailClient(Component parentComponent, EVEManager eveManager, String orderNum, int emailType, boolean autoSend)
   {
	   this(parentComponent, eveManager, null, null, orderNum, emailType, autoSend, null);
   }
   
   /**
    * The main constructor, to which the other two public constructors delegate.
    */
   public EmailClient(Component parentComponent, EVEManager eveManager, String filePath, String fileName, String orderNum, int emailType, boolean autoSend, ArrayList<EmailAddress> emails)   
   {
      // The components must exist before the steps below write into the text fields.
      initComponents();
      bundle = new UtilResourceBundle();  
      encryptor = Encryptor.getInstance();

      setLocationRelativeTo(parentComponent);
      // An empty name means no attachment. The list then stays empty and setupEmailType skips its
      // rename.
      if(!Util.isEmpty(fileName))
      {
         this.fileName = fileName;
         attachedFiles.add(new Attachment(filePath, fileName));
      }
      this.eveManager = eveManager;
      this.orderNum = orderNum;
      this.parentComponent = parentComponent;
      this.emailType = emailType;
      this.defaultEmailType = emailType;
      // Must run before initClient, which reads the ID, default address and order email that this
      // sets.
      setupEmailType(emailType);
      initClient();
      // Given addresses replace the To text that initClient wrote. An empty list leaves that text,
      // because setEmails returns early.
      if (emails != null)
      {
    	  setEmails(txtTo, emails);
      }
      // With autoSend the frame stays hidden unless sending fails; sendEmail then makes it
      // visible.
      if (autoSend)
      {
         sendEmail();
      }
      else
      {
         setVisible(true);
      }
   }

   /**
    * Builds no components and loads no order; only the bundle is set. This lets replaceText be
    * driven through the setters.
    */
   protected EmailClient()
   {
      bundle = new UtilResourceBundle();  
   }
   
   
   
   
   /**
    * Writes each exported row's toString as one line of a temporary CSV file, then appends that
    * file to the attachments under the given name. An empty name adds nothing.
    */
   private void saveExport(EVEvent response, String fileName) 
   {

      if (Util.isEmpty(fileName))
      {
         return;
      }
      ArrayList exportedData =(ArrayList)response.getObject(KeyConst.EXPORT_DATA);
      File tempFile;
      try
      {
    	  // Create a temp file that has a unique file name
         tempFile = File.createTempFile("rep", ".csv");
         // The file is deleted when the JVM exits, so it still exists while the message is being
         // sent.
         tempFile.deleteOnExit();
      }
      catch (IOException e)
      {
         UtilGui.showMessageDialog(bundle.getString("sendEmail.cannotCreateReport.message"), bundle.getString("sendEmail.cannotCreateReport.title"), JOptionPane.ERROR_MESSAGE);
         return;
      }

      String selFile = tempFile.getAbsolutePath();
      try
      {
         // Both writers close before the file is attached, which flushes every row to disk.
         try(FileWriter fw = new FileWriter(tempFile); BufferedWriter bufWriter = new BufferedWriter(fw) )
         {
            Iterator iter = exportedData.iterator();
            while (iter.hasNext())
            {
               Object obj = iter.next();
               bufWriter.write(obj.toString());
               bufWriter.newLine();
            }
         }      
      }
      catch (Exception e) {
         LOGGER.log(Level.ERROR, e.getMessage(), e);
       }
      attachedFiles.add(new Attachment(selFile, fileName));
   }
   
   private String getCheckOutURL(SO so) 
   {
      String checkoutURL = "";
      try
      {
         checkoutURL = GoogleCheckout.getGoogleCheckoutURL(so);
      }
      catch (Exception e)
      {
         LOGGER.log(Level.ERROR, e.getMessage(), e);
      }
      return checkoutURL;
   }
   
   private void setupEmailType(int emailType)
   {
      // Reset so that a type with no order, or a failed lookup, leaves no default address.
      defaultAddress = null;
      
      switch (emailType)
      {
         case 20: // The order number passed to the constructor is the actual SO number, not the SO ID.
            if(orderNum == null)
            {
               break;
            }
            // The sales order is fetched by its number. Its bill-to and ship-to attention names
            // fill @BILLTONAME and @SHIPTONAME.
            EVEvent event = eveManager.createRequest("Sales Order", "getSODetails");
            event.add("num",orderNum);
            EVEvent response = eveManager.sendAndWait(event);
            SO so = response.getObject(KeyConst.SO_NEW, SO.class);
            so.setEveManager(eveManager);
            custID = so.getSoFpo().getCustomerId(); 
            customerPONum = so.getSoFpo().getCustomerPO();
            Address popupAddress = so.getBillTo();
               billName = popupAddress.getAttn();
               popupAddress = so.getShipTo();
               shipName = popupAddress.getAttn();
               
               // Matches the order's ship-to address against the customer's saved addresses. The
               // matching address's default email is used later.
               defaultAddress = findSOAddress(custID, popupAddress);
               // For example, order number 1042 gives SO1042.pdf. That name replaces the name of
               // the constructor's attachment, and the attachment keeps its path.
               fileName = "SO" + orderNum + ".pdf";
               if(!Util.isEmpty(attachedFiles))
               {
                  attachedFiles.set(0, new Attachment(attachedFiles.get(0).filePath, fileName));
               }
               checkoutURL = getCheckOutURL(so);
               orderContact = so.getSoFpo().getCustomerContact();
               orderEmail = so.getSoFpo().getEmail();
            break;
         case 30: // The order number passed to the constructor is the actual PO number, not the PO ID.
            if(orderNum == null)
            {
               break;
            }
            // The vendor fills the custID slot, so getDefaultEmail later asks with the vendor ID.
            PO po = PO.load(orderNum, eveManager);
            custID = po.getVendorID();
            vendorContact = po.getVendorContact();
            popupAddress = po.getCustomerAddress();
            shipName = popupAddress.getAttn();
            defaultAddress = findPOAddress(custID, po.getVendorAddress());
            // The contact is set to empty, so an order email goes out with an empty display name.
            orderContact = "";
            orderEmail = po.getPoFpo().getEmail();
            fileName = "PO" + orderNum + ".pdf";
            if(!Util.isEmpty(attachedFiles))
            {
               attachedFiles.set(0, new Attachment(attachedFiles.get(0).filePath,fileName));
            }
            // An unset property keeps attachCSV at true. Otherwise the text is parsed, and only
            // "true" (in any letter case) keeps it on.
            String attachSOFile = getCustomClientProperty(SystemPropertyConst.EMAIL_ATTACH_CSV.getName());
            if(!Util.isEmpty(attachSOFile))
            {
               attachCSV = Boolean.parseBoolean(getCustomClientProperty(SystemPropertyConst.EMAIL_ATTACH_CSV.getName()));
            }
            if(attachCSV)
            {
               // Asks the server to export this purchase order in the sales-order layout and
               // attaches the result as SalesOrder.csv.
               event = eveManager.createRequest("Part", "exportPartInfo");
               event.add(KeyConst.EXPORT_TYPE, IEUtil.getIETypeIDByBeanName("ExportPurchaseOrderAsSalesOrder", listModelMap));
               event.add("po ID", new int[]{po.getID()});
               saveExport(eveManager.sendAndWait(event), "SalesOrder.csv");
            }
            
            break;
         case 40: // The order number passed to the constructor is the actual ship number, not the ship ID.
            ShipFpo shipFPO;
            if(orderNum == null)
            {
               break;
            }
            // A failed lookup is logged and ends the case with no default address and no order
            // fields.
            try
            {
               event = eveManager.createRequest("Shipping", "getShipDetails");
               event.add("Ship to number", orderNum);
               response = eveManager.sendAndWait(event);

               shipFPO = response.getObject("ship record", ShipFpo.class);
               // Tracking numbers and carrier are known only when the reply includes the shipment.
               if(response.contains("shipment"))
               {
                  Shipment shipment = response.getObject("shipment", Shipment.class);
                  // The carrier name heads the @TRACKINGNUM text.
                  shipTrackingNums = shipment.getCartons();
                  shipCarrier = shipment.getCarrier();
               }
            }
            catch (Exception e)
            {
               LOGGER.log(Level.ERROR, e.getMessage(), e);
               break;
            }
            // The shipment's source order decides which order fields are loaded. defaultEmailType
            // takes that order's type, so the default lookup asks for a customer or a vendor.
            // emailType stays 40, which keeps the shipment template.
            if(shipFPO.getOrderTypeId() == OrderTypeConst.SO.getId())
            {
               defaultEmailType = 20;
               event = eveManager.createRequest("Sales Order", "getSODetails");
               event.add("soID",shipFPO.getSoId());
               response = eveManager.sendAndWait(event);
               
               so = response.getObject(KeyConst.SO_NEW, SO.class);
               so.setEveManager(eveManager);
               // Here the sales order is fetched by ID, so the number for @ORDERNUM comes from the
               // loaded order.
               orderNum = so.getSoFpo().getNum();
               customerPONum = so.getSoFpo().getCustomerPO();
               custID = so.getSoFpo().getCustomerId(); 
               popupAddress = so.getBillTo();
               billName = popupAddress.getAttn();
               popupAddress = so.getShipTo();
               shipName = popupAddress.getAttn();
               
               defaultAddress = findSOAddress(custID, popupAddress);
               orderContact = so.getSoFpo().getCustomerContact();
               orderEmail = so.getSoFpo().getEmail();
            }
            else if(shipFPO.getOrderTypeId() == OrderTypeConst.PO.getId())
            {
               defaultEmailType = 30;
               // Loaded by ID, unlike the purchase-order case above, which loads by number.
               po = PO.loadPO(shipFPO.getPoId(), eveManager);

               orderNum = po.getNumber();
               custID = po.getVendorID();
               vendorContact = po.getVendorContact();
               popupAddress = po.getCustomerAddress();
               shipName = popupAddress.getAttn();
               defaultAddress = findPOAddress(custID, po.getVendorAddress());
               orderContact = "";
               orderEmail = po.getPoFpo().getEmail();
            }
            break;
      }
   }

   /**
    * Asks the server for the customer's saved addresses. Returns the first one that UtilAddress
    * counts as a match for the order address, or null when none matches.
    */
   private Address findSOAddress(int customerID, Address soAddress)
   {
      EVEvent event = eveManager.createRequest("Customer", "getCustomerAddresses");
      event.add("customer ID", customerID);
      EVEvent results = eveManager.sendAndWait(event);
      ArrayList<Address> addressList = (ArrayList<Address>)results.getObject(KeyConst.ADDRESS);
      for (Address address : addressList)
      {
         if (UtilAddress.isAddressListMatch(soAddress, address))
         {
            return address;
         }
      }
      return null;
   }
   
   /**
    * The same search, over the vendor's saved addresses.
    */
   private Address findPOAddress(int vendorID, Address poAddress)
   {
      EVEvent event = eveManager.createRequest("Vendor", "getVendorAddresses");
      event.add("vendor ID",vendorID);
      EVEvent results = eveManager.sendAndWait(event);
      ArrayList<Address> addressList = (ArrayList<Address>)results.getObject(KeyConst.ADDRESS);
      for (Address address : addressList)
      {
         if (UtilAddress.isAddressListMatch(poAddress, address))
         {
            return address;
         }
      }
      return null;
   }
   
   /**
    * Turns an unset client property into empty text, so callers can test it with isEmpty or
    * length.
    */
   private String getCustomClientProperty(String key)
   {
      String custStr = ClientProperties.getProperty(key);
      if(custStr == null)
      {
         custStr = "";
      }
      return custStr;
   }
   
   /**
    * If an SMTP server is set in the client properties, every mail setting comes from the client
    * properties. Otherwise every mail setting comes from the server's system properties.
    */
   private void initClient()
   {
	  EmailAddress defaultCustomerAddress = null;
	  EmailAddress tempAddress = null;
	  
      setIconImage(new ImageIcon(getClass().getResource("/icon16/email/email_edit.png")).getImage());
      smtpServer = getCustomClientProperty(SystemPropertyConst.EMAIL_SMTP_SERVER.getName());
      if(smtpServer != null && smtpServer.length() > 0)
      {
         smtpPort = getCustomClientProperty(SystemPropertyConst.EMAIL_SMTP_PORT.getName());
         smtpUser = getCustomClientProperty(SystemPropertyConst.EMAIL_SMTP_USER.getName());
         smtpPw = getCustomClientProperty(SystemPropertyConst.EMAIL_SMTP_PW.getName());
         fromName = getCustomClientProperty(SystemPropertyConst.EMAIL_FROM_NAME.getName());
         fromEmail = getCustomClientProperty(SystemPropertyConst.EMAIL_FROM_EMAIL.getName());
         sendBccReceipt = Boolean.parseBoolean(getCustomClientProperty(SystemPropertyConst.EMAIL_BCC_SENT.getName()));
         sendBccAddress = getCustomClientProperty(SystemPropertyConst.EMAIL_BCC_ADDRESS.getName());
         secureEmail = getCustomClientProperty(SystemPropertyConst.EMAIL_SECURE.getName());
      }
      else
      {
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
      
      // Shows "name <address>", or the bare address when no sender name is set.
      if(fromName.length() > 0)
      {
         txtFrom.setText(fromName + " <" + fromEmail + ">");
      }
      else
      {
         txtFrom.setText(fromEmail);
      }
      updateAttachmentLabel();

      // The default email of the matched saved address comes first. The server's default for the
      // customer or vendor is used only when an ID is known and that address has none.
      tempAddress = getDefaultEmailAddress(defaultAddress);
      // Also fills the address book lists. With no ID loaded, the message about a missing default
      // is hidden.
      defaultCustomerAddress = getDefaultEmail(eveManager, custID,
            this.defaultEmailType, custID == null);
      if (custID != null && tempAddress == null)
      {
         tempAddress = defaultCustomerAddress;
      }
      
      // An email stored on the order wins over the looked-up default. At most one To recipient is
      // added here.
      if(!Util.isEmpty(orderEmail))
      {
         toEmailList.add(new EmailAddress(orderContact, orderEmail));
      }      
      else if(tempAddress != null)
      {
         toEmailList.add(tempAddress);   
      }
      if(!Util.isEmpty(toEmailList))
      {
         setEmails(txtTo, toEmailList);
      }
      // The footer names the product version. sendEmail appends it when the footer setting is on.
      footer = bundle.getString("email.footer", new Versioning().getVersionTitle());
      
      // The user's cached first and last names fill @USER.
      SysUserFPO user = (SysUserFPO)eveManager.getCacheFBData().getData(
            CacheListTypeConst.USER, eveManager.getUserCredentials()
                  .getUserID());
      userName = user.getFirstName() + " " + user.getLastName();
      // Runs last, because the template placeholders read the order and user fields set above.
      loadDefaultFile();
      
   }
   
  /**
   * Scans the address's information entries for emails flagged as default. If several are flagged,
   * the last one wins. Returns null for a null address or when no email is flagged.
   */
  protected static EmailAddress getDefaultEmailAddress(Address address)
  {
     EmailAddress email = null;
     if (address != null)
     {
         for (AddressInformation addressInformation : address.getAddressInformationList())
         {
            if (addressInformation.getType() == AddressInformationTypeConst.EMAIL)
            {
               if (addressInformation.isDefaultFlag())
               {
                  email = new EmailAddress(addressInformation.getName(), addressInformation.getData());
               }
            }
         }
      }
     return email;
  }
  
  /**
   * Joins the attachments' text forms with ", ". Two attachments give "X, Y" once the trailing
   * separator is cut; none gives empty text.
   */
  private void updateAttachmentLabel()
  {
     StringBuilder files = new StringBuilder();    
     
     for(Attachment attachment : attachedFiles)
     {
        files.append(attachment).append(", ");
     }
     // Skips the trim when there are no attachments, since the builder is then still empty.
     if(files.length() > 2)
     {
        files.delete(files.length() - 2, files.length());
     }
     lblAttachments.setText(files.toString());     
  }
  
  /**
   * Fills each placeholder found in the line from the current fields. A placeholder whose field is
   * null stays in the text. quoteReplacement makes a $ or \ inside a value count literally.
   */
  public String replaceText(String line)
  {
     if(line.contains("@ORDERNUM"))
     {
        if(orderNum != null)
        {
           line = line.replaceAll("@ORDERNUM",Matcher.quoteReplacement(orderNum));
        }
     }
     if(line.contains("@BILLTONAME"))
     {
        if(billName != null)
        {
           line = line.replaceAll("@BILLTONAME", Matcher.quoteReplacement(billName));
        }
        
     }
     if(line.contains("@SHIPTONAME"))
     {
        if(shipName != null)
        {
           line = line.replaceAll("@SHIPTONAME",Matcher.quoteReplacement(shipName));
        }
        
     }
     if(line.contains("@USER"))
     {
        if(userName != null)
        {
           line = line.replaceAll("@USER",Matcher.quoteReplacement(userName));
        }
        
     }
     if(line.contains("@VENDORCONTACT"))
     {
        if(vendorContact != null)
        {
           line = line.replaceAll("@VENDORCONTACT",Matcher.quoteReplacement(vendorContact));
        }
        
     }
     if(line.contains("@DATE"))
     {
        line = line.replaceAll("@DATE",df.format(new Date()));
     }
     
     if(line.contains("@CHECKOUTLINK"))
     {
         line = line.replaceAll("@CHECKOUTLINK", checkoutURL);
     }
     
     if (line.contains("@CUSTOMERPO"))
     {
        if (customerPONum != null)
        {
           line = line.replaceAll("@CUSTOMERPO", Matcher.quoteReplacement(customerPONum));
        }
     }
     
     // Builds a header line naming the carrier, then one line for each carton that has a tracking
     // number. When no carton has one, the placeholder is removed entirely.
     if(line.contains("@TRACKINGNUM"))
     {
         boolean hasTracking = false;
         StringBuilder replacementLine = new StringBuilder(bundle.getString("tracking.number.from")).append(" ").append(shipCarrier).append("\n");
         if(shipTrackingNums != null && !shipTrackingNums.isEmpty())
         {
            for(Carton carton : shipTrackingNums)
            {
               if(carton.getTrackingNum() != null && !carton.getTrackingNum().isEmpty())
               {
                  replacementLine.append(carton.getTrackingNum()).append("\n");
                  hasTracking = true;
               }
            }
         }
         if(hasTracking)
         {
            line = line.replaceAll("@TRACKINGNUM", Matcher.quoteReplacement(replacementLine.toString()));
         }
         else
         {
            line = line.replaceAll("@TRACKINGNUM", "");
         }
     }
     return line;
  }
  
  /**
   * These setters give placeholder values when no order is loaded here. They take effect on the
   * next call to replaceText.
   */
  public void setOrderNum(String orderNum)
  {
     this.orderNum = orderNum;
  }
  
  public void setShipName(String shipName)
  {
     this.shipName = shipName;
  }
  
  public void setBillName(String billName)
  {
     this.billName = billName;
  }
  
  public void setUserName(String userName)
  {
     this.userName = userName;
  }
  
  public void setVendorContact(String vendorContact)
  {
     this.vendorContact = vendorContact;
  }
  
  public void setCheckoutURL(String checkoutURL)
  {
     this.checkoutURL = checkoutURL;
  }
  
  public void setCustomerPoNum(String customerPoNum)
  {
     this.customerPONum = customerPoNum;
  }
  
  public void setShipTrackingNums(List<Carton> shipTrackingNums)
  {
     this.shipTrackingNums = shipTrackingNums;
  }
  
  public void setShipCarrier(String shipCarrier)
  {
     this.shipCarrier = shipCarrier;
  }
  
  /**
   * Picks the template path by email type. The client property is tried first, and the server
   * property when that is empty; for example, type 30 reads the PO template setting. Any other
   * type uses the generic template.
   */
  public void loadDefaultFile()
  {
     String file;
     switch(emailType)
     {
        case 20: // sales order
           file = getCustomClientProperty(SystemPropertyConst.EMAIL_SO_EMAIL.getName());
           if(Util.isEmpty(file))
           {
              file = SystemPropertyConst.EMAIL_SO_EMAIL.getString();
           }
           break;
        case 30: // purchase order
           file = getCustomClientProperty(SystemPropertyConst.EMAIL_PO_EMAIL.getName());
           if(Util.isEmpty(file))
           {
              file = SystemPropertyConst.EMAIL_PO_EMAIL.getString();
           }
           break;
        case 40: // shipment
           file = getCustomClientProperty(SystemPropertyConst.EMAIL_SHIP_EMAIL.getName());
           if(Util.isEmpty(file))
           {
              file = SystemPropertyConst.EMAIL_SHIP_EMAIL.getString();
           }
           break;
        default:
           file = getCustomClientProperty(SystemPropertyConst.EMAIL_GENERIC_EMAIL.getName());
           if(Util.isEmpty(file))
           {
              file = SystemPropertyConst.EMAIL_GENERIC_EMAIL.getString();
           }
           break;
     }
     loadFile(file);
  }
  
  /**
   * An empty path loads nothing. If the first line starts with the localized subject label, the
   * rest of that line becomes the subject. Every other line goes through replaceText into the
   * body, each ending with a newline.
   */
  public void loadFile(String messageFile)
  {
     if (Util.isEmpty(messageFile))
     {
        return;
     }

     StringBuilder message = new StringBuilder();
     try(FileReader fileReader = new FileReader(messageFile) )
     {
        try(BufferedReader reader = new BufferedReader(fileReader))
        {
           String line = reader.readLine();         
           // An empty file is reported with the not-found message.
           if(line == null)
           {
              UtilGui.showMessageDialog(bundle.getString("file.not.found.message", new Object[]{messageFile}), bundle.getString("file.error.title"), JOptionPane.ERROR_MESSAGE);
              return;
           }
           if(line.startsWith(bundle.getString("subject")))
           {
              // replaceFirst reads the subject label as a regular expression.
              txtSubject.setText(replaceText(line.replaceFirst(bundle.getString("subject"), "")));
           }
           else
           {
              message.append(replaceText(line)).append("\n");
           }
            
           while((line = reader.readLine()) != null)
           {
              message.append(replaceText(line)).append("\n");
           }
           messageTextArea.setText(message.toString());
        }
     }
     catch(Exception e)
     {
        // A missing or unreadable file is logged and reported, and the subject and body keep their
        // earlier text.
        LOGGER.log(Level.ERROR, e.getMessage(), e);
        UtilGui.showMessageDialog(bundle.getString("open.file.error.message", new Object[]{messageFile}), bundle.getString("file.error.title"), JOptionPane.ERROR_MESSAGE);
     }
  }

   /**
    * Pulls the String values from a list of recipient email addresses and
    * places them into an email address object.
    * 
    * @param sourceField
    *           A JTextField object containing recipient email addresses.
    * @param list
    *           The list to store the parsed email addresses in.
    * @return always true.
    */
   public boolean getEmails(JTextField sourceField, List<EmailAddress> list)
   {
      // Splits entries on ';' and skips blank ones. For example, "Ann <addr1>; addr2" gives the
      // pairs (Ann, addr1) and ("", addr2).
      String[] emailPairs = sourceField.getText().split(";");
      list.clear();
      for(String e : emailPairs)
      {
         if(e.trim().length() == 0)
         {
            continue;
         }

         String[] pair = e.split("<");
         EmailAddress tempAddress = new EmailAddress();

         if(pair.length == 2)
         {
            tempAddress.name = pair[0].trim();
            // The '>' becomes a space, which trim then drops.
            tempAddress.email = pair[1].replace('>', ' ').trim();
         }
         else if(pair.length == 1)
         {
            tempAddress.name = "";
            tempAddress.email = pair[0].trim();
         }

         list.add(tempAddress);
      }
      return true;
   }

   /**
    * Takes in a list of EmailAddress objects and formats them into a String to
    * be used for a text field.
    * 
    * @param list
    *           The list of addresses to be formatted into one string.
    * @param destField
    *           The destination Text Field to where the email address list will be
    *           stored. Basically, the value of "list" will be copied into
    *           "destField".
    */
   public void setEmails(JTextField destField, List<EmailAddress> list)
   {
      // An empty list leaves the field as it is. Otherwise each entry is written as "name <email>;
      // ", so an entry with an empty name starts with a space.
      if(list.isEmpty())
      {
         return;
      }
      destField.setText("");
      StringBuilder emails = new StringBuilder();
      for(EmailAddress emailAddress : list)
      {
         emails.append(emailAddress.name);
         emails.append(" <").append(emailAddress.email).append(">; ");
      }
      // Cuts the final "; " left by the loop. The early return above ensures there is at least one
      // entry to cut from.
      emails.delete(emails.length() - 2, emails.length());
      destField.setText(emails.toString());

   }
   
   /**
    * Retrieves a default email address as well as a full list of email
    * addresses from a customer.
    * 
    * @param eveManager
    *           EVEManager that can support a request for data to the server.
    * @param customerId
    *           The ID of the customer.
    * @param emailType
    *           The type of data type you want to retrieve a default email or
    *           email list for.
    * @param hideMessages
    *           If this flag is set, then no message will be thrown if there is
    *           no default email.
    * @return A default email address to send to if one exists. Otherwise, it
    *         will be null. This method will also load the customer and
    *         company email lists.
    */
   private EmailAddress getDefaultEmail(EVEManager eveManager,
         Integer customerId, int emailType, boolean hideMessages)
   {
      EmailAddress defaultEmail = null;
      
      String target = bundle.getString("email.customer");
      // The messages name the vendor for purchase orders and the customer for every other type.
      if (emailType == 30)
      {
         target = bundle.getString("email.vendor");
      }

      try
      {
         EVEvent emailRequest = eveManager.createRequest(
               "Util Module", "getEmailDefault");
         emailRequest.add("customerID", customerId);
         emailRequest.add("emailType", emailType);
         EVEvent emailResponse = eveManager.sendAndWait(emailRequest);
         
         // The customer list is refreshed only when a default came back. The company list below is
         // refreshed either way.
         if (emailResponse.contains("emailAddress"))
         {
            defaultEmail = new EmailAddress();
            defaultEmail.email = emailResponse.getString("emailAddress");
            String emailName = emailResponse.getString("emailName");
            // Commas and semicolons in the name become spaces, so the name cannot split an entry
            // in the ';'-separated recipient fields.
            emailName = emailName.replaceAll(",", " ");
            emailName = emailName.replaceAll(";", " ");
            defaultEmail.name = emailName;
            
            List<AddressInformation> customerList = emailResponse.getList("emailAddressList", AddressInformation.class);
            populateEmailList(customerList, customerEmailList);
         }
         else if (!hideMessages)
         {
            UtilGui.showMessageDialog(
                  bundle.getString("no.default.email.message", new Object[]{target}), bundle.getString("no.default.email.title"),
                  JOptionPane.ERROR_MESSAGE);
         }

         List<AddressInformation> companyList = emailResponse.getList("companyEmailAddressList", AddressInformation.class);
         populateEmailList(companyList, companyEmailList);
      }
      catch (Exception e)
      {
          // Any failure returns whatever default was built so far, and leaves each list as far as
          // it was filled.
          LOGGER.log(Level.ERROR, e.getMessage(), e);
         if (!hideMessages)
         {
            UtilGui.showMessageDialog(
                  bundle.getString("email.load.error.message", new Object[]{target}), bundle.getString("email.load.error.title"),
                  JOptionPane.ERROR_MESSAGE);
         }
      }
      return defaultEmail;
   }
   
   /**
    * Replaces the target list's contents. A null or empty reply leaves the list empty.
    */
   private void populateEmailList(List<AddressInformation> responseList, List<EmailAddress> emailList)
   {

      emailList.clear();
      if (!Util.isEmpty(responseList))
      {
         for (AddressInformation email : responseList)
         {
            emailList.add(new EmailAddress(email.getName(), email.getData()));
         }
      }
   }
   
   /**
    * The attachments dialog works on the current list. Only OK adopts the dialog's list; otherwise
    * the old list stays.
    */
   private void btnAttachmentsActionPerformed()
   {
     AttachmentsDialog attachDialog = new AttachmentsDialog(this,attachedFiles);
     attachDialog.setLocationRelativeTo(parentComponent);
     attachDialog.setVisible(true);
     if(attachDialog.getButtonPressed() == AttachmentsDialog.OK_BUTTON)
     {
        // The list is replaced, so entry 0 may no longer be the order report.
        attachedFiles = attachDialog.getAttachedFiles();
        updateAttachmentLabel();
     }
  }

   private void cancelButtonActionPerformed()
   {
      // Only Yes closes the frame; No keeps the draft open.
      if(UtilGui.showConfirmDialog(bundle.getString("cancel.email.message"),bundle.getString("cancel.email.title"), JOptionPane.YES_NO_OPTION) == JOptionPane.OK_OPTION)
      {
         this.dispose();
      }
   }
   
   /**
    * Builds and sends the message from the mail settings and the form fields. On success the frame
    * is disposed. On any failure the error is logged and shown, and the frame is made visible so
    * the user can correct it.
    */
   public void sendEmail()
   {
      try
      {
         MultiPartEmail email = new MultiPartEmail();
         email.setHostName(smtpServer);
         // A port that is not a number throws here, and the method ends in the error dialog.
         email.setSmtpPort(Integer.parseInt(smtpPort));
         // Authentication is set only when a user name is configured, using the decrypted stored
         // password.
         if (smtpUser.length() > 0)
            email.setAuthentication(smtpUser, encryptor.decrypt(smtpPw));
         // SecureSSL also uses the configured port as the SSL port.
         if (secureEmail.equals("SecureTLS"))
            email.setTLS(true);
         else if (secureEmail.equals("SecureSSL"))
         {
            email.setSSL(true);
            email.setSslSmtpPort(smtpPort);
         }
         // The text fields are the source of truth: whatever the user edited replaces the lists.
         getEmails(txtTo, toEmailList);
         getEmails(txtCc, ccEmailList);
         getEmails(txtBcc, bccEmailList);


         // With no recipient at all, nothing is sent and the frame is shown for editing.
         if (toEmailList.isEmpty() && ccEmailList.isEmpty() && bccEmailList.isEmpty())
         {
            UtilGui.showMessageDialog(
                  bundle.getString("valid.email.error.message"), 
                  bundle.getString("valid.email.error.title"),
                  JOptionPane.ERROR_MESSAGE);
            setVisible(true);
            return;
         }
         
         for(EmailAddress tempAddress : toEmailList)
         {
            email.addTo(tempAddress.email, tempAddress.name);
         }
         for(EmailAddress tempAddress : ccEmailList)
         {
            email.addCc(tempAddress.email, tempAddress.name);
         }
         for(EmailAddress tempAddress : bccEmailList)
         {
            email.addBcc(tempAddress.email, tempAddress.name);
         }

         // The sender gets a blind copy of the message. The extra Bcc setting may list several
         // addresses, split on commas or, failing that, on semicolons. A single address is added
         // under the sender's name.
         if(sendBccReceipt)
         {
            email.addBcc(fromEmail, fromName);
            if(!Util.isEmpty(sendBccAddress))
            {
               if(sendBccAddress.contains(","))
               {
                  String[] bccAddresses = sendBccAddress.split(",");
                  for(String address : bccAddresses)
                  {
                     email.addBcc(address);
                  }
               }
               else if(sendBccAddress.contains(";"))
               {
                  String[] bccAddresses = sendBccAddress.split(";");
                  for(String address : bccAddresses)
                  {
                     email.addBcc(address);
                  }
               }
               else
               {
                  email.addBcc(sendBccAddress, fromName);
               }
            }
         }

         // The sender is set after the recipients; its display name may be empty.
         email.setFrom(fromEmail, fromName);
         email.setSubject(txtSubject.getText());
         String emailMessage = messageTextArea.getText();
         // A body that starts with <html> is sent as an HTML part. The footer goes before a
         // closing </html> (7 characters) when there is one, and at the end otherwise.
         boolean isHtmlMessage = emailMessage.startsWith("<html>");
         // An empty body adds no text part, so only the attachments are sent.
         if (!Util.isEmpty(emailMessage))
         {
            if(isHtmlMessage)
            {
               if(SystemPropertyConst.EMAIL_ADD_FOOTER.getBoolean())
               {
                  String htmlFooter = "<br>" + footer;
                  
                  if(emailMessage.endsWith("</html>"))
                  {
                     emailMessage = emailMessage.substring(0, emailMessage.length() - 7) + htmlFooter + "</html>";
                  }
                  else
                  {
                     emailMessage += htmlFooter;
                  }
               }
               email.addPart(emailMessage, "text/html; charset=utf-8");
            }
            else
            {
               if(SystemPropertyConst.EMAIL_ADD_FOOTER.getBoolean())
               {
                  // For plain text the footer is appended directly, with no separator.
                  emailMessage += footer;   
               }
               email.setMsg(emailMessage);
            }
         }
         // Each attachment is read from its stored path and sent under its display name.
         for (Attachment attachmentInfo : attachedFiles) 
         {
            EmailAttachment attachment = new EmailAttachment();
            attachment.setPath(attachmentInfo.filePath);
            attachment.setDisposition(EmailAttachment.ATTACHMENT);
            attachment.setDescription(attachmentInfo.fileName);
            attachment.setName(attachmentInfo.fileName);
            email.attach(attachment);
         }
         
         // Reached only after every part was added without an exception.
         email.send();
      }
      catch (Exception e)
      {
          LOGGER.log(Level.ERROR, e.getMessage(), e);
         // Only an exception whose class is exactly IOException gets the report message. Every
         // other kind, subclasses included, gets the connection message.
         if (e.getClass().equals(IOException.class))
         {
            UtilGui.showMessageDialog(
                  bundle.getString("report.error.message"), 
                  bundle.getString("report.error.title"),
                  JOptionPane.ERROR_MESSAGE);
         }
         else
         {
            UtilGui.showMessageDialog(
                  bundle.getString("internet.error.message"), 
                  bundle.getString("internet.error.title"),
                  JOptionPane.ERROR_MESSAGE);
         }
         setVisible(true);
         return;
      }
      
      // Reached only after a successful send.
      this.dispose();
   }

   private void sendMailButtonActionPerformed()
   {
      sendEmail();
   }
   
   /**
    * Opens the address book and copies the chosen recipients back into the
    * To, Cc and Bcc fields when OK is pressed.
    */
   private void showEmailAddressBook(EmailAddressBookDialog.FieldConst fieldConst)
   {
      // The dialog receives the current text of all three fields, and on OK all three fields are
      // replaced.
      EmailAddressBookDialog dlgAddressBook = new EmailAddressBookDialog(fieldConst);
      dlgAddressBook.init(customerEmailList, companyEmailList, this.emailType, txtTo.getText(), txtCc.getText(), txtBcc.getText());
      dlgAddressBook.setVisible(true);
      messageTextArea.requestFocusInWindow();
    
      if (dlgAddressBook.isOkPressed())
      {
         txtTo.setText(dlgAddressBook.getToEmails());
         txtCc.setText(dlgAddressBook.getCcEmails());
         txtBcc.setText(dlgAddressBook.getBccEmails());
      }
   }

   /** This method is called
    *  from within the constructor to initialize the form.
    */
   private void initComponents() {

      // A local label bundle that hides the bundle field, which is still null while this runs.
      java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("email"); 
      mainToolBar = new FBSideToolbar();
      btnSend = new FBButton();
      btnCancel = new FBButton();
      jSeparator1 = new JSeparator();
      headerPanel = new JPanel();
      JLabel lblFrom = new JLabel();
      txtFrom = new FBTextField();
      btnTo = new JButton();
      txtTo = new FBTextField();
      btnCc = new JButton();
      txtCc = new FBTextField();
      btnBcc = new JButton();
      txtBcc = new FBTextField();
      JLabel lblSubject = new JLabel();
      txtSubject = new FBTextField();
      jSeparator2 = new JSeparator();
      bodyPanel = new JPanel();
      messageScrollPane = new JScrollPane();
      messageTextArea = new FBTextArea();
      jSeparator3 = new JSeparator();
      footerPanel = new JPanel();
      JLabel lblLabelAttachments = new JLabel();
      lblAttachments = new JLabel();
      btnAttachments = new FBButton();

      // Closing the window discards the draft without asking, unlike the Cancel button.
      setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
      setTitle(bundle.getString("this.title")); // NOI18N
      setName("this"); // NOI18N

      Container contentPane = getContentPane();
      contentPane.setLayout(new GridBagLayout());
      ((GridBagLayout) contentPane.getLayout()).rowHeights = new int[] {40, 0, 0, 0, 0, 0, 0};

      mainToolBar.setFloatable(false);
      mainToolBar.setRollover(true);
      mainToolBar.setOrientation(javax.swing.SwingConstants.HORIZONTAL);
      mainToolBar.setName("mainToolBar"); // NOI18N

      btnSend.setIcon(new ImageIcon(getClass().getResource("/icon16/email/email_go.png"))); // NOI18N
      btnSend.setText(bundle.getString("btnSend.text")); // NOI18N
      btnSend.setToolTipText(bundle.getString("btnSend.toolTipText")); // NOI18N
      btnSend.setHorizontalTextPosition(SwingConstants.CENTER);
      btnSend.setIconTextGap(1);
      btnSend.setMargin(new Insets(0, 2, 0, 2));
      btnSend.setMaximumSize(new Dimension(45, 35));
      btnSend.setMinimumSize(new Dimension(45, 35));
      btnSend.setPreferredSize(new Dimension(45, 35));
      btnSend.setVerticalTextPosition(SwingConstants.BOTTOM);
      btnSend.setButtonSize(new Dimension(60, 45));
      btnSend.setName("btnSend"); // NOI18N
      btnSend.addActionListener(new java.awt.event.ActionListener() {
         @Override
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            sendMailButtonActionPerformed();
         }
      });
      mainToolBar.add(btnSend);

      btnCancel.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/delete.png"))); // NOI18N
      btnCancel.setText(bundle.getString("btnCancel.text")); // NOI18N
      btnCancel.setToolTipText(bundle.getString("btnCancel.toolTipText")); // NOI18N
      btnCancel.setHorizontalTextPosition(SwingConstants.CENTER);
      btnCancel.setIconTextGap(1);
      btnCancel.setMargin(new Insets(0, 2, 0, 2));
      btnCancel.setMaximumSize(new Dimension(50, 35));
      btnCancel.setMinimumSize(new Dimension(50, 35));
      btnCancel.setPreferredSize(new Dimension(50, 35));
      btnCancel.setVerticalTextPosition(SwingConstants.BOTTOM);
      btnCancel.setButtonSize(new Dimension(60, 45));
      btnCancel.setName("btnCancel"); // NOI18N
      btnCancel.addActionListener(new java.awt.event.ActionListener() {
         @Override
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            cancelButtonActionPerformed();
         }
      });
      mainToolBar.add(btnCancel);

      // Row 0 holds the toolbar. The rows below it are separator, header, separator, body,
      // separator and footer, in that order.
      contentPane.add(mainToolBar, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

      jSeparator1.setName("jSeparator1"); // NOI18N
      contentPane.add(jSeparator1, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

      headerPanel.setName("headerPanel"); // NOI18N
      headerPanel.setLayout(new GridBagLayout());

      lblFrom.setText(bundle.getString("lblFrom.text")); // NOI18N
      lblFrom.setName("lblFrom"); // NOI18N
      headerPanel.add(lblFrom, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 15, 5), 0, 0));

      // The sender is for display only; it comes from the mail settings.
      txtFrom.setEnabled(false);
      txtFrom.setMinimumSize(new Dimension(500, 21));
      txtFrom.setPreferredSize(new Dimension(500, 21));
      txtFrom.setName("txtFrom"); // NOI18N
      headerPanel.add(txtFrom, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 0, 5, 10), 0, 0));

      btnTo.setText("To:");
      btnTo.setName("btnTo"); // NOI18N
      btnTo.addActionListener(new java.awt.event.ActionListener() {
         @Override
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            btnToActionPerformed();
         }
      });
      headerPanel.add(btnTo, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));

      txtTo.setMinimumSize(new Dimension(500, 21));
      txtTo.setPreferredSize(new Dimension(500, 21));
      txtTo.setName("txtTo"); // NOI18N
      headerPanel.add(txtTo, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 10), 0, 0));

      btnCc.setText("Cc:");
      btnCc.setName("btnCc"); // NOI18N
      btnCc.addActionListener(new java.awt.event.ActionListener() {
         @Override
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            btnCcActionPerformed();
         }
      });
      headerPanel.add(btnCc, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));

      txtCc.setMinimumSize(new Dimension(500, 21));
      txtCc.setPreferredSize(new Dimension(500, 21));
      txtCc.setName("txtCc"); // NOI18N
      headerPanel.add(txtCc, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 10), 0, 0));

      btnBcc.setText("Bcc:");
      btnBcc.setName("btnBcc"); // NOI18N
      btnBcc.addActionListener(new java.awt.event.ActionListener() {
         @Override
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            btnBccActionPerformed();
         }
      });
      headerPanel.add(btnBcc, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));

      txtBcc.setMinimumSize(new Dimension(500, 21));
      txtBcc.setPreferredSize(new Dimension(500, 21));
      txtBcc.setName("txtBcc"); // NOI18N
      headerPanel.add(txtBcc, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 10), 0, 0));

      lblSubject.setText(bundle.getString("lblSubject.text")); // NOI18N
      lblSubject.setName("lblSubject"); // NOI18N
      headerPanel.add(lblSubject, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 10, 5), 0, 0));

      txtSubject.setMinimumSize(new Dimension(500, 21));
      txtSubject.setPreferredSize(new Dimension(500, 21));
      txtSubject.setName("txtSubject"); // NOI18N
      headerPanel.add(txtSubject, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 10), 0, 0));

      contentPane.add(headerPanel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

      jSeparator2.setName("jSeparator2"); // NOI18N
      contentPane.add(jSeparator2, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

      bodyPanel.setMinimumSize(new Dimension(160, 360));
      bodyPanel.setName("bodyPanel"); // NOI18N
      bodyPanel.setLayout(new GridBagLayout());

      messageScrollPane.setName("messageScrollPane"); // NOI18N

      messageTextArea.setColumns(20);
      messageTextArea.setRows(20);
      messageTextArea.setMinimumSize(new Dimension(160, 360));
      messageTextArea.setName("messageTextArea"); // NOI18N
      messageScrollPane.setViewportView(messageTextArea);

      bodyPanel.add(messageScrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));

      // The body and footer rows both have vertical weight 1.0, so they share any extra height.
      contentPane.add(bodyPanel, new GridBagConstraints(0, 4, 1, 1, 0.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

      jSeparator3.setName("jSeparator3"); // NOI18N
      contentPane.add(jSeparator3, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

      footerPanel.setName("footerPanel"); // NOI18N
      footerPanel.setLayout(new GridBagLayout());

      lblLabelAttachments.setText(bundle.getString("lblLabelAttachments.text")); // NOI18N
      lblLabelAttachments.setName("lblLabelAttachments"); // NOI18N
      footerPanel.add(lblLabelAttachments, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 6, 0), 0, 0));

      lblAttachments.setFont(new Font("Tahoma", Font.BOLD, 11));
      lblAttachments.setText(bundle.getString("lblAttachments.text")); // NOI18N
      lblAttachments.setName("lblAttachments"); // NOI18N
      footerPanel.add(lblAttachments, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 2, 6, 0), 0, 0));

      btnAttachments.setIcon(new ImageIcon(getClass().getResource("/icon16/email/attach.png"))); // NOI18N
      btnAttachments.setToolTipText(bundle.getString("btnAttachments.toolTipText")); // NOI18N
      btnAttachments.setMargin(new Insets(2, 2, 2, 2));
      btnAttachments.setName("btnAttachments"); // NOI18N
      btnAttachments.setMaximumSize(new Dimension(22, 22));
      btnAttachments.setMinimumSize(new Dimension(22, 22));
      btnAttachments.setPreferredSize(new Dimension(22, 22));
      btnAttachments.addActionListener(new java.awt.event.ActionListener() {
         @Override
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            btnAttachmentsActionPerformed();
         }
      });
      footerPanel.add(btnAttachments, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(6, 2, 6, 6), 0, 0));

      contentPane.add(footerPanel, new GridBagConstraints(0, 6, 1, 1, 0.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

      // Fixed starting size. The constructor later moves the frame relative to its parent
      // component.
      setSize(545, 695);
      setLocationRelativeTo(getOwner());
   }

   /**
    * Each recipient button opens the address book on its own field.
    */
   private void btnToActionPerformed() {
      showEmailAddressBook(EmailAddressBookDialog.FieldConst.TO);
   }

   private void btnCcActionPerformed() {
      showEmailAddressBook(EmailAddressBookDialog.FieldConst.CC);
   }

   private void btnBccActionPerformed() {
      showEmailAddressBook(EmailAddressBookDialog.FieldConst.BCC);
   }

   // Variables declaration - do not modify
   private FBButton btnAttachments;
   private JPanel bodyPanel;
   private JButton btnBcc;
   private FBButton btnCancel;
   private JButton btnCc;
   private FBButton btnSend;
   private JButton btnTo;
   private JPanel footerPanel;
   private JPanel headerPanel;
   private JSeparator jSeparator1;
   private JSeparator jSeparator2;
   private JSeparator jSeparator3;
   private JLabel lblAttachments;
   private FBSideToolbar mainToolBar;
   private JScrollPane messageScrollPane;
   private FBTextArea messageTextArea;
   private FBTextField txtBcc;
   private FBTextField txtCc;
   private FBTextField txtFrom;
   private FBTextField txtSubject;
   private FBTextField txtTo;
   // End of variables declaration
}
