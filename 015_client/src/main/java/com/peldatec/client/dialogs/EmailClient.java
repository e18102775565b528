/*
 * Composes and sends an email about a sales order, purchase order or shipment in a Swing window. A
 * constructor stores the type and order number and loads the order's details into fields through
 * request and response events. It then reads mail settings from client properties or system
 * properties, fills the From and To fields, and loads a template file whose placeholder tokens are
 * filled from those fields. Sending reads the To, Cc and Bcc fields and builds a multipart MIME
 * message with the body and every attachment. The message goes out through an OAuth session when a
 * Google access token is present, and through plain SMTP with a decrypted password otherwise. The
 * window is disposed only after a successful send; a refused or failed send leaves it visible.
 */
package com.peldatec.client.dialogs;

import com.peldatec.client.EmailSettingsPanel;
import com.peldatec.client.GoogleConnectionDriver;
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
import com.dortevia.gui.util.UtilGui;
import com.dortevia.importexport.impl.IEUtil;
import com.dortevia.sdk.constants.OrderTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.accounts.AddressInformationTypeConst;
import com.dortevia.util.logging.FBLogger;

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

import javax.mail.AuthenticationFailedException;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Holds all the state for one email being composed. Fields filled while order details load serve
 * two uses: they fill the template placeholders in replaceText, and they choose the default
 * recipient in initClient.
 */
public class EmailClient extends javax.swing.JFrame implements EmailClientConst
{

	private final static String TEST_SMTP = "smtp.gmail.com";

	private final static String TEST_PORT = "465";

	private final static String TEST_USERNAME = "emailtest@mail.example";

	private final static String TEST_PW = "<TEST_PASSWORD>";

	/**
	 * Loaded once when the class is initialised and shared by all instances; setupPoEmail looks up
	 * the export type ID in it by bean name.
	 */
	private static DefaultListModel<String> listModelMap = IEUtil.getImportExportList("Export", false, false);

	/**
	 * Used only after an OAuth send fails authentication, to get a new access token.
	 */
	private String googleRefreshToken = "";

	/**
	 * Empty unless the settings supply a value; a non-empty token makes sendEmail take the OAuth
	 * path instead of plain SMTP.
	 */
	private String googleAccessToken = "";

	private String smtpServer;

	private String smtpPort;

	private String smtpUser;

	/**
	 * Held in the form Encryptor.decrypt accepts, and decrypted only at send time in
	 * sendEmailOther.
	 */
	private String smtpPw;

	private String fromEmail;

	private String fromName;

	/**
	 * Display name for the first attachment; the setup methods rename it per order, so order
	 * number 1001 gives SO-1001.pdf.
	 */
	private String fileName = "Report.pdf";

	/**
	 * Index 0, when present, is the file passed to the constructor. The setup methods overwrite
	 * that entry to rename it, so the order of entries matters. The attachments dialog may replace
	 * the whole list.
	 */
	private List<Attachment> attachedFiles = new ArrayList<>();

	private String footer;

	/**
	 * Starts true; only setupPoEmail reads it, after possibly replacing it from a system property.
	 */
	private boolean attachCsv = true;

	/**
	 * Customer and company lists both come from the getDefaultEmail reply and are passed to the
	 * address book dialog.
	 */
	private List<EmailAddress> customerEmailList = new ArrayList<>();

	private List<EmailAddress> companyEmailList = new ArrayList<>();

	/**
	 * Holds the customer ID for sales orders and the vendor ID for purchase orders. It stays null
	 * when no order details were loaded, and then initClient skips the server default email.
	 */
	private Integer custID;

	/**
	 * Address record matched to the order's ship-to or vendor address; null when no stored address
	 * matches.
	 */
	private AddressFpo defaultAddress;

	private String userName;

	private String orderNum;

	private String billName;

	private String customerPONum;

	private String shipName;

	private String vendorContact;

	/**
	 * Stays as passed to the constructor and picks the template in loadDefaultFile.
	 */
	private int emailType;

	/**
	 * Starts equal to emailType. A shipment email switches it to 20 or 30 to match the order
	 * behind the shipment, and this value is what getDefaultEmail sends to the server.
	 */
	private int defaultEmailType;

	private EVEManager eveManager;

	private DateFormat df = DateFormat.getDateInstance(DateFormat.LONG);

	private Encryptor encryptor;

	/**
	 * When true, buildMessage adds the sender and each semicolon-separated address in
	 * sendBccAddress as Bcc recipients.
	 */
	private boolean sendBccReceipt;

	private String sendBccAddress;

	/**
	 * Compared with SecureTLS and SecureSSL in sendEmailOther to choose the session security; any
	 * other value selects neither.
	 */
	private String secureEmail;

	private List<Carton> shipTrackingNums;

	private String shipCarrier;

	private String orderContact;

	/**
	 * When the order carries its own email, that address becomes the To recipient ahead of any
	 * address-book default.
	 */
	private String orderEmail;

	/**
	 * Creates a new instance of EmailClient
	 */
	public EmailClient(int emailType, boolean autoSend, String orderNum)
	{
		// Delegates with no attachment and no preset recipients.
		this(emailType, autoSend, orderNum, null, null, null);
	}

	public EmailClient(int emailType, boolean autoSend, String orderNum, String filePath, String fileName)
	{
		this(emailType, autoSend, orderNum, filePath, fileName, null);
	}

	/**
	 * Creates new form EmailClient
	 */
	public EmailClient(int emailType, boolean autoSend, String orderNum, String filePath, String fileName, List<EmailAddress> emails)
	{
		this();
		// The components must exist before initClient and loadFile write into the From, To and
		// Subject fields and the message area.
		initComponents();
		setLocationRelativeTo(UtilGui.getParentFrame());
		encryptor = Encryptor.getInstance();
		// A blank file name adds no attachment, so the setup methods find the list empty and skip
		// the rename.
		if (!Util.isEmpty(fileName))
		{
			this.fileName = fileName;
			attachedFiles.add(new Attachment(filePath, fileName));
		}
		eveManager = EVEManagerUtil.getEveManager();

		// These must be set before setupEmailType, which reads orderNum and may overwrite both it
		// and defaultEmailType.
		this.orderNum = orderNum;
		this.emailType = emailType;
		this.defaultEmailType = emailType;
		setupEmailType(emailType);
		// initClient reads custID, defaultAddress and orderEmail, which the setup step filled.
		initClient();

		// Preset recipients replace whatever initClient put in the To field. An empty list leaves
		// that field unchanged, because setEmails returns early.
		if (emails != null)
		{
			setEmails(txtTo, emails);
		}
		// With autoSend the window is not shown first; sendEmail shows it only if the send fails
		// or the message cannot be built.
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
	 * Sets nothing; the public constructors call it and then do all the set-up themselves.
	 */
	protected EmailClient()
	{
	}

	/**
	 * Writes the string form of each exported row as one line of a temporary .csv file, then adds
	 * that file as an attachment under the given display name. An empty name skips the export
	 * altogether.
	 */
	private void saveExport(EVEvent response, String fileName)
	{
		if (Util.isEmpty(fileName))
		{
			return;
		}
		File tempFile;
		try
		{
			tempFile = File.createTempFile("rep", ".csv");
			// The temporary file is removed when the JVM exits, because it is needed only until
			// the message is sent.
			tempFile.deleteOnExit();
		}
		catch (IOException e)
		{
			UtilGui.showMessageDialog("Cannot create the report.", "Report Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		String file = tempFile.getAbsolutePath();
		List<StringRowData> exportedData = response.getList(KeyConst.EXPORT_DATA, StringRowData.class);
		try (FileWriter fw = new FileWriter(tempFile); BufferedWriter bufWriter = new BufferedWriter(fw))
		{
			for (Object obj : exportedData)
			{
				bufWriter.write(obj.toString());
				bufWriter.newLine();
			}
		}
		catch (IOException e)
		{
			FBLogger.error(e.getMessage(), e);
		}
		attachedFiles.add(new Attachment(file, fileName));
	}

	/**
	 * Chooses the loader by type: 30 runs setupPoEmail, 20 setupSoEmail and 40 setupShipEmail. Any
	 * other type loads no order details and leaves custID null.
	 */
	private void setupEmailType(int emailType)
	{
		// Cleared so that an address from an earlier load is not kept when the new load finds no
		// match.
		defaultAddress = null;
		switch (emailType)
		{
			case 30 ->
			{
				setupPoEmail();
			}
			case 20 ->
			{
				setupSoEmail();
			}
			case 40 ->
			{
				setupShipEmail();
			}
		}
	}

	/**
	 * Loads the shipment by number and records its cartons and carrier. It then loads the sales or
	 * purchase order behind the shipment, so the recipient and placeholder fields are filled as
	 * they would be for an order email.
	 */
	private void setupShipEmail()
	{
		// With no number, only the first attachment is renamed, to Shipment.pdf.
		if (orderNum == null)
		{
			// no ship number passed
			fileName = "Shipment.pdf";
			if (!Util.isEmpty(attachedFiles))
			{
				attachedFiles.set(0, new Attachment(attachedFiles.get(0).filePath, fileName));
			}
			return;
		}
		EVEvent shipRequest = eveManager.createRequest(MethodConst.GET_SHIP_DETAILS);
		shipRequest.add("Ship to number", orderNum);
		EVEvent shipResponse = eveManager.sendAndWait(shipRequest);
		ShipFpo shipFpo = shipResponse.getObject("ship record", ShipFpo.class);

		// Cartons and carrier are set only when the reply holds a shipment; otherwise the
		// @TRACKINGNUM text lists no tracking numbers.
		if (shipResponse.contains("shipment"))
		{
			Shipment shipment = shipResponse.getObject("shipment", Shipment.class);
			shipTrackingNums = shipment.getCartons();
			shipCarrier = shipment.getCarrier();
		}

		// defaultEmailType follows the underlying order, so the server default email matches that
		// order type. emailType stays 40 and still picks the shipment template.
		if (shipFpo.getOrderTypeId() == OrderTypeConst.SO.getId())
		{
			defaultEmailType = 20;
			EVEvent soRequest = eveManager.createRequest(MethodConst.GET_SO_DETAILS);
			soRequest.add("soID", shipFpo.getSoId());
			// getSoDetails replaces orderNum with the sales order's number.
			getSoDetails(soRequest);
		}
		else if (shipFpo.getOrderTypeId() == OrderTypeConst.PO.getId())
		{
			defaultEmailType = 30;
			PO po = PO.loadPO(shipFpo.getPoId(), eveManager);
			getPoDetails(po);
		}
		// Uses the shipment's own number, so shipment 55 gives Shipment-55.pdf, even though
		// orderNum now holds the order number.
		fileName = "Shipment-" + shipFpo.getNum() + ".pdf";
		if (!Util.isEmpty(attachedFiles))
		{
			attachedFiles.set(0, new Attachment(attachedFiles.get(0).filePath, fileName));
		}
	}

	/**
	 * Loads the purchase order by number, fills the recipient fields, renames the first
	 * attachment, and may add a CSV export of the order.
	 */
	private void setupPoEmail()
	{
		if (orderNum == null)
		{
			return;
		}
		PO po = PO.load(orderNum, eveManager);
		getPoDetails(po);
		fileName = "PO-" + orderNum + ".pdf";
		if (!Util.isEmpty(attachedFiles))
		{
			attachedFiles.set(0, new Attachment(attachedFiles.get(0).filePath, fileName));
		}

		// When the property constant has a non-empty name, its boolean value replaces the default
		// of true.
		String attachSOFile = SystemPropertyConst.EMAIL_ATTACH_CSV.getName();
		if (!Util.isEmpty(attachSOFile))
		{
			attachCsv = SystemPropertyConst.EMAIL_ATTACH_CSV.getBoolean();
		}
		if (attachCsv)
		{
			// Requests an export in the format whose type ID is found by bean name in
			// listModelMap, passing the order ID as a one-element array.
			EVEvent csvRequest = eveManager.createRequest(MethodConst.EXPORT_PART_INFO);
			csvRequest.add(KeyConst.EXPORT_TYPE, IEUtil.getIETypeIDByBeanName("ExportPurchaseOrderAsSalesOrder", listModelMap));
			csvRequest.add("po ID", new int[] { po.getID() });
			// The rows in the reply are written to a temporary file, which is attached as
			// SalesOrder.csv.
			saveExport(eveManager.sendAndWait(csvRequest), "SalesOrder.csv");
		}
	}

	/**
	 * Requests sales order details by number; order 1001 names the attachment SO-1001.pdf.
	 */
	private void setupSoEmail()
	{
		if (orderNum == null)
		{
			return;
		}
		EVEvent soRequest = eveManager.createRequest(MethodConst.GET_SO_DETAILS);
		soRequest.add("num", orderNum);
		getSoDetails(soRequest);
		fileName = "SO-" + orderNum + ".pdf";
		if (!Util.isEmpty(attachedFiles))
		{
			attachedFiles.set(0, new Attachment(attachedFiles.get(0).filePath, fileName));
		}
	}

	/**
	 * Sends the prepared request, which may identify the order by number or by ID. It copies the
	 * order number, customer, customer PO number, bill-to and ship-to names, contact and email
	 * into fields. The matched customer address becomes defaultAddress for the recipient lookup.
	 */
	private void getSoDetails(EVEvent soRequest)
	{
		EVEvent soResponse = eveManager.sendAndWait(soRequest);
		SO so = soResponse.getObject(KeyConst.SO_NEW, SO.class);
		// The manager is set on the returned order before its accessors are used.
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

	/**
	 * custID receives the vendor ID here, and shipName comes from the customer address on the PO.
	 * orderContact is blanked, so a PO email address fills the To field with an empty name.
	 */
	private void getPoDetails(PO po)
	{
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
	 * Fetches every address of the customer and returns the first one that
	 * UtilAddress.isAddressListMatch pairs with the order's address, or null when none matches.
	 */
	private AddressFpo findSOAddress(int customerID, AddressFpo soAddress)
	{
		EVEvent event = eveManager.createRequest(MethodConst.CUSTOMER_ADDRESSES);
		event.add("customer ID", customerID);
		EVEvent results = eveManager.sendAndWait(event);
		List<AddressFpo> addressList = results.getList(KeyConst.ADDRESS, AddressFpo.class);
		for (AddressFpo address : addressList)
		{
			if (UtilAddress.isAddressListMatch(soAddress, address))
			{
				return address;
			}
		}
		return null;
	}

	/**
	 * Runs the same search over the vendor's addresses.
	 */
	private AddressFpo findPOAddress(int vendorID, AddressFpo poAddress)
	{
		EVEvent event = eveManager.createRequest(MethodConst.GET_VENDOR_ADDRESSES);
		event.add("vendor ID", vendorID);
		EVEvent results = eveManager.sendAndWait(event);
		List<AddressFpo> addressList = results.getList(KeyConst.ADDRESS, AddressFpo.class);
		for (AddressFpo address : addressList)
		{
			if (UtilAddress.isAddressListMatch(poAddress, address))
			{
				return address;
			}
		}
		return null;
	}

	/**
	 * Returns an empty string when the client property is absent, so callers test the result with
	 * Util.isEmpty.
	 */
	private String getClientProperty(String key)
	{
		return ClientProperties.getProperty(key, "");
	}

	/**
	 * Loads the mail settings, fills From and To, shows the attachment names, and reads the footer
	 * and the current user's name before loading the template. It must run after the order details
	 * are loaded, because the To address and the placeholders depend on them.
	 */
	private void initClient()
	{
		setIconImage(new ImageIcon(getClass().getResource("/side_toolbar/email_edit16.png")).getImage());
		smtpServer = getClientProperty(SystemPropertyConst.EMAIL_SMTP_SERVER.getName());
		// A non-empty client-side SMTP server means every mail setting comes from client
		// properties; otherwise every setting comes from system properties. The two sources are
		// never mixed.
		if (!Util.isEmpty(smtpServer))
		{
			googleRefreshToken = getClientProperty(SystemPropertyConst.GOOGLE_REFRESH_TOKEN.getName());
			googleAccessToken = getClientProperty(SystemPropertyConst.GOOGLE_ACCESS_TOKEN.getName());
			smtpPort = getClientProperty(SystemPropertyConst.EMAIL_SMTP_PORT.getName());
			smtpUser = getClientProperty(SystemPropertyConst.EMAIL_SMTP_USER.getName());
			smtpPw = getClientProperty(SystemPropertyConst.EMAIL_SMTP_PW.getName());
			fromName = getClientProperty(SystemPropertyConst.EMAIL_FROM_NAME.getName());
			fromEmail = getClientProperty(SystemPropertyConst.EMAIL_FROM_EMAIL.getName());
			// Any text other than true, in any letter case, gives false.
			sendBccReceipt = Boolean.parseBoolean(getClientProperty(SystemPropertyConst.EMAIL_BCC_SENT.getName()));
			sendBccAddress = getClientProperty(SystemPropertyConst.EMAIL_BCC_ADDRESS.getName());
			secureEmail = getClientProperty(SystemPropertyConst.EMAIL_SECURE.getName());
		}
		else
		{
			googleRefreshToken = SystemPropertyConst.GOOGLE_REFRESH_TOKEN.getString();
			googleAccessToken = SystemPropertyConst.GOOGLE_ACCESS_TOKEN.getString();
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
		// With a name, the From field shows Name <address>; otherwise it shows just the address.
		if (fromName.length() > 0)
		{
			txtFrom.setText(fromName + " <" + fromEmail + ">");
		}
		else
		{
			txtFrom.setText(fromEmail);
		}
		updateAttachmentLabel();
		// The default email on the matched order address comes first. The server default is
		// fetched in any case, because that call also fills the address book lists.
		EmailAddress tempAddress = getDefaultEmailAddress(defaultAddress);
		EmailAddress defaultCustomerAddress = getDefaultEmail(eveManager, custID, defaultEmailType);
		// The server default is used only when a customer or vendor ID is known and the matched
		// address gave no email.
		if (custID != null && tempAddress == null)
		{
			tempAddress = defaultCustomerAddress;
		}

		List<EmailAddress> toEmailList = new ArrayList<>();
		// The order's own email comes first and the chosen default second. If neither exists, the
		// To field is left as it is.
		if (!Util.isEmpty(orderEmail))
		{
			toEmailList.add(new EmailAddress(orderContact, orderEmail));
		}
		else if (tempAddress != null)
		{
			toEmailList.add(tempAddress);
		}
		if (!Util.isEmpty(toEmailList))
		{
			setEmails(txtTo, toEmailList);
		}
		footer = EmailSettingsPanel.getFooter();

		// The name used for @USER comes from the cached record of the logged-in user.
		SysUserFpo user = (SysUserFpo)CacheListType.USER.getFbData(eveManager.getUserCredentials().getUserId());
		userName = user.getFirstName() + " " + user.getLastName();

		// Loaded last, so placeholders see the user name and every order field.
		loadDefaultFile();

	}

	/**
	 * Scans the address's information entries for email entries flagged as default; when several
	 * are flagged, the last one is kept. Returns null for a null address or when no entry is
	 * flagged.
	 */
	protected static EmailAddress getDefaultEmailAddress(AddressFpo address)
	{
		EmailAddress email = null;
		if (address != null)
		{
			for (AddressInformationFpo addressInformation : address.getAddressInformationList())
			{
				if (addressInformation.getType() == AddressInformationTypeConst.EMAIL && addressInformation.isDefaultFlag())
				{
					email = new EmailAddress(addressInformation.getName(), addressInformation.getData());
				}
			}
		}
		return email;
	}

	/**
	 * Joins the string forms of the attachments with comma-space and drops the trailing separator,
	 * so two files show as A, B. An empty list sets an empty label.
	 */
	private void updateAttachmentLabel()
	{
		StringBuilder files = new StringBuilder();
		for (Attachment attachment : attachedFiles)
		{
			files.append(attachment).append(", ");
		}
		// More than two characters means at least one name was added together with its separator.
		if (files.length() > 2)
		{
			files.delete(files.length() - 2, files.length());
		}
		lblAttachments.setText(files.toString());
	}

	public String replaceText(String line)
	{
		if (line.contains("@ORDERNUM") && orderNum != null)
		{
			// quoteReplacement stops a $ or a backslash in the value from being read as a group
			// reference by replaceAll.
			line = line.replaceAll("@ORDERNUM", Matcher.quoteReplacement(orderNum));
		}
		if (line.contains("@BILLTONAME") && billName != null)
		{
			line = line.replaceAll("@BILLTONAME", Matcher.quoteReplacement(billName));
		}
		if (line.contains("@SHIPTONAME") && shipName != null)
		{
			line = line.replaceAll("@SHIPTONAME", Matcher.quoteReplacement(shipName));
		}
		if (line.contains("@USER") && userName != null)
		{
			line = line.replaceAll("@USER", Matcher.quoteReplacement(userName));
		}
		if (line.contains("@VENDORCONTACT") && vendorContact != null)
		{
			line = line.replaceAll("@VENDORCONTACT", Matcher.quoteReplacement(vendorContact));
		}
		if (line.contains("@DATE"))
		{
			line = line.replaceAll("@DATE", df.format(new Date()));
		}
		if (line.contains("@CUSTOMERPO") && customerPONum != null)
		{
			line = line.replaceAll("@CUSTOMERPO", Matcher.quoteReplacement(customerPONum));
		}
		// Builds a header line naming the carrier, then adds one line for each carton that has a
		// tracking number. With carrier X and cartons holding T1 and a blank, the text is the
		// header followed by T1. When no carton has a number, the token is removed.
		if (line.contains("@TRACKINGNUM"))
		{
			boolean hasTracking = false;
			StringBuilder replacementLine = new StringBuilder("Tracking Number(s) from: ").append(shipCarrier).append("\n");
			if (shipTrackingNums != null && !shipTrackingNums.isEmpty())
			{
				for (Carton carton : shipTrackingNums)
				{
					if (carton.getTrackingNum() != null && !carton.getTrackingNum().isEmpty())
					{
						replacementLine.append(carton.getTrackingNum()).append("\n");
						hasTracking = true;
					}
				}
			}
			if (hasTracking)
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
	 * These setters override placeholder fields; the change takes effect on the next replaceText
	 * call, such as a later loadFile.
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
	 * Picks the template path for emailType, trying the client property first and falling back to
	 * the system property when the client value is empty. Types other than 20, 30 and 40 use the
	 * generic template.
	 */
	public void loadDefaultFile()
	{
		String file;
		switch (emailType)
		{
			case 30 -> {
				file = getClientProperty(SystemPropertyConst.EMAIL_PO_EMAIL.getName());
				if (Util.isEmpty(file))
				{
					file = SystemPropertyConst.EMAIL_PO_EMAIL.getString();
				}
			}
			case 20 ->{
				file = getClientProperty(SystemPropertyConst.EMAIL_SO_EMAIL.getName());
				if (Util.isEmpty(file))
				{
					file = SystemPropertyConst.EMAIL_SO_EMAIL.getString();
				}
			}
			case 40 ->{
				file = getClientProperty(SystemPropertyConst.EMAIL_SHIP_EMAIL.getName());
				if (Util.isEmpty(file))
				{
					file = SystemPropertyConst.EMAIL_SHIP_EMAIL.getString();
				}
			}
			default -> {
				file = getClientProperty(SystemPropertyConst.EMAIL_GENERIC_EMAIL.getName());
				if (Util.isEmpty(file))
				{
					file = SystemPropertyConst.EMAIL_GENERIC_EMAIL.getString();
				}
			}
		}
		loadFile(file);
	}

	/**
	 * Reads the template line by line and passes each line through replaceText. A first line
	 * starting with SUBJECT: becomes the subject with that prefix removed; otherwise it starts the
	 * body. The body replaces the message area text, with each line ending in a newline.
	 */
	public void loadFile(String messageFile)
	{
		// An empty path leaves the subject and body untouched.
		if (Util.isEmpty(messageFile))
		{
			return;
		}
		StringBuilder message = new StringBuilder();
		String line;
		try (FileReader fileReader = new FileReader(messageFile); BufferedReader reader = new BufferedReader(fileReader))
		{
			line = reader.readLine();
			// A file with no lines is reported as not found, and the subject and body are left
			// unchanged.
			if (line == null)
			{
				UtilGui.showMessageDialog(String.format("File '%s' could not be found.", messageFile), "File Error", JOptionPane.ERROR_MESSAGE);
				return;
			}
			if (line.startsWith("SUBJECT:"))
			{
				// replaceFirst takes a regex, but this prefix contains no special characters, so
				// its single occurrence at the start is removed as written.
				txtSubject.setText(replaceText(line.replaceFirst("SUBJECT:", "")));
			}
			else
			{
				message.append(replaceText(line)).append("\n");
			}

			while ((line = reader.readLine()) != null)
			{
				message.append(replaceText(line)).append("\n");
			}
			messageTextArea.setText(message.toString());
		}
		catch (IOException e)
		{
			FBLogger.error(e.getMessage(), e);
			UtilGui.showMessageDialog(String.format("Could not open file '%s'.", messageFile), "File Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Parsing the field text is left to EmailSettingsPanel.getEmails.
	 */
	private List<EmailAddress> getEmails(JTextField sourceField)
	{
		String sourceText = sourceField.getText();
		return EmailSettingsPanel.getEmails(sourceText);
	}

	/**
	 * Writes each entry as name <address>, joined by semicolon-space, so two entries give A <a>; B
	 * <b>. An empty list returns before the field is cleared, so the field keeps its text.
	 */
	public void setEmails(JTextField destField, List<EmailAddress> list)
	{
		if (list.isEmpty())
		{
			return;
		}
		destField.setText("");
		StringBuilder emails = new StringBuilder();
		for (EmailAddress emailAddress : list)
		{
			emails.append(emailAddress.name).append(" <").append(emailAddress.email).append(">; ");
		}
		// Removes the final semicolon-space; the empty check above guarantees one exists.
		emails.delete(emails.length() - 2, emails.length());

		destField.setText(emails.toString());
	}

	/**
	 * Asks the server for the default email of the customer or vendor for the given type. The same
	 * reply carries the customer and company address lists, which refill the address book lists on
	 * every call.
	 */
	private EmailAddress getDefaultEmail(EVEManager eveManager, Integer customerId, int emailType)
	{
		EmailAddress defaultEmail = null;
		EVEvent emailRequest = eveManager.createRequest(MethodConst.GET_DEFAULT_EMAIL);
		emailRequest.add("customerID", customerId);
		emailRequest.add("emailType", emailType);
		EVEvent emailResponse = eveManager.sendAndWait(emailRequest);
		if (emailResponse.contains("emailAddress"))
		{
			defaultEmail = new EmailAddress();
			defaultEmail.email = emailResponse.getString("emailAddress");
			String emailName = emailResponse.getString("emailName");
			// Commas and semicolons in the name become spaces, because setEmails separates entries
			// with semicolons; Sales, East becomes Sales  East.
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
	 * Clears the target first, so it holds only the latest reply; a null or empty reply list
	 * leaves it empty.
	 */
	private void populateEmailList(List<AddressInformationFpo> responseList, List<EmailAddress> emailList)
	{
		emailList.clear();
		if (!Util.isEmpty(responseList))
		{
			for (AddressInformationFpo email : responseList)
			{
				emailList.add(new EmailAddress(email.getName(), email.getData()));
			}
		}
	}

	private void btnAttachmentsActionPerformed()
	{
		AttachmentsDialog attachDialog = new AttachmentsDialog(this, attachedFiles);
		attachDialog.setLocationRelativeTo(UtilGui.getParentFrame());
		attachDialog.setVisible(true);
		// The list is replaced and the label refreshed only when the dialog reports OK; otherwise
		// the previous attachments stay.
		if (attachDialog.getButtonPressed() == JOptionPane.OK_OPTION)
		{
			attachedFiles = attachDialog.getAttachedFiles();
			updateAttachmentLabel();
		}
	}

	private void cancelButtonActionPerformed()
	{
		// The window is disposed only after the user confirms; any other answer keeps the draft
		// open.
		if (UtilGui.showConfirmDialog("Delete unsent email?", "Cancel Send", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
		{
			dispose();
		}
	}

	/**
	 * Uses OAuth when an access token is present and plain SMTP otherwise. A false return means
	 * the message could not be built and its error was already shown; an exception is logged and
	 * shown through handleError. Both cases make the window visible, which matters for auto-send,
	 * where it was never shown.
	 */
	public void sendEmail()
	{
		if(!Util.isEmpty(googleAccessToken)) // google send
		{
			try
			{
				if (!sendEmailGoogle(googleAccessToken))
				{
					setVisible(true);
					return; // cancel the dispose because canceling the send
				}
			}
			catch (AuthenticationFailedException e)
			{
				// An expired Google token shows up as an authentication failure. The token is
				// refreshed and the send is retried once. The new token is saved only after that
				// retry succeeds. If the retry fails, it goes to handleError and the window is
				// kept open.
				try
				{
					googleAccessToken = GoogleConnectionDriver.refreshAccessToken(googleRefreshToken);
					sendEmailGoogle(googleAccessToken);
					saveAccessToken(googleAccessToken);
				}
				catch (Exception ex)
				{
					handleError(ex);
					setVisible(true);
					return;
				}
			}
			catch (Exception e)
			{
				handleError(e);
				setVisible(true);
				return;
			}
		}
		else
		{
			try
			{
				if (!sendEmailOther())
				{
					setVisible(true);
					return; // cancel the dispose because canceling the send
				}
			}
			catch (Exception e)
			{
				handleError(e);
				setVisible(true);
				return;
			}
		}
		// This is reached after a successful send. An error that has been shown, or a build
		// failure reported as a false return, keeps the window open.
		dispose();
	}

	/**
	 * Stores the refreshed token in the same place initClient read the settings from. That is
	 * client properties when a client SMTP server is set; otherwise it is the server's properties
	 * plus the local JVM system properties.
	 */
	private static void saveAccessToken(String googleAccessToken)
	{
		if(!Util.isEmpty(ClientProperties.getProperty(SystemPropertyConst.EMAIL_SMTP_SERVER.getName(), "")))
		{
			ClientProperties.setProperty(SystemPropertyConst.GOOGLE_ACCESS_TOKEN.getName(), googleAccessToken);
			ClientProperties.saveProperties();
		}
		else
		{
			HashMap<String, String> properties = new HashMap<>();
			properties.put(SystemPropertyConst.GOOGLE_ACCESS_TOKEN.getName(), googleAccessToken);
			EVEvent event = EVEManagerUtil.getEveManager().createRequest(MethodConst.SET_PROPERTIES);
			event.addObject("propertyList", properties);
			EVEManagerUtil.getEveManager().send(event);
			// Copies the same entries into the JVM system properties of this process.
			for (Map.Entry<String, String> entry : properties.entrySet())
			{
				System.setProperty(entry.getKey(), entry.getValue());
			}
		}
	}

	/**
	 * The port is parsed from text, so a blank or non-numeric port throws NumberFormatException,
	 * which sendEmail reports through handleError. Errors while building the message are shown
	 * here and returned as false.
	 */
	private boolean sendEmailOther() throws UnsupportedEncodingException, MessagingException
	{
		Session session = EmailSettingsPanel.createEmailSession(Integer.parseInt(smtpPort), secureEmail.equals("SecureTLS"), secureEmail.equals("SecureSSL"));
		MimeMessage message;
		try
		{
			message = buildMessage(session);
		}
		catch (FBException e)
		{
			UtilGui.showErrorMessageDialog(e.getMessage(), "Email Error");
			return false;
		}

		EmailSettingsPanel.sendEmail(session, message, smtpServer, smtpUser, encryptor.decrypt(smtpPw));
		return true;
	}

	/**
	 * Builds the message on an OAuth session and sends it with the account user and token. An
	 * AuthenticationFailedException propagates, so sendEmail can refresh the token and retry.
	 */
	private boolean sendEmailGoogle(String accessToken) throws FBException, MessagingException, UnsupportedEncodingException
	{
		Session session = EmailSettingsPanel.createOauthSession(Integer.parseInt(smtpPort));
		MimeMessage message;
		try
		{
			message = buildMessage(session);
		}
		catch (FBException e)
		{
			UtilGui.showErrorMessageDialog(e.getMessage(), "Email Error");
			return false;
		}

		GoogleConnectionDriver.sendGmail(smtpUser, accessToken, message);
		return true;
	}

	/**
	 * Reads recipients from the three fields; if all three are empty, an FBException asks for a
	 * valid email.
	 */
	private MimeMessage buildMessage(Session session) throws FBException, MessagingException, UnsupportedEncodingException
	{
		List<EmailAddress> toEmailList = getEmails(txtTo);
		List<EmailAddress> ccEmailList = getEmails(txtCc);
		List<EmailAddress> bccEmailList = getEmails(txtBcc);

		if (toEmailList.isEmpty() && ccEmailList.isEmpty() && bccEmailList.isEmpty())
		{
			throw new FBException("Please enter a valid email.");
		}
		MimeMessage message = new MimeMessage(session);
		// The sender name is passed to InternetAddress, which encodes it and may throw
		// UnsupportedEncodingException.
		message.setFrom(new InternetAddress(fromEmail, fromName));

		message.addRecipients(Message.RecipientType.TO, EmailSettingsPanel.getEmailAddresses(toEmailList));
		message.addRecipients(Message.RecipientType.CC, EmailSettingsPanel.getEmailAddresses(ccEmailList));
		message.addRecipients(Message.RecipientType.BCC, EmailSettingsPanel.getEmailAddresses(bccEmailList));

		// When receipts are on, the sender always gets a Bcc copy. Extra addresses are split on
		// semicolons and added without names.
		if (sendBccReceipt)
		{
			message.addRecipient(Message.RecipientType.BCC, EmailSettingsPanel.getEmailAddress(fromEmail, fromName));
			if (!Util.isEmpty(sendBccAddress))
			{
				String[] bccAddresses = sendBccAddress.split(";");
				for (String email : bccAddresses)
				{
					message.addRecipient(Message.RecipientType.BCC, EmailSettingsPanel.getEmailAddress(email, null));
				}
			}
		}

		message.setSubject(txtSubject.getText());

		String emailMessage = messageTextArea.getText();
		// HTML is the default type, so an empty body is sent as text/html.
		String contentType = "text/html; charset=utf8";
		if (!Util.isEmpty(emailMessage))
		{
			// A body starting with <html> stays HTML. The footer goes before a closing </html>
			// when there is one: <html>Hi</html> becomes <html>Hi, then the footer, then </html>.
			if (emailMessage.startsWith("<html>"))
			{
				if (SystemPropertyConst.EMAIL_ADD_FOOTER.getBoolean())
				{
					if (emailMessage.endsWith("</html>"))
					{
						// Seven is the length of </html>, which is cut off and added back after
						// the footer.
						emailMessage = emailMessage.substring(0, emailMessage.length() - 7) + footer + "</html>";
					}
					else
					{
						emailMessage += footer;
					}
				}
			}
			else
			{
				// Plain text bodies get the footer with each <br> turned into a newline, and the
				// type switches to text/plain.
				if (SystemPropertyConst.EMAIL_ADD_FOOTER.getBoolean())
				{
					emailMessage += footer.replace("<br>", "\n");
				}
				contentType = "text/plain; charset=utf8";
			}
		}
		MimeBodyPart messagePart = new MimeBodyPart();
		messagePart.setContent(emailMessage, contentType);

		Multipart multipart = new MimeMultipart();
		multipart.addBodyPart(messagePart);

		// Each attachment is read from its path. Any read failure stops the whole message with an
		// FBException naming the file, which the send methods show and return as false.
		for (Attachment attachmentInfo : attachedFiles)
		{
			MimeBodyPart filePart = new MimeBodyPart();
			try
			{
				filePart.attachFile(attachmentInfo.filePath);
			}
			catch (IOException e)
			{
				throw new FBException("Error attaching file: " + attachmentInfo.fileName + "\n" + e.getMessage(), e);
			}
			// The display name replaces the file's own name, so a temporary file is sent under a
			// name such as SalesOrder.csv.
			filePart.setFileName(attachmentInfo.fileName);
			multipart.addBodyPart(filePart);
		}

		message.setContent(multipart);
		return message;
	}

	/**
	 * Logs the exception, then shows its message, plus the cause's message on a new line, as HTML
	 * with each newline turned into <br>.
	 */
	private void handleError(Exception e)
	{
		FBLogger.error(e.getMessage(), e);
		String message = e.getMessage() + (e.getCause() != null ? "<br>" + e.getCause().getMessage() : "");
		UtilGui.showErrorMessageDialog(String.format("<html>%s</html>", message.replace("\n", "<br>")), "Email Error");
	}

	private void sendMailButtonActionPerformed()
	{
		sendEmail();
	}

	private void btnToActionPerformed()
	{
		showEmailAddressBook(EmailAddressBookDialog.FieldConst.TO);
	}

	private void btnCcActionPerformed()
	{
		showEmailAddressBook(EmailAddressBookDialog.FieldConst.CC);
	}

	private void btnBccActionPerformed()
	{
		showEmailAddressBook(EmailAddressBookDialog.FieldConst.BCC);
	}

	/**
	 * Passes the three current fields and both address lists to the dialog. On OK, all three
	 * fields are overwritten with its result, whichever field it was opened for.
	 */
	private void showEmailAddressBook(EmailAddressBookDialog.FieldConst fieldConst)
	{
		EmailAddressBookDialog dlgAddressBook = new EmailAddressBookDialog(fieldConst);
		dlgAddressBook.init(customerEmailList, companyEmailList, emailType, txtTo.getText(), txtCc.getText(), txtBcc.getText());
		dlgAddressBook.setVisible(true);
		messageTextArea.requestFocusInWindow();
		if (dlgAddressBook.isOkPressed())
		{
			txtTo.setText(dlgAddressBook.getToEmails());
			txtCc.setText(dlgAddressBook.getCcEmails());
			txtBcc.setText(dlgAddressBook.getBccEmails());
		}
	}

	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents()
	{
        // Lays out the frame as one GridBag column, rows 0 to 6: toolbar, separator, header
        // fields, separator, message body, separator, then the attachments footer.
        mainToolBar = new com.dortevia.gui.button.FBSideToolbar();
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

        // Closing the window disposes it without the confirmation that the Cancel button asks for.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Compose Email");
        setName("this"); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints;

        getContentPane().setLayout(new java.awt.GridBagLayout());

        ((java.awt.GridBagLayout)getContentPane().getLayout()).rowHeights = new int[] {40, 0, 0, 0, 0, 0, 0};

        mainToolBar.setFloatable(false);
        mainToolBar.setRollover(true);
        mainToolBar.setOrientation(javax.swing.SwingConstants.HORIZONTAL);
        mainToolBar.setName("mainToolBar"); // NOI18N

        btnSend.setIcon(new javax.swing.ImageIcon(getClass().getResource("/side_toolbar/send16.png"))); // NOI18N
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
        btnSend.addActionListener(evt -> sendMailButtonActionPerformed());
        mainToolBar.add(btnSend);

        btnCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/side_toolbar/delete_red16.png"))); // NOI18N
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
        btnCancel.addActionListener(evt -> cancelButtonActionPerformed());
        mainToolBar.add(btnCancel);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        getContentPane().add(mainToolBar, gridBagConstraints);

        jSeparator1.setName("jSeparator1"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        getContentPane().add(jSeparator1, gridBagConstraints);

        headerPanel.setName("headerPanel"); // NOI18N
        headerPanel.setLayout(new java.awt.GridBagLayout());

        lblFrom.setText("From:");
        lblFrom.setName("lblFrom"); // NOI18N
        headerPanel.add(lblFrom, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(10, 10, 15, 5), 0, 0));

        // The field is display only; the sender address comes from the settings, not from this
        // field.
        txtFrom.setEnabled(false);
        txtFrom.setMinimumSize(new java.awt.Dimension(500, 21));
        txtFrom.setPreferredSize(new java.awt.Dimension(500, 21));
        txtFrom.setName("txtFrom"); // NOI18N
        headerPanel.add(txtFrom, new java.awt.GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(10, 0, 5, 10), 0, 0));

        btnTo.setText("To:");
        btnTo.setName("btnTo"); // NOI18N
        btnTo.addActionListener(evt -> btnToActionPerformed());
        headerPanel.add(btnTo, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 5, 5, 5), 0, 0));

        txtTo.setMinimumSize(new java.awt.Dimension(500, 21));
        txtTo.setPreferredSize(new java.awt.Dimension(500, 21));
        txtTo.setName("txtTo"); // NOI18N
        headerPanel.add(txtTo, new java.awt.GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 5, 10), 0, 0));

        btnCc.setText("Cc:");
        btnCc.setName("btnCc"); // NOI18N
        btnCc.addActionListener(evt -> btnCcActionPerformed());
        headerPanel.add(btnCc, new java.awt.GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 5, 5, 5), 0, 0));

        txtCc.setMinimumSize(new java.awt.Dimension(500, 21));
        txtCc.setPreferredSize(new java.awt.Dimension(500, 21));
        txtCc.setName("txtCc"); // NOI18N
        headerPanel.add(txtCc, new java.awt.GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 5, 10), 0, 0));

        btnBcc.setText("Bcc:");
        btnBcc.setName("btnBcc"); // NOI18N
        btnBcc.addActionListener(evt -> btnBccActionPerformed());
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

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        getContentPane().add(headerPanel, gridBagConstraints);

        jSeparator2.setName("jSeparator2"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        getContentPane().add(jSeparator2, gridBagConstraints);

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

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        // The body and footer rows both have vertical weight 1, so they share any extra height.
        gridBagConstraints.weighty = 1.0;
        getContentPane().add(bodyPanel, gridBagConstraints);

        jSeparator3.setName("jSeparator3"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        getContentPane().add(jSeparator3, gridBagConstraints);

        footerPanel.setName("footerPanel"); // NOI18N
        footerPanel.setLayout(new java.awt.GridBagLayout());

        lblLabelAttachments.setText("Attachments:");
        lblLabelAttachments.setName("lblLabelAttachments"); // NOI18N
        footerPanel.add(lblLabelAttachments, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 6, 6, 0), 0, 0));

        lblAttachments.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        lblAttachments.setText("Files...");
        lblAttachments.setName("lblAttachments"); // NOI18N
        footerPanel.add(lblAttachments, new java.awt.GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(6, 2, 6, 0), 0, 0));

        btnAttachments.setIcon(new javax.swing.ImageIcon(getClass().getResource("/side_toolbar/attach16.png"))); // NOI18N
        btnAttachments.setToolTipText("Edit the email attachments");
        btnAttachments.setMargin(new java.awt.Insets(2, 2, 2, 2));
        btnAttachments.setName("btnAttachments"); // NOI18N
        btnAttachments.setMaximumSize(new java.awt.Dimension(22, 22));
        btnAttachments.setMinimumSize(new java.awt.Dimension(22, 22));
        btnAttachments.setPreferredSize(new java.awt.Dimension(22, 22));
        btnAttachments.addActionListener(evt -> btnAttachmentsActionPerformed());
        footerPanel.add(btnAttachments, new java.awt.GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.EAST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 2, 6, 6), 0, 0));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.weighty = 1.0;
        getContentPane().add(footerPanel, gridBagConstraints);

        setSize(545, 695);
        setLocationRelativeTo(getOwner());
    }// </editor-fold>//GEN-END:initComponents

	// Variables declaration - do not modify//GEN-BEGIN:variables
    private com.dortevia.gui.button.FBButton btnAttachments;
    private javax.swing.JButton btnBcc;
    private com.dortevia.gui.button.FBButton btnCancel;
    private javax.swing.JButton btnCc;
    private com.dortevia.gui.button.FBButton btnSend;
    private javax.swing.JButton btnTo;
    private javax.swing.JPanel bodyPanel;
    private javax.swing.JPanel footerPanel;
    private javax.swing.JPanel headerPanel;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JLabel lblAttachments;
    private com.dortevia.gui.button.FBSideToolbar mainToolBar;
    private javax.swing.JScrollPane messageScrollPane;
    private com.dortevia.gui.textfield.FBTextArea messageTextArea;
    private com.dortevia.gui.textfield.FBTextField txtBcc;
    private com.dortevia.gui.textfield.FBTextField txtCc;
    private com.dortevia.gui.textfield.FBTextField txtFrom;
    private com.dortevia.gui.textfield.FBTextField txtSubject;
    private com.dortevia.gui.textfield.FBTextField txtTo;
    // End of variables declaration//GEN-END:variables
}
