package com.peldatec.client.modules.mo;
import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.bom.data.BOMTypeRowData;
import com.peldatec.client.modules.location.data.LocationFBRowData;
import com.peldatec.client.modules.mo.data.WoCategoryRowTreeData;
import com.peldatec.client.modules.mo.panels.PnlMOItems;
import com.peldatec.common.swing.calendar.panels.AssignedUsersPanel;
import com.peldatec.common.swing.integrations.dropbox.DropboxPanel;
import com.peldatec.common.swing.mo.panels.MOSearchPanel;
import com.peldatec.common.swing.swingutil.FBEditableUrlLink;
import com.peldatec.common.swing.swingutil.MemoPanel;
import com.peldatec.common.swing.swingutil.PnlCustomFields;
import com.peldatec.common.swing.swingutil.RefreshTitlePanel;
import com.peldatec.common.swing.swingutil.parampanels.PPStringBOMNum;
import com.peldatec.common.swing.swingutil.parampanels.PPStringCustomerID;
import com.peldatec.common.swing.swingutil.parampanels.PPStringLocationGroupID;
import com.peldatec.common.swing.swingutil.parampanels.PPStringQBClassID;
import com.dortevia.fbo.wo.MO;
import com.dortevia.fbo.wo.MOItem;
import com.dortevia.fbo.wo.WO;
import com.dortevia.gui.button.FBMainToolbarButton;
import com.dortevia.gui.button.FBSideToolbar;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBConstComboBox;
import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.gui.combobox.FBTreeComboBox;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.panel.FBSplitPane;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTreeTable;
import com.dortevia.gui.textfield.FBLabel;
import com.dortevia.gui.textfield.FBLabelDate;
import com.dortevia.gui.textfield.FBLinkLabel;
import com.dortevia.gui.textfield.FBTextArea;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FBTextFieldInt;
import com.dortevia.gui.textfield.FBTextFieldPercent;
import com.dortevia.sdk.constants.pick.PriorityConst;
import com.jidesoft.swing.AutoResizingTextArea;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Comparator;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class MOModuleClient extends ClientModuleImpl {

	private FBSplitPane splMOSearch;

	private MOSearchPanel pnlMOSearch;

	private RefreshTitlePanel pnlTitle;

	private FBTabbedPane tabContent;

	private JPanel pnlGeneral;

	private FBTextField txtNumber;

	private FBComboBox<BOMTypeRowData> cboMOType;

	private FBLabel txtStatus;

	private FBDateComboBox cboDateScheduled;

	private FBTextFieldPercent txtComplete;

	private JButton btnCost;

	private PPStringLocationGroupID cboLocationGroup;

	private JLabel lblClass;

	private PPStringQBClassID pnlClass;

	private IconTitleBorderPanel pnlSO;

	private FBLinkLabel txtSONumber;

	private FBLabel txtSOCustomer;

	private FBLabel txtSODateScheduled;

	private FBLabel txtSOStatus;

	private AutoResizingTextArea txtSONote;

	private FBSideToolbarButton btnUnlinkSO;

	private FBTextFieldInt txtQAQty;

	private PPStringBOMNum cboQABOM;

	private FBSideToolbarButton btnWOAdd;

	/**
	 * Protected, unlike most fields here, so that subclasses can reach the work order table. The
	 * other protected edit fields below follow the same rule.
	 */
	protected FBTable tblWorkOrders;

	private FBSideToolbarButton btnWOStart;

	private FBSideToolbarButton btnPick;

	private FBSideToolbarButton btnWOFinish;

	private FBSideToolbarButton btnWODelete;

	private FBSideToolbarButton btnWOVoid;

	private JTextField txtWONumber;

	private JLabel lblCategory;

	private FBTreeComboBox<WoCategoryRowTreeData> cboCalCategory;

	protected FBTextFieldInt txtWOQty;

	private PPStringCustomerID pnlCustomer;

	protected FBDateComboBox cboWODateScheduled;

	private FBComboBox<LocationFBRowData> cboWOLocation;

	protected FBConstComboBox<PriorityConst> cboPriority;

	private JLabel lblWOClass;

	protected PPStringQBClassID pnlWOClass;

	private AssignedUsersPanel pnlAssignedUsers;

	protected FBTextArea txtWONotes;

	private FBLabelDate txtDateCreated;

	private FBLabel txtRevision;

	private FBLabelDate txtDateIssued;

	private FBLabel txtLastUser;

	private FBLabelDate txtDateFulfilled;

	private FBLabelDate txtDateLastModified;

	private FBEditableUrlLink urlLink;

	private FBTextArea txtNote;

	private PnlMOItems pnlMOItems;

	// -- Work Order tab --
	private JPanel pnlWODetails;

	private FBTreeTable tblWODetails;

	private FBSideToolbarButton btnItemAdd;

	private FBSideToolbarButton btnItemRemove;

	private FBSideToolbarButton btnItemUp;

	private FBSideToolbarButton btnItemDown;

	private FBSideToolbarButton btnCreateBom;

	private FBSideToolbarButton btnWoDetailsFinish;

	private MemoPanel pnlMemo;

	private PnlCustomFields pnlCustomFields;
	
	private DropboxPanel pnlDropbox;

	// -- Main Toolbar --
	private JToolBar mainToolBar;

	private FBMainToolbarButton btnNew;

	private FBMainToolbarButton btnIssue;

	private FBMainToolbarButton btnUnissue;

	private FBMainToolbarButton btnSave;

	private FBMainToolbarButton btnDelete;

	private FBMainToolbarButton btnCloseShort;

	private FBMainToolbarButton btnMoToPo;

	private FBMainToolbarButton btnQuickFulfill;

	private FBMainToolbarButton btnAutoMO;

	private FBMainToolbarButton btnDuplicate;

	private JPopupMenu moItemContextMenu;

	private JMenuItem menuItemWOAdd;

	private JMenuItem menuItemWOStart;

	private JMenuItem menuItemPick;

	private JMenuItem menuItemWOFinish;

	private JMenuItem menuItemWODelete;

	private JMenuItem menuItemWOVoid;

	private JPopupMenu popSearch;

	private JMenuItem mniIssue;

	private JMenuItem mniUnissue;

	/**
	 * Orders the work orders of one MO by the stage level of their MO item, highest first, then by
	 * work order number. Stage levels are read through the MO passed to the constructor, so build
	 * it with the MO that owns the work orders being sorted.
	 */
	private static class WOComparator implements Comparator<WO> {

		MO mo;

		/**
		 * The field keeps a reference to the MO, not a snapshot. Items added to it later are seen
		 * by later comparisons.
		 */
		public WOComparator(final MO newMO) {
			this.mo = newMO;
		}

		@Override
		public int compare(final WO first, final WO second) {

			// Each work order's MO item ID must resolve to an item of this MO, because the stage
			// level is read directly from the returned item.
			final MOItem firstItem = this.mo.getItem(first.getMoItemID());
			final MOItem secondItem = this.mo
					.getItem(second.getMoItemID());

			// Stage levels compare in reverse. A work order on a stage 3 item sorts before one on
			// a stage 1 item: first=3 and second=1 returns -1.
			if (firstItem.getStageLevel() < secondItem.getStageLevel()) {
				return 1;
			} else if (firstItem.getStageLevel() > secondItem.getStageLevel()) {
				return -1;
			}
			// Equal stage levels fall back to the natural order of getNum(). Two work orders with
			// the same stage level and number compare as equal.
			return first.getNum().compareTo(second.getNum());
		}
	}

	/**
	 * Builds the whole module screen: a search list on the left of a split pane and a tabbed
	 * editor on the right. Every component is created in the block below before any is configured
	 * or placed. A listener that fires during setup, such as the tab change listener when the
	 * first tab is added, therefore finds non-null fields, even though later components are not
	 * yet configured. Like all Swing construction it belongs on the event dispatch thread.
	 */
	protected void initComponents() {
		// getBundle throws MissingResourceException when the "mo" bundle is absent. Every
		// getString below does the same for a missing key, so a renamed key stops the whole screen
		// from being built.
		final java.util.ResourceBundle bundle = ResourceBundle
				.getBundle("mo");

		this.splMOSearch = new FBSplitPane();
		final JPanel pnlLeft = new JPanel();
		final IconTitleBorderPanel pnlSearchTitle = new IconTitleBorderPanel();
		final JPanel pnlSearch = new JPanel();
		final JPanel pnlSearchButtons = new JPanel();
		final JButton btnSearchView = new JButton();
		this.pnlMOSearch = new MOSearchPanel();
		final JPanel pnlRight = new JPanel();
		this.pnlTitle = new RefreshTitlePanel();
		final JPanel pnlContent = new JPanel();
		this.tabContent = new FBTabbedPane();
		this.pnlGeneral = new JPanel();
		final JLabel lblNumber = new JLabel();
		this.txtNumber = new FBTextField();
		final JLabel lblType = new JLabel();
		this.cboMOType = new FBComboBox<BOMTypeRowData>();
		final JLabel lblStatus = new JLabel();
		this.txtStatus = new FBLabel();
		final JLabel lblDateScheduled = new JLabel();
		this.cboDateScheduled = new FBDateComboBox();
		final JLabel lblComplete = new JLabel();
		this.txtComplete = new FBTextFieldPercent();
		this.btnCost = new JButton();
		final JLabel lblLocationGroup = new JLabel();
		this.cboLocationGroup = new PPStringLocationGroupID();
		this.lblClass = new JLabel();
		this.pnlClass = new PPStringQBClassID();
		this.pnlSO = new IconTitleBorderPanel();
		final JLabel lblSONumber = new JLabel();
		this.txtSONumber = new FBLinkLabel();
		final JLabel lblSOCustomer = new JLabel();
		this.txtSOCustomer = new FBLabel();
		final JLabel lblSODateScheduled = new JLabel();
		this.txtSODateScheduled = new FBLabel();
		final JLabel lblSOStatus = new JLabel();
		this.txtSOStatus = new FBLabel();
		final JLabel lblSONote = new JLabel();
		final JScrollPane scrSONote = new JScrollPane();
		this.txtSONote = new AutoResizingTextArea();
		this.btnUnlinkSO = new FBSideToolbarButton();
		final IconTitleBorderPanel pnlWorkOrders = new IconTitleBorderPanel();
		final JPanel pnlWorkOrderTable = new JPanel();
		final JPanel pnlQuickAdd = new JPanel();
		final JLabel lblQAQty = new JLabel();
		this.txtQAQty = new FBTextFieldInt();
		final JLabel lblQABOM = new JLabel();
		this.cboQABOM = new PPStringBOMNum();
		this.btnWOAdd = new FBSideToolbarButton();
		final JScrollPane scrWorkOrders = new JScrollPane();
		this.tblWorkOrders = new FBTable();
		final FBSideToolbar tbrWorkOrders = new FBSideToolbar();
		this.btnWOStart = new FBSideToolbarButton();
		this.btnPick = new FBSideToolbarButton();
		this.btnWOFinish = new FBSideToolbarButton();
		this.btnWODelete = new FBSideToolbarButton();
		this.btnWOVoid = new FBSideToolbarButton();
		final FBTabbedPane tabWOEdit = new FBTabbedPane();
		final JPanel pnlWOEditDetails = new JPanel();
		final JLabel lblWONumber = new JLabel();
		this.txtWONumber = new JTextField();
		this.lblCategory = new JLabel();
		this.cboCalCategory = new FBTreeComboBox<WoCategoryRowTreeData>();
		final JLabel lblWOQty = new JLabel();
		this.txtWOQty = new FBTextFieldInt();
		final JLabel lblWOCustomer = new JLabel();
		this.pnlCustomer = new PPStringCustomerID();
		final JLabel lblWODateScheduled = new JLabel();
		this.cboWODateScheduled = new FBDateComboBox();
		final JLabel lblWOLocation = new JLabel();
		this.cboWOLocation = new FBComboBox<LocationFBRowData>();
		final JLabel lblPriority = new JLabel();
		this.cboPriority = new FBConstComboBox<>();
		this.lblWOClass = new JLabel();
		this.pnlWOClass = new PPStringQBClassID();
		this.pnlAssignedUsers = new AssignedUsersPanel();
		final JPanel pnlWONotes = new JPanel();
		final JScrollPane scrollPane1 = new JScrollPane();
		this.txtWONotes = new FBTextArea();
		final JPanel pnlDetails = new JPanel();
		final IconTitleBorderPanel iconTitleBorderPanel1 = new IconTitleBorderPanel();
		final JPanel panel1 = new JPanel();
		final JLabel lblDateCreated = new JLabel();
		this.txtDateCreated = new FBLabelDate();
		final JLabel lblRevision = new JLabel();
		this.txtRevision = new FBLabel();
		final JLabel lblDateIssued = new JLabel();
		this.txtDateIssued = new FBLabelDate();
		final JLabel lblLastUser = new JLabel();
		this.txtLastUser = new FBLabel();
		final JLabel lblDateFulfilled = new JLabel();
		this.txtDateFulfilled = new FBLabelDate();
		final JLabel lblDateLastModified = new JLabel();
		this.txtDateLastModified = new FBLabelDate();
		this.urlLink = new FBEditableUrlLink();
		final IconTitleBorderPanel pnlNote = new IconTitleBorderPanel();
		final JScrollPane scrNote = new JScrollPane();
		this.txtNote = new FBTextArea();
		this.pnlMOItems = new PnlMOItems();
		this.pnlWODetails = new JPanel();
		final JScrollPane scrWODetails = new JScrollPane();
		this.tblWODetails = new FBTreeTable();
		final FBSideToolbar tbrItemConfig = new FBSideToolbar();
		this.btnItemAdd = new FBSideToolbarButton();
		this.btnItemRemove = new FBSideToolbarButton();
		this.btnItemUp = new FBSideToolbarButton();
		this.btnItemDown = new FBSideToolbarButton();
		this.btnCreateBom = new FBSideToolbarButton();
		this.btnWoDetailsFinish = new FBSideToolbarButton();
		final JPanel pnlTabMemo = new JPanel();
		this.pnlMemo = new MemoPanel();
		final JPanel pnlTabCustomFields = new JPanel();
		// The module passes itself in before this method finishes. Fields created after this line,
		// from pnlDropbox onwards, are still null while the PnlCustomFields constructor runs.
		this.pnlCustomFields = new PnlCustomFields(this);
		this.pnlDropbox = new DropboxPanel();
		this.mainToolBar = new JToolBar();
		this.btnNew = new FBMainToolbarButton();
		this.btnIssue = new FBMainToolbarButton();
		this.btnUnissue = new FBMainToolbarButton();
		this.btnSave = new FBMainToolbarButton();
		this.btnDelete = new FBMainToolbarButton();
		this.btnCloseShort = new FBMainToolbarButton();
		final JSeparator jSeparator1 = new JSeparator();
		this.btnMoToPo = new FBMainToolbarButton();
		this.btnQuickFulfill = new FBMainToolbarButton();
		this.btnAutoMO = new FBMainToolbarButton();
		this.btnDuplicate = new FBMainToolbarButton();
		this.moItemContextMenu = new JPopupMenu();
		this.menuItemWOAdd = new JMenuItem();
		this.menuItemWOStart = new JMenuItem();
		this.menuItemPick = new JMenuItem();
		this.menuItemWOFinish = new JMenuItem();
		this.menuItemWODelete = new JMenuItem();
		this.menuItemWOVoid = new JMenuItem();
		this.popSearch = new JPopupMenu();
		this.mniIssue = new JMenuItem();
		this.mniUnissue = new JMenuItem();

		this.setName("MOModuleClient"); // NOI18N
		this.setLayout(new BorderLayout());

		this.splMOSearch.setBorder(null);
		// The search list starts 220 pixels wide. The one-touch arrows can collapse either side
		// completely.
		this.splMOSearch.setDividerLocation(220);
		this.splMOSearch.setOneTouchExpandable(true);
		this.splMOSearch.setFocusable(false);
		this.splMOSearch.setName("splMOSearch"); // NOI18N

		// A 1 x 1 minimum lets the divider be dragged almost to either edge, since JSplitPane
		// stops the divider at each side's minimum size. pnlRight gets the same minimum below.
		pnlLeft.setMinimumSize(new java.awt.Dimension(1, 1));
		pnlLeft.setName("TOSearchPanel"); // NOI18N
		pnlLeft.setLayout(new BorderLayout());

		pnlSearchTitle.setTitle(bundle
				.getString("MOModuleClient.pnlSearchTitle.title")); // NOI18N
		pnlSearchTitle
				.setType(IconTitleBorderPanel.IconConst.Search);
		pnlSearchTitle.setName("pnlSearchTitle"); // NOI18N
		// Each weight array has one more entry than the grid uses, so GridBagLayout adds an empty
		// trailing column and row. Their 1.0E-4 weight matters only when every real entry is 0.
		// The empty track then takes all spare space, and the content stays at the top left
		// instead of being centred. Here the real weights are 1.0, so the search panel takes 1.0 /
		// 1.0001 of the spare room, practically all of it.
		pnlSearchTitle.setLayout(new GridBagLayout());
		((GridBagLayout) pnlSearchTitle.getLayout()).columnWidths = new int[] {
				0, 0 };
		((GridBagLayout) pnlSearchTitle.getLayout()).rowHeights = new int[] { 0,
				0 };
		((GridBagLayout) pnlSearchTitle.getLayout()).columnWeights = new double[] {
				1.0, 1.0E-4 };
		((GridBagLayout) pnlSearchTitle.getLayout()).rowWeights = new double[] {
				1.0, 1.0E-4 };

		pnlSearch.setName("TOSearchPanel"); // NOI18N
		pnlSearch.setLayout(new BorderLayout());

		pnlSearchButtons.setBorder(null);
		pnlSearchButtons.setName("TOSearchButtonsPanel"); // NOI18N
		pnlSearchButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));

		// Only the first character of the mnemonic entry is used. The entry must not be empty, or
		// charAt(0) throws.
		btnSearchView.setMnemonic(bundle.getString(
				"MOModuleClient.btnSearchView.mnemonic").charAt(0)); // NOI18N
		btnSearchView.setText(bundle
				.getString("MOModuleClient.btnSearchView.text")); // NOI18N
		btnSearchView
				.setToolTipText(bundle
						.getString("MOModuleClient.btnSearchView.toolTipText")); // NOI18N
		btnSearchView.setName("btnSearchView"); // NOI18N
		btnSearchView.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				MOModuleClient.this.btnSearchViewActionPerformed();
			}
		});
		pnlSearchButtons.add(btnSearchView);

		pnlSearch.add(pnlSearchButtons, java.awt.BorderLayout.SOUTH);

		this.pnlMOSearch.setName("pnlTOSearch"); // NOI18N
		this.pnlMOSearch.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(final java.awt.event.MouseEvent evt) {
				MOModuleClient.this.pnlMOSearchMouseClicked(evt);
			}
		});
		pnlSearch.add(this.pnlMOSearch, java.awt.BorderLayout.CENTER);

		// Anchor 10 is GridBagConstraints.CENTER and fill 1 is BOTH. The same raw numbers recur
		// below, with 17 (WEST), 13 (EAST), 11 (NORTH), 2 (HORIZONTAL) and 3 (VERTICAL). Cell
		// weights are 0 almost everywhere, so resizing comes from the layouts' weight arrays,
		// which replace a column's or row's weight only when they are larger.
		pnlSearchTitle.add(pnlSearch, new GridBagConstraints(0,// gridx
				0, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 0, 0), // insets
				0, 0));

		pnlLeft.add(pnlSearchTitle, java.awt.BorderLayout.CENTER);

		this.splMOSearch.setLeftComponent(pnlLeft);

		pnlRight.setMinimumSize(new java.awt.Dimension(1, 1));
		pnlRight.setName("TOMainPanel"); // NOI18N
		pnlRight.setLayout(new BorderLayout());

		this.pnlTitle.setBorder(new EtchedBorder());
		this.pnlTitle.setName("TOTitlePanel"); // NOI18N
		// getResource returns null for a path that is not on the classpath, and the ImageIcon URL
		// constructor then throws. Every icon path in this method must therefore exist as a
		// resource.
		this.pnlTitle.setModuleIcon(new ImageIcon(this.getClass()
				.getResource("/module/manufactureorder32.png"))); // NOI18N
		this.pnlTitle.setModuleTitle(bundle
				.getString("MoModuleTitle")); // NOI18N
		pnlRight.add(this.pnlTitle, java.awt.BorderLayout.NORTH);

		pnlContent.setName("pnlContent"); // NOI18N
		pnlContent.setLayout(new BorderLayout());

		this.tabContent.setName("TOTabs"); // NOI18N
		// Preferred 609 x 600 sets the starting size of the tab area. pnlGeneral below asks for
		// 605 x 300 inside it.
		this.tabContent.setPreferredSize(new java.awt.Dimension(609, 600));
		this.tabContent.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(final javax.swing.event.ChangeEvent evt) {
				MOModuleClient.this.tabContentStateChanged();
			}
		});

		this.pnlGeneral.setName("TOGeneralTab"); // NOI18N
		this.pnlGeneral.setBorder(new EmptyBorder(5, 5, 5, 5));
		this.pnlGeneral.setOpaque(false);
		this.pnlGeneral
				.setPreferredSize(new java.awt.Dimension(605, 300));
		// Spare width goes to column 1 and column 3 in the ratio 1.0 : 0.2. For example, 120 extra
		// pixels give 100 to column 1 and 20 to column 3, and column 3 is never narrower than 105.
		// Only row 4, the work order panel, takes spare height, so rows 0 to 3 keep their
		// preferred height.
		this.pnlGeneral.setLayout(new GridBagLayout());
		((GridBagLayout) this.pnlGeneral.getLayout()).columnWidths = new int[] {
				0, 0, 0, 105, 0, 0 };
		((GridBagLayout) this.pnlGeneral.getLayout()).columnWeights = new double[] {
				0.0, 1.0, 0.0, 0.19999999999999998, 0.0, 0.0 };
		((GridBagLayout) this.pnlGeneral.getLayout()).rowWeights = new double[] {
				0.0, 0.0, 0.0, 0.0, 1.0 };

		lblNumber.setText(bundle.getString("MOModuleClient.lblNumber.text")); // NOI18N
		// Clears only the BOLD bit and keeps the other style bits. For example, BOLD|ITALIC (3)
		// becomes ITALIC (2). Only this label is made non-bold.
		lblNumber.setFont(lblNumber.getFont().deriveFont(
				lblNumber.getFont().getStyle() & ~java.awt.Font.BOLD));
		lblNumber.setName("lblNumber"); // NOI18N
		// Insets run top, left, bottom, right. (0, 0, 5, 5) leaves a 5-pixel gap to the right of
		// and below each cell. Cells in the last column, such as txtStatus, drop the right gap to
		// 0.
		this.pnlGeneral.add(lblNumber, new GridBagConstraints(0, // gridx
				0, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 5), // insets
				0, 0));

		// The MO number accepts at most 25 characters.
		this.txtNumber.setMaxCharacters(25);
		this.txtNumber.setName("txtNumber"); // NOI18N
		this.pnlGeneral.add(this.txtNumber, new GridBagConstraints(1, // gridx
				0, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 5), // insets
				0, 0));

		lblType.setText(bundle.getString("MOModuleClient.lblType.text")); // NOI18N
		lblType.setName("lblType"); // NOI18N
		this.pnlGeneral.add(lblType, new GridBagConstraints(2, // gridx
				0, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 5), // insets
				0, 0));

		this.cboMOType.setName("cboMOType"); // NOI18N
		this.pnlGeneral.add(this.cboMOType, new GridBagConstraints(3, // gridx
				0, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 5), // insets
				0, 0));

		lblStatus.setText(bundle.getString("MOModuleClient.lblStatus.text")); // NOI18N
		lblStatus.setName("lblStatus"); // NOI18N
		this.pnlGeneral.add(lblStatus, new GridBagConstraints(4, // gridx
				0, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 5), // insets
				0, 0));

		// Style 1 is Font.BOLD. If "Open Sans" is not installed, Java substitutes its default
		// logical font with the same style and size.
		this.txtStatus.setFont(new java.awt.Font("Open Sans", 1, 12)); // NOI18N
		this.txtStatus.setMinimumSize(new java.awt.Dimension(100, 20));
		this.txtStatus
				.setPreferredSize(new java.awt.Dimension(100, 20));
		this.txtStatus.setEditable(false);
		this.txtStatus.setName("txtStatus"); // NOI18N
		this.pnlGeneral.add(this.txtStatus, new GridBagConstraints(5, // gridx
				0, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 0), // insets
				0, 0));

		lblDateScheduled.setText(bundle
				.getString("MOModuleClient.lblDateScheduled.text")); // NOI18N
		lblDateScheduled.setName("lblDateScheduled"); // NOI18N
		this.pnlGeneral.add(lblDateScheduled, new GridBagConstraints(0, // gridx
				1, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 5), // insets
				0, 0));

		this.cboDateScheduled.setName("cboDateScheduled"); // NOI18N
		this.cboDateScheduled.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				MOModuleClient.this.cboDateScheduledActionPerformed();
			}
		});
		this.pnlGeneral.add(this.cboDateScheduled, new GridBagConstraints(1, // gridx
				1, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 5), // insets
				0, 0));

		lblComplete.setText(bundle
				.getString("MOModuleClient.lblComplete.text")); // NOI18N
		lblComplete
				.setToolTipText(bundle
						.getString("MOModuleClient.lblComplete.toolTipText")); // NOI18N
		lblComplete.setName("lblComplete"); // NOI18N
		this.pnlGeneral.add(lblComplete, new GridBagConstraints(2, // gridx
				1, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 5), // insets
				0, 0));

		// Display only: the field cannot be edited and is skipped by keyboard focus traversal.
		this.txtComplete.setEditable(false);
		this.txtComplete.setFocusable(false);
		this.txtComplete.setName("txtComplete"); // NOI18N
		this.pnlGeneral.add(this.txtComplete, new GridBagConstraints(3, // gridx
				1, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 5), // insets
				0, 0));

		this.btnCost.setText(bundle.getString("MOModuleClient.btnCost.text")); // NOI18N
		this.btnCost.setName("btnCost"); // NOI18N
		this.btnCost.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				MOModuleClient.this.btnCostActionPerformed();
			}
		});
		// btnCost spans columns 4 and 5 with anchor 17 (WEST) and fill 3 (VERTICAL). It keeps its
		// own width, sits at the left of the two columns, and stretches only in height. Its right
		// inset is 0 because it ends in the last column.
		this.pnlGeneral.add(this.btnCost, new GridBagConstraints(4, // gridx
				1, // gridy;
				2, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				17, // anchor
				3, // fill
				new Insets(0, 0, 5, 0), // insets
				0, 0));

		lblLocationGroup.setText(bundle
				.getString("MOModuleClient.lblLocationGroup.text")); // NOI18N
		lblLocationGroup.setName("lblLocationGroup"); // NOI18N
		this.pnlGeneral.add(lblLocationGroup, new GridBagConstraints(0, // gridx
				2, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 5), // insets
				0, 0));

		this.cboLocationGroup.setName("PickGeneralLocGroupCbo"); // NOI18N
		this.cboLocationGroup.setPreferredSize(new java.awt.Dimension(125,
				21));
		this.pnlGeneral.add(this.cboLocationGroup, new GridBagConstraints(1, // gridx
				2, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 5), 0, 0));

		this.lblClass.setText(bundle
				.getString("MOModuleClient.lblClass.text")); // NOI18N
		this.lblClass.setName("lblClass"); // NOI18N
		this.pnlGeneral.add(this.lblClass, new GridBagConstraints(2, // gridx
				2, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 5), // insets
				0, 0));

		this.pnlClass.setName("PickGeneralLocGroupCbo"); // NOI18N
		this.pnlClass.setPreferredSize(new java.awt.Dimension(125, 21));
		this.pnlGeneral.add(this.pnlClass, new GridBagConstraints(3, // gridx
				2, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 5), // insets
				0, 0));

		this.pnlSO.setBorder(new TitledBorder(null, bundle
				.getString("MOModuleClient.pnlSO.border"), // NOI18N
				TitledBorder.LEADING, TitledBorder.TOP));
		this.pnlSO.setTitle(bundle.getString("MOModuleClient.pnlSO.title")); // NOI18N
		this.pnlSO
				.setType(IconTitleBorderPanel.IconConst.SalesOrders);
		this.pnlSO.setName("pnlSO"); // NOI18N
		// Columns 3 and 7, the customer and status values, have weight 1.0 each and share spare
		// width evenly. For example, 80 extra pixels give 40 to each, and column 3 is never
		// narrower than 157. Both real rows have weight 0, so the trailing row absorbs the spare
		// height and the two rows stay at the top.
		this.pnlSO.setLayout(new GridBagLayout());
		((GridBagLayout) this.pnlSO.getLayout()).columnWidths = new int[] { 0,
				0, 0, 157, 0, 0, 0, 0, 0 };
		((GridBagLayout) this.pnlSO.getLayout()).rowHeights = new int[] { 0, 0,
				0 };
		((GridBagLayout) this.pnlSO.getLayout()).columnWeights = new double[] {
				0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 1.0, 1.0E-4 };
		((GridBagLayout) this.pnlSO.getLayout()).rowWeights = new double[] {
				0.0, 0.0, 1.0E-4 };

		lblSONumber.setText(bundle.getString("MOModuleClient.lblSONumber.text")); // NOI18N
		lblSONumber.setName("lblSONumber"); // NOI18N
		this.pnlSO.add(lblSONumber, new GridBagConstraints(0, // gridx
				0, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 5), // insets
				0, 0));

		this.txtSONumber.setPreferredSize(new java.awt.Dimension(100, 20));
		this.txtSONumber.setMinimumSize(new java.awt.Dimension(100, 20));
		this.txtSONumber.setName("txtSONumber"); // NOI18N
		// Anchor WEST with fill VERTICAL keeps the link at its 100-pixel width on the left of the
		// cell, stretched only in height.
		this.pnlSO.add(this.txtSONumber, new GridBagConstraints(1, // gridx
				0, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				17, // anchor
				3, // fill
				new Insets(0, 0, 5, 5), // insets
				0, 0));

		lblSOCustomer.setText(bundle
				.getString("MOModuleClient.lblSOCustomer.text")); // NOI18N
		lblSOCustomer.setName("lblSOCustomer"); // NOI18N
		this.pnlSO.add(lblSOCustomer, new GridBagConstraints(2, // gridx
				0, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 5), // insets
				0, 0));

		this.txtSOCustomer.setPreferredSize(new java.awt.Dimension(100, 20));
		this.txtSOCustomer.setMinimumSize(new java.awt.Dimension(100, 20));
		this.txtSOCustomer.setEditable(false);
		this.txtSOCustomer.setName("txtSOCustomer"); // NOI18N
		this.pnlSO.add(this.txtSOCustomer, new GridBagConstraints(3, // gridx
				0, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 5), // insets
				0, 0));

		lblSODateScheduled.setText(bundle
				.getString("MOModuleClient.lblSODateScheduled.text")); // NOI18N
		lblSODateScheduled.setName("lblSODateScheduled"); // NOI18N
		this.pnlSO.add(lblSODateScheduled, new GridBagConstraints(4, // gridx
				0, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 5), // insets
				0, 0));

		this.txtSODateScheduled.setPreferredSize(new java.awt.Dimension(100,
				20));
		this.txtSODateScheduled.setMinimumSize(new java.awt.Dimension(100,
				20));
		this.txtSODateScheduled.setEditable(false);
		this.txtSODateScheduled.setName("txtSODateScheduled"); // NOI18N
		this.pnlSO.add(this.txtSODateScheduled, new GridBagConstraints(5, // gridx
				0, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 5), // insets
				0, 0));

		lblSOStatus.setText(bundle
				.getString("MOModuleClient.lblSOStatus.text")); // NOI18N
		lblSOStatus.setName("lblSOStatus"); // NOI18N
		this.pnlSO.add(lblSOStatus, new GridBagConstraints(6, // gridx
				0, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 5), // insets
				0, 0));

		this.txtSOStatus.setPreferredSize(new java.awt.Dimension(100, 20));
		this.txtSOStatus.setMinimumSize(new java.awt.Dimension(100, 20));
		this.txtSOStatus.setEditable(false);
		this.txtSOStatus.setName("txtSOStatus"); // NOI18N
		this.pnlSO.add(this.txtSOStatus, new GridBagConstraints(7, // gridx
				0, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 0), // insets
				0, 0));

		lblSONote.setText(bundle.getString("MOModuleClient.lblSONote.text")); // NOI18N
		lblSONote.setName("lblSONote"); // NOI18N
		this.pnlSO.add(lblSONote, new GridBagConstraints(0, // gridx
				1, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 0, 5), // insets
				0, 0));

		scrSONote.setName("scrSONote"); // NOI18N
		// Wraps at word boundaries. The note is read-only and non-opaque so the panel background
		// shows behind it.
		this.txtSONote.setWrapStyleWord(true);
		this.txtSONote.setLineWrap(true);
		this.txtSONote.setEditable(false);
		this.txtSONote.setOpaque(false);
		this.txtSONote.setName("txtSONote"); // NOI18N
		scrSONote.setViewportView(this.txtSONote);

		// The SO note spans columns 1 to 6 and stops short of column 7, where the unlink button
		// sits in the same row.
		this.pnlSO.add(scrSONote, new GridBagConstraints(1, // gridx
				1, // gridy;
				6, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 0, 5), // insets
				0, 0));

		this.btnUnlinkSO.setIcon(new ImageIcon(this.getClass()
				.getResource("/icon16/toolbar/others/delete.png"))); // NOI18N
		this.btnUnlinkSO.setToolTipText(bundle
				.getString("MOModuleClient.btnUnlinkSO.toolTipText")); // NOI18N
		this.btnUnlinkSO.setName("btnUnlinkSO"); // NOI18N
		this.btnUnlinkSO.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				MOModuleClient.this.btnUnlinkSOActionPerformed();
			}
		});
		// Anchor 13 (EAST) with fill VERTICAL puts the unlink button at the right edge of column
		// 7, under the SO status, at its own width.
		this.pnlSO.add(this.btnUnlinkSO, new GridBagConstraints(7, // gridx
				1, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				13, // anchor
				3, // fill
				new Insets(0, 0, 0, 0), // insets
				0, 0));

		// pnlSO and the work order panel below it both span all six columns of pnlGeneral.
		this.pnlGeneral.add(this.pnlSO, new GridBagConstraints(0, // gridx
				3, // gridy;
				6, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 0), // insets
				0, 0));

		pnlWorkOrders.setTitle(bundle
				.getString("MOModuleClient.pnlWorkOrders.title")); // NOI18N
		pnlWorkOrders
				.setType(IconTitleBorderPanel.IconConst.WorkOrders);
		pnlWorkOrders.setName("pnlWorkOrders"); // NOI18N
		// Row 0, which holds the work order table, is at least 286 high and takes all the spare
		// height. Row 1, the edit tabs, keeps its preferred height. Columns 1 and 2 share spare
		// width, but both children span all three columns, so together they simply fill the width.
		pnlWorkOrders.setLayout(new GridBagLayout());
		((GridBagLayout) pnlWorkOrders.getLayout()).columnWidths = new int[] {
				0, 163, 0, 0 };
		((GridBagLayout) pnlWorkOrders.getLayout()).rowHeights = new int[] {
				286, 0, 0 };
		((GridBagLayout) pnlWorkOrders.getLayout()).columnWeights = new double[] {
				0.0, 1.0, 1.0, 1.0E-4 };
		((GridBagLayout) pnlWorkOrders.getLayout()).rowWeights = new double[] {
				1.0, 0.0, 1.0E-4 };

		pnlWorkOrderTable.setName("pnlWorkOrderTable"); // NOI18N
		// Column 0, holding the quick-add row and the table, takes the spare width, while column
		// 1, the side toolbar, keeps its preferred width. Row 1, the table, takes the spare
		// height; the quick-add row above it does not grow.
		pnlWorkOrderTable.setLayout(new GridBagLayout());
		((GridBagLayout) pnlWorkOrderTable.getLayout()).columnWidths = new int[] {
				0, 0, 0 };
		((GridBagLayout) pnlWorkOrderTable.getLayout()).rowHeights = new int[] {
				0, 0, 0 };
		((GridBagLayout) pnlWorkOrderTable.getLayout()).columnWeights = new double[] {
				1.0, 0.0, 1.0E-4 };
		((GridBagLayout) pnlWorkOrderTable.getLayout()).rowWeights = new double[] {
				0.0, 1.0, 1.0E-4 };

		pnlQuickAdd.setName("pnlQuickAdd"); // NOI18N
		// Only column 3, the BOM picker, widens. The quantity field stays at 80 pixels and the add
		// button at its preferred size.
		pnlQuickAdd.setLayout(new GridBagLayout());
		((GridBagLayout) pnlQuickAdd.getLayout()).columnWeights = new double[] {
				0.0, 0.0, 0.0, 1.0, 0.0 };

		lblQAQty.setText(bundle.getString("MOModuleClient.lblQAQty.text")); // NOI18N
		lblQAQty.setFocusable(false);
		lblQAQty.setName("lblQAQty"); // NOI18N
		pnlQuickAdd.add(lblQAQty, new GridBagConstraints(0, // gridx
				0, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 0, 0), // insets
				0, 0));

		this.txtQAQty.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		// The initial quick-add quantity text comes from the bundle, so the default is changed
		// there, not in code.
		this.txtQAQty.setText(bundle.getString("MOModuleClient.txtQAQty.text")); // NOI18N
		this.txtQAQty.setMinimumSize(new java.awt.Dimension(80, 20));
		this.txtQAQty.setName("TOQAQuantityTextField"); // NOI18N
		this.txtQAQty.setPreferredSize(new java.awt.Dimension(80, 20));
		this.txtQAQty.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(final java.awt.event.KeyEvent evt) {
				MOModuleClient.this.txtQAQtyKeyPressed(evt);
			}
		});
		pnlQuickAdd.add(this.txtQAQty, new GridBagConstraints(1, // gridx
				0, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 0, 0), // insets
				0, 0));

		lblQABOM.setText(bundle.getString("MOModuleClient.lblQABOM.text")); // NOI18N
		lblQABOM.setFocusable(false);
		lblQABOM.setName("lblQABOM"); // NOI18N
		pnlQuickAdd.add(lblQABOM, new GridBagConstraints(2, // gridx
				0, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 10, 0, 0), // insets
				0, 0));

		this.cboQABOM.setTabFireChangeListeners(false);
		this.cboQABOM.setName("cboQABOM"); // NOI18N
		pnlQuickAdd.add(this.cboQABOM, new GridBagConstraints(3, // gridx
				0, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 0, 0), // insets
				0, 0));

		this.btnWOAdd.setIcon(new ImageIcon(this.getClass()
				.getResource("/icon16/toolbar/others/add.png"))); // NOI18N
		this.btnWOAdd.setToolTipText(bundle
				.getString("MOModuleClient.btnWOAdd.toolTipText")); // NOI18N
		this.btnWOAdd.setName("btnWOAdd"); // NOI18N
		this.btnWOAdd.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				MOModuleClient.this.btnWOAddActionPerformed();
			}
		});
		pnlQuickAdd.add(this.btnWOAdd, new GridBagConstraints(4, // gridx
				0, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 0, 0), // insets
				0, 0));

		pnlWorkOrderTable.add(pnlQuickAdd, new GridBagConstraints(0, // gridx
				0, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 0), // insets
				0, 0));

		scrWorkOrders.setName("scrWorkOrders"); // NOI18N

		this.tblWorkOrders.setName("tblWorkOrders"); // NOI18N
		this.tblWorkOrders.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseReleased(final java.awt.event.MouseEvent evt) {
				MOModuleClient.this.tblWorkOrdersMouseReleased(evt);
			}
		});
		this.tblWorkOrders.addSelectionListener(new com.dortevia.gui.table.FBTableSelectionListener() {
			public void selectionChanged(final javax.swing.event.ListSelectionEvent evt) {
				MOModuleClient.this.tblWorkOrdersSelectionChanged();
			}
		});
		scrWorkOrders.setViewportView(this.tblWorkOrders);

		pnlWorkOrderTable.add(scrWorkOrders, new GridBagConstraints(0, // gridx
				1, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 0, 0), // insets
				0, 0));

		tbrWorkOrders.setOrientation(javax.swing.SwingConstants.VERTICAL);
		tbrWorkOrders.setName("tbrWorkOrders"); // NOI18N

		this.btnWOStart.setIcon(new ImageIcon(this.getClass()
				.getResource("/icon24/status/start.png"))); // NOI18N
		this.btnWOStart.setToolTipText(bundle
				.getString("MOModuleClient.btnWOStart.toolTipText")); // NOI18N
		this.btnWOStart.setLarger(true);
		this.btnWOStart.setText("Start");
		this.btnWOStart.setName("btnWOStart"); // NOI18N
		this.btnWOStart.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				MOModuleClient.this.btnWOStartActionPerformed();
			}
		});
		tbrWorkOrders.add(this.btnWOStart);

		this.btnPick.setIcon(new ImageIcon(this.getClass()
				.getResource("/module/picking24.png"))); // NOI18N
		this.btnPick.setToolTipText(bundle
				.getString("MOModuleClient.btnPick.toolTipText")); // NOI18N
		this.btnPick.setLarger(true);
		this.btnPick.setText("To Pick");
		this.btnPick.setName("btnPick"); // NOI18N
		this.btnPick.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				MOModuleClient.this.btnPickActionPerformed();
			}
		});
		tbrWorkOrders.add(this.btnPick);

		this.btnWOFinish.setIcon(new ImageIcon(this.getClass()
				.getResource("/icon24/status/check_blue.png"))); // NOI18N
		this.btnWOFinish
				.setToolTipText(bundle
						.getString("MOModuleClient.btnWOFinish.toolTipText")); // NOI18N
		this.btnWOFinish.setLarger(true);
		this.btnWOFinish.setText("Finish");
		this.btnWOFinish.setName("btnWOFinish"); // NOI18N
		this.btnWOFinish.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				MOModuleClient.this.btnWOFinishActionPerformed();
			}
		});
		tbrWorkOrders.add(this.btnWOFinish);

		this.btnWODelete.setToolTipText(bundle
				.getString("MOModuleClient.btnWODelete.toolTipText")); // NOI18N
		this.btnWODelete.setIcon(new ImageIcon(this.getClass()
				.getResource("/icon24/toolbar/others/delete.png"))); // NOI18N
		this.btnWODelete.setLarger(true);
		this.btnWODelete.setText("Delete");
		this.btnWODelete.setName("btnWODelete"); // NOI18N
		this.btnWODelete.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				MOModuleClient.this.btnWODeleteActionPerformed();
			}
		});
		tbrWorkOrders.add(this.btnWODelete);

		this.btnWOVoid.setToolTipText(bundle
				.getString("MOModuleClient.btnWOVoid.toolTipText")); // NOI18N
		this.btnWOVoid
				.setIcon(new ImageIcon(
						this.getClass()
								.getResource("/icon24/textanddocuments/documents/document_void.png"))); // NOI18N
		this.btnWOVoid.setLarger(true);
		this.btnWOVoid.setText("Void");
		this.btnWOVoid.setName("btnWOVoid"); // NOI18N
		this.btnWOVoid.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				MOModuleClient.this.btnWOVoidActionPerformed();
			}
		});
		tbrWorkOrders.add(this.btnWOVoid);

		// gridheight 2 lets the vertical toolbar run beside both the quick-add row and the table.
		pnlWorkOrderTable.add(tbrWorkOrders, new GridBagConstraints(1, // gridx
				0, // gridy;
				1, // gridwidth
				2, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 0, 0), // insets
				0, 0));

		// The table block and the edit tabs below it each span all three columns of pnlWorkOrders.
		pnlWorkOrders.add(pnlWorkOrderTable, new GridBagConstraints(0, // gridx
				0, // gridy;
				3, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 0), // insets
				0, 0));

		tabWOEdit.setName("tabWOEdit"); // NOI18N

		pnlWOEditDetails.setName("pnlWOEditDetails"); // NOI18N
		// Column 1 is at least 144 and column 3 at least 239 wide. Column 3 gets weight 1.0 from
		// the array. Column 1 gets 0.5 from txtWONumber's cell weight, because the array's 0.0 for
		// it is not larger. Spare width therefore splits 1 : 2; for example, 90 extra pixels give
		// 30 to column 1 and 60 to column 3. All real rows have weight 0, so the trailing 1.0E-4
		// row takes the spare height and the fields stay at the top.
		pnlWOEditDetails.setLayout(new GridBagLayout());
		((GridBagLayout) pnlWOEditDetails.getLayout()).columnWidths = new int[] {
				0, 144, 0, 239, 0, 0 };
		((GridBagLayout) pnlWOEditDetails.getLayout()).rowHeights = new int[] {
				0, 0, 0, 0, 0 };
		((GridBagLayout) pnlWOEditDetails.getLayout()).columnWeights = new double[] {
				0.0, 0.0, 0.0, 1.0, 0.0, 1.0E-4 };
		((GridBagLayout) pnlWOEditDetails.getLayout()).rowWeights = new double[] {
				0.0, 0.0, 0.0, 0.0, 1.0E-4 };

		lblWONumber.setText(bundle.getString("MOModuleClient.lblWONumber.text")); // NOI18N
		lblWONumber.setName("lblWONumber"); // NOI18N
		pnlWOEditDetails.add(lblWONumber, new GridBagConstraints(0, // gridx
				0, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(3, 3, 5, 5), // insets
				0, 0));

		this.txtWONumber.setEditable(false);
		this.txtWONumber.setName("txtWONumber"); // NOI18N
		// Weight 0.5 is the only cell weight in this panel. It is what gives column 1 its share of
		// spare width.
		pnlWOEditDetails.add(this.txtWONumber, new GridBagConstraints(1, // gridx
				0, // gridy;
				1, // gridwidth
				1, // gridheight
				0.5, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(3, 0, 5, 5), // insets
				0, 0));

		this.lblCategory.setText("Category:");
		this.lblCategory.setName("lblCategory"); // NOI18N
		pnlWOEditDetails.add(this.lblCategory, new GridBagConstraints(2, // gridx
				0, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 3, 5, 5), // insets
				0, 0));

		this.cboCalCategory.setIgnoreTextFilter(true);
		this.cboCalCategory.setEditable(true);
		this.cboCalCategory.setName("cboCalCategory"); // NOI18N
		pnlWOEditDetails.add(this.cboCalCategory, new GridBagConstraints(3, // gridx
				0, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(3, 0, 5, 5), // insets
				0, 0));

		lblWOQty.setText(bundle.getString("MOModuleClient.lblWOQty.text")); // NOI18N
		lblWOQty.setName("lblWOQty"); // NOI18N
		pnlWOEditDetails.add(lblWOQty, new GridBagConstraints(0, // gridx
				1, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 3, 5, 5), // insets
				0, 0));

		this.txtWOQty.setToolTipText(bundle.getString("MOModuleClient.txtWOQty.toolTipText")); // NOI18N
		this.txtWOQty.setName("txtWOQty"); // NOI18N
		pnlWOEditDetails.add(this.txtWOQty, new GridBagConstraints(1, // gridx
				1, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 5), // insets
				0, 0));

		lblWOCustomer.setText(bundle.getString("MOModuleClient.lblWOCustomer.text")); // NOI18N
		lblWOCustomer.setName("lblWOCustomer"); // NOI18N
		pnlWOEditDetails.add(lblWOCustomer, new GridBagConstraints(2, // gridx
				1, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 3, 5, 5), // insets
				0, 0));

		this.pnlCustomer.setName("pnlCustomer"); // NOI18N
		pnlWOEditDetails.add(this.pnlCustomer, new GridBagConstraints(3, // gridx
				1, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 5), // insets
				0, 0));

		lblWODateScheduled.setText(bundle.getString("MOModuleClient.lblWODateScheduled.text")); // NOI18N
		// The 6-pixel preferred width leaves column 0's width to the other labels. Fill BOTH
		// stretches this label to match them.
		lblWODateScheduled.setPreferredSize(new java.awt.Dimension(6, 20));
		lblWODateScheduled.setName("lblWODateScheduled"); // NOI18N
		pnlWOEditDetails.add(lblWODateScheduled, new GridBagConstraints(0, // gridx
				2, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 3, 5, 5), // insets
				0, 0));

		// The 6-pixel preferred width keeps this combo from setting its column's width. Column 1
		// takes its width from columnWidths (144) and the other rows, and fill BOTH then stretches
		// the combo to that width.
		this.cboWODateScheduled.setPreferredSize(new java.awt.Dimension(6,
				20));
		// Unlike cboDateScheduled on the general tab, this date picker also shows the time of day.
		this.cboWODateScheduled.setTimeDisplayed(true);
		this.cboWODateScheduled.setName("cboWODateScheduled"); // NOI18N
		this.cboWODateScheduled.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				MOModuleClient.this.cboWODateScheduledActionPerformed();
			}
		});
		pnlWOEditDetails.add(this.cboWODateScheduled, new GridBagConstraints(1, // gridx
				2, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 5), // insets
				0, 0));

		lblWOLocation.setText(bundle.getString("MOModuleClient.lblWOLocation.text")); // NOI18N
		lblWOLocation.setName("lblWOLocation"); // NOI18N
		pnlWOEditDetails.add(lblWOLocation, new GridBagConstraints(2, // gridx
				2, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 3, 5, 5), // insets
				0, 0));

		// The drop-down list opens 300 pixels wide, whatever the width of the combo itself.
		this.cboWOLocation.setDropDownWidth(300);
		this.cboWOLocation.setName("cboWOLocation"); // NOI18N
		this.cboWOLocation.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(final javax.swing.event.ChangeEvent evt) {
				MOModuleClient.this.cboWOLocationStateChanged();
			}
		});
		pnlWOEditDetails.add(this.cboWOLocation, new GridBagConstraints(3, // gridx
				2, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 5), // insets
				0, 0));

		lblPriority.setText(bundle.getString("MOModuleClient.lblPriority.text")); // NOI18N
		lblPriority.setPreferredSize(new java.awt.Dimension(65, 21));
		lblPriority.setToolTipText(bundle.getString("MOModuleClient.lblPriority.toolTipText")); // NOI18N
		lblPriority.setName("lblPriority"); // NOI18N
		pnlWOEditDetails.add(lblPriority, new GridBagConstraints(0, // gridx
				3, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 3, 0, 5), // insets
				0, 0));

		this.cboPriority.setMinimumSize(new java.awt.Dimension(150, 21));
		this.cboPriority.setName("cboPriority"); // NOI18N
		this.cboPriority.setPreferredSize(new java.awt.Dimension(150, 21));
		this.cboPriority.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(final javax.swing.event.ChangeEvent evt) {
				MOModuleClient.this.cboPriorityStateChanged();
			}
		});
		// Anchor 11 (NORTH) with fill 2 (HORIZONTAL) lets the combo stretch across column 1 while
		// keeping its 21-pixel height at the top of the row.
		pnlWOEditDetails.add(this.cboPriority, new GridBagConstraints(1, // gridx
				3, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				11, // anchor
				2, // fill
				new Insets(0, 0, 0, 5), // insets
				0, 0));

		this.lblWOClass.setText(bundle.getString("MOModuleClient.lblWOClass.text")); // NOI18N
		this.lblWOClass.setName("lblWOClass"); // NOI18N
		pnlWOEditDetails.add(this.lblWOClass, new GridBagConstraints(2, // gridx
				3, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 3, 3, 5), // insets
				0, 0));

		this.pnlWOClass.setPreferredSize(new java.awt.Dimension(125, 21));
		this.pnlWOClass.setName("pnlWOClass"); // NOI18N
		pnlWOEditDetails.add(this.pnlWOClass, new GridBagConstraints(3, // gridx
				3, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 3, 5), // insets
				0, 0));

		// Sub-tabs of tabWOEdit are indexed in the order added: 0 details, 1 assigned users, 2
		// notes.
		tabWOEdit.addTab(bundle.getString("MOModuleClient.pnlWOEditDetails.tab.title"), pnlWOEditDetails); // NOI18N

		// A JTabbedPane is as tall as its tallest tab, so the 250 x 84 size here sets a floor for
		// the whole edit tab area.
		this.pnlAssignedUsers.setMinimumSize(new java.awt.Dimension(250, 84));
		this.pnlAssignedUsers.setPreferredSize(new java.awt.Dimension(250,
				84));
		this.pnlAssignedUsers.setName("pnlAssignedUsers"); // NOI18N
		tabWOEdit.addTab("Assigned Users", this.pnlAssignedUsers);

		pnlWONotes.setName("pnlWONotes"); // NOI18N
		pnlWONotes.setLayout(new GridBagLayout());
		((GridBagLayout) pnlWONotes.getLayout()).columnWidths = new int[] { 0,
				0 };
		((GridBagLayout) pnlWONotes.getLayout()).rowHeights = new int[] { 0, 0 };
		((GridBagLayout) pnlWONotes.getLayout()).columnWeights = new double[] {
				1.0, 1.0E-4 };
		((GridBagLayout) pnlWONotes.getLayout()).rowWeights = new double[] {
				1.0, 1.0E-4 };

		scrollPane1.setName("scrollPane1"); // NOI18N
		this.txtWONotes.setName("txtWONotes"); // NOI18N
		scrollPane1.setViewportView(this.txtWONotes);

		pnlWONotes.add(scrollPane1, new GridBagConstraints(0, // gridx
				0, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 0, 0), // insets
				0, 0));

		tabWOEdit.addTab(bundle.getString("MOModuleClient.pnlWONotes.tab.title"), pnlWONotes); // NOI18N

		pnlWorkOrders.add(tabWOEdit, new GridBagConstraints(0, // gridx
				1, // gridy;
				3, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 0, 0), // insets
				0, 0));

		this.pnlGeneral.add(pnlWorkOrders, new GridBagConstraints(0, // gridx
				4, // gridy;
				6, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 0, 0), // insets
				0, 0));

		// Adding the first tab selects it. With JTabbedPane behaviour that fires the change
		// listener registered on tabContent above, so tabContentStateChanged runs here, during
		// setup, before the later tabs exist.
		this.tabContent.addTab(bundle.getString("MOModuleClient.pnlGeneral.tab.title"), this.pnlGeneral); // NOI18N

		pnlDetails.setName("TODetailsTab"); // NOI18N
		pnlDetails.setBorder(new EmptyBorder(5, 5, 5, 5));
		// Both real rows have weight 0, so the trailing 1.0E-4 row takes all spare height. The
		// details box and the note keep their preferred heights at the top of the tab instead of
		// being centred.
		pnlDetails.setLayout(new GridBagLayout());
		((GridBagLayout) pnlDetails.getLayout()).columnWidths = new int[] { 0,
				0 };
		((GridBagLayout) pnlDetails.getLayout()).rowHeights = new int[] { 0, 0,
				0 };
		((GridBagLayout) pnlDetails.getLayout()).columnWeights = new double[] {
				1.0, 1.0E-4 };
		((GridBagLayout) pnlDetails.getLayout()).rowWeights = new double[] {
				0.0, 0.0, 1.0E-4 };

		iconTitleBorderPanel1
				.setType(IconTitleBorderPanel.IconConst.Details);
		iconTitleBorderPanel1.setTitle(bundle
				.getString("MOModuleClient.iconTitleBorderPanel1.title")); // NOI18N
		iconTitleBorderPanel1.setName("iconTitleBorderPanel1"); // NOI18N
		iconTitleBorderPanel1.setLayout(new GridBagLayout());
		((GridBagLayout) iconTitleBorderPanel1.getLayout()).columnWidths = new int[] {
				0, 0 };
		((GridBagLayout) iconTitleBorderPanel1.getLayout()).rowHeights = new int[] {
				0, 0 };
		((GridBagLayout) iconTitleBorderPanel1.getLayout()).columnWeights = new double[] {
				1.0, 1.0E-4 };
		((GridBagLayout) iconTitleBorderPanel1.getLayout()).rowWeights = new double[] {
				0.0, 1.0E-4 };

		panel1.setName("panel1"); // NOI18N
		// Value columns 1 and 3 have weight 1.0 each and share spare width equally, while the
		// label columns keep their width. Rows stay at the top.
		panel1.setLayout(new GridBagLayout());
		((GridBagLayout) panel1.getLayout()).columnWidths = new int[] { 0, 0,
				0, 0, 0 };
		((GridBagLayout) panel1.getLayout()).rowHeights = new int[] { 0, 0, 0,
				0, 0 };
		((GridBagLayout) panel1.getLayout()).columnWeights = new double[] {
				0.0, 1.0, 0.0, 1.0, 1.0E-4 };
		((GridBagLayout) panel1.getLayout()).rowWeights = new double[] { 0.0,
				0.0, 0.0, 0.0, 1.0E-4 };

		lblDateCreated.setText(bundle
				.getString("MOModuleClient.lblDateCreated.text")); // NOI18N
		lblDateCreated.setName("lblDateCreated"); // NOI18N
		panel1.add(lblDateCreated, new GridBagConstraints(0, // gridx
				0, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 5), // insets
				0, 0));

		this.txtDateCreated.setName("txtDateCreated"); // NOI18N
		panel1.add(this.txtDateCreated, new GridBagConstraints(1, // gridx
				0, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 5), // insets
				0, 0));

		lblRevision.setText(bundle
				.getString("MOModuleClient.lblRevision.text")); // NOI18N
		lblRevision.setName("lblRevision"); // NOI18N
		panel1.add(lblRevision, new GridBagConstraints(2, // gridx
				0, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 5), // insets
				0, 0));

		this.txtRevision.setName("txtRevision"); // NOI18N
		panel1.add(this.txtRevision, new GridBagConstraints(3, // gridx
				0, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 0), // insets
				0, 0));

		lblDateIssued.setText(bundle
				.getString("MOModuleClient.lblDateIssued.text")); // NOI18N
		lblDateIssued.setName("lblDateIssued"); // NOI18N
		panel1.add(lblDateIssued, new GridBagConstraints(0, // gridx
				1, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 5), // insets
				0, 0));

		this.txtDateIssued.setName("txtDateIssued"); // NOI18N
		panel1.add(this.txtDateIssued, new GridBagConstraints(1, // gridx
				1, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 5), // insets
				0, 0));

		lblLastUser.setText(bundle
				.getString("MOModuleClient.lblLastUser.text")); // NOI18N
		lblLastUser.setName("lblLastUser"); // NOI18N
		panel1.add(lblLastUser, new GridBagConstraints(2, // gridx
				1, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 5), // insets
				0, 0));

		this.txtLastUser.setEditable(false);
		this.txtLastUser.setName("txtLastUser"); // NOI18N
		panel1.add(this.txtLastUser, new GridBagConstraints(3, // gridx
				1, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 0), // insets
				0, 0));

		lblDateFulfilled.setText(bundle
				.getString("MOModuleClient.lblDateFulfilled.text")); // NOI18N
		lblDateFulfilled.setName("lblDateFulfilled"); // NOI18N
		panel1.add(lblDateFulfilled, new GridBagConstraints(0, // gridx
				2, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 5), // insets
				0, 0));

		this.txtDateFulfilled.setName("txtDateFulfilled"); // NOI18N
		panel1.add(this.txtDateFulfilled, new GridBagConstraints(1, // gridx
				2, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 5), // insets
				0, 0));

		lblDateLastModified.setText(bundle
				.getString("MOModuleClient.lblDateLastModified.text")); // NOI18N
		lblDateLastModified.setName("lblDateLastModified"); // NOI18N
		panel1.add(lblDateLastModified, new GridBagConstraints(2, // gridx
				2, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 5), // insets
				0, 0));

		this.txtDateLastModified.setName("txtDateLastModified"); // NOI18N
		panel1.add(this.txtDateLastModified, new GridBagConstraints(3, // gridx
				2, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 0), // insets
				0, 0));

		this.urlLink.setName("urlLink"); // NOI18N
		// The URL link spans the label and value columns 0 and 1 on the last row, so its bottom
		// inset is 0.
		panel1.add(this.urlLink, new GridBagConstraints(0, // gridx
				3, // gridy;
				2, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 0, 5), // insets
				0, 0));

		iconTitleBorderPanel1.add(panel1, new GridBagConstraints(0, // gridx
				0, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 0, 0), // insets
				0, 0));

		pnlDetails.add(iconTitleBorderPanel1, new GridBagConstraints(0, // gridx
				0, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 0), // insets
				0, 0));

		pnlNote.setTitle(bundle
				.getString("MOModuleClient.pnlNote.title")); // NOI18N
		pnlNote.setType(IconTitleBorderPanel.IconConst.Notes);
		pnlNote.setName("pnlNote"); // NOI18N
		// The note row is at least 200 pixels high. Its weight of 1.0 spreads whatever height
		// pnlNote receives over the text area.
		pnlNote.setLayout(new GridBagLayout());
		((GridBagLayout) pnlNote.getLayout()).columnWidths = new int[] { 0, 0 };
		((GridBagLayout) pnlNote.getLayout()).rowHeights = new int[] { 200, 0 };
		((GridBagLayout) pnlNote.getLayout()).columnWeights = new double[] {
				1.0, 1.0E-4 };
		((GridBagLayout) pnlNote.getLayout()).rowWeights = new double[] { 1.0,
				1.0E-4 };

		scrNote.setName("scrNote"); // NOI18N
		this.txtNote.setName("txtNote"); // NOI18N
		scrNote.setViewportView(this.txtNote);

		pnlNote.add(scrNote, new GridBagConstraints(0, // gridx
				0, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 0, 0), // insets
				0, 0));

		pnlDetails.add(pnlNote, new GridBagConstraints(0, // gridx
				1, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 0, 0), // insets
				0, 0));

		this.tabContent.addTab(bundle.getString("MOModuleClient.pnlDetails.tab.title"), pnlDetails); // NOI18N
		this.pnlMOItems.setName("pnlMOItems"); // NOI18N
		// Tab indices follow the order of addTab: 0 pnlGeneral, 1 pnlDetails, 2 pnlMOItems, 3
		// pnlWODetails, 4 pnlTabMemo, 5 pnlTabCustomFields, 6 pnlDropbox. Code that selects or
		// tests tabs by index depends on this order.
		this.tabContent.addTab(bundle.getString("MOModuleClient.pnlMOItems.tab.title"), this.pnlMOItems); // NOI18N

		// -- Work Order tab --
		this.pnlWODetails.setName("pnlWODetails"); // NOI18N
		this.pnlWODetails.setLayout(new BorderLayout());

		scrWODetails.setName("scrWODetails"); // NOI18N

		this.tblWODetails.setName("tblWODetails"); // NOI18N
		this.tblWODetails.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseReleased(final java.awt.event.MouseEvent evt) {
				MOModuleClient.this.tblWODetailsMouseReleased(evt);
			}
		});
		this.tblWODetails.addSelectionListener(new com.dortevia.gui.table.FBTableSelectionListener() {
			public void selectionChanged(final javax.swing.event.ListSelectionEvent evt) {
				MOModuleClient.this.tblWODetailsSelectionChanged();
			}
		});
		scrWODetails.setViewportView(this.tblWODetails);

		this.pnlWODetails.add(scrWODetails, java.awt.BorderLayout.CENTER);

		tbrItemConfig.setOrientation(javax.swing.SwingConstants.VERTICAL);
		tbrItemConfig.setName("tbrItemConfig"); // NOI18N

		this.btnItemAdd.setIcon(new ImageIcon(this.getClass()
				.getResource("/icon16/toolbar/others/add.png"))); // NOI18N
		this.btnItemAdd.setToolTipText(bundle
				.getString("MOModuleClient.btnItemAdd.toolTipText")); // NOI18N
		this.btnItemAdd.setName("btnItemAdd"); // NOI18N
		this.btnItemAdd.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				MOModuleClient.this.btnItemAddActionPerformed();
			}
		});
		tbrItemConfig.add(this.btnItemAdd);

		this.btnItemRemove.setIcon(new ImageIcon(this.getClass()
				.getResource("/icon16/textanddocuments/documents/document_delete.png"))); // NOI18N
		this.btnItemRemove.setToolTipText(bundle
				.getString("MOModuleClient.btnItemRemove.toolTipText")); // NOI18N
		this.btnItemRemove.setName("btnItemRemove"); // NOI18N
		this.btnItemRemove.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				MOModuleClient.this.btnItemRemoveActionPerformed();
			}
		});
		tbrItemConfig.add(this.btnItemRemove);

		this.btnItemUp.setIcon(new ImageIcon(this.getClass()
				.getResource("/icon16/arrowsandnavigation/standardarrows/arrow_up_blue.png"))); // NOI18N
		this.btnItemUp.setToolTipText(bundle
				.getString("MOModuleClient.btnItemUp.toolTipText")); // NOI18N
		this.btnItemUp.setName("btnItemUp"); // NOI18N
		this.btnItemUp.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				MOModuleClient.this.btnItemUpActionPerformed();
			}
		});
		tbrItemConfig.add(this.btnItemUp);

		this.btnItemDown.setIcon(new ImageIcon(this.getClass()
				.getResource("/icon16/arrowsandnavigation/standardarrows/arrow_down_blue.png"))); // NOI18N
		this.btnItemDown.setToolTipText(bundle
				.getString("MOModuleClient.btnItemDown.toolTipText")); // NOI18N
		this.btnItemDown.setName("btnItemDown"); // NOI18N
		this.btnItemDown.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				MOModuleClient.this.btnItemDownActionPerformed();
			}
		});
		tbrItemConfig.add(this.btnItemDown);

		this.btnCreateBom.setIcon(new ImageIcon(this.getClass()
				.getResource("/module/billofmaterials16.png"))); // NOI18N
		this.btnCreateBom.setToolTipText(bundle
				.getString("MOModuleClient.btnCreateBom.toolTipText")); // NOI18N
		this.btnCreateBom.setName("btnCreateBom"); // NOI18N
		this.btnCreateBom.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				MOModuleClient.this.btnCreateBomActionPerformed();
			}
		});
		tbrItemConfig.add(this.btnCreateBom);

		this.btnWoDetailsFinish.setIcon(new ImageIcon(this.getClass()
				.getResource("/icon16/status/check_blue.png"))); // NOI18N
		this.btnWoDetailsFinish.setToolTipText(bundle
				.getString("MOModuleClient.btnWoDetailsFinish.toolTipText")); // NOI18N
		this.btnWoDetailsFinish.setName("btnWoDetailsFinish"); // NOI18N
		this.btnWoDetailsFinish.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				MOModuleClient.this.btnWoDetailsFinishActionPerformed();
			}
		});
		tbrItemConfig.add(this.btnWoDetailsFinish);

		this.pnlWODetails.add(tbrItemConfig, java.awt.BorderLayout.EAST);

		this.tabContent.addTab(bundle.getString("MOModuleClient.pnlWODetails.tab.title"), this.pnlWODetails); // NOI18N

		pnlTabMemo.setName("TOMemoTab"); // NOI18N
		pnlTabMemo.setLayout(new GridBagLayout());

		this.pnlMemo.setName("TOMemoPanel"); // NOI18N
		this.pnlMemo.setPreferredSize(new java.awt.Dimension(490, 583));
		// pnlTabMemo sets no weight arrays, so the cell carries weight 1.0 in both directions to
		// let the memo fill the tab. With weight 0 it would sit centred at its 490 x 583 preferred
		// size.
		pnlTabMemo.add(this.pnlMemo, new GridBagConstraints(0, // gridx
				0, // gridy;
				1, // gridwidth
				1, // gridheight
				1.0, // weightx
				1.0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 0, 0), 0, 0));

		this.tabContent.addTab(bundle.getString("MOModuleClient.pnlTabMemo.tab.title"), pnlTabMemo); // NOI18N

		pnlTabCustomFields.setName("TOCustomFieldsTab"); // NOI18N
		pnlTabCustomFields.setLayout(new GridBagLayout());

		this.pnlCustomFields.setName("TOCustomFieldsPanel"); // NOI18N
		// As with the memo tab, the cell weights of 1.0 make the custom fields panel fill the
		// whole tab.
		pnlTabCustomFields.add(this.pnlCustomFields, new GridBagConstraints(0, // gridx
				0, // gridy;
				1, // gridwidth
				1, // gridheight
				1.0, // weightx
				1.0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 0, 0), 0, 0));

		this.tabContent.addTab(bundle.getString("MOModuleClient.pnlTabCustomFields.tab.title"), pnlTabCustomFields); // NOI18N
		
		// Dropbox
		this.pnlDropbox.setName("pnlDropbox");
		// The Dropbox tab is the only tab with an icon and the only one whose title is a literal
		// rather than a bundle entry.
		this.tabContent.addTab("Dropbox", new ImageIcon(this.getClass().getResource("/other/dropbox-module-logo16.png")), this.pnlDropbox);
		
		pnlContent.add(this.tabContent, java.awt.BorderLayout.CENTER);

		pnlRight.add(pnlContent, java.awt.BorderLayout.CENTER);

		this.splMOSearch.setRightComponent(pnlRight);

		this.add(this.splMOSearch, java.awt.BorderLayout.CENTER);

		this.mainToolBar.setName("mainToolBar"); // NOI18N

		this.btnNew.setText(bundle.getString("MOModuleClient.btnNew.text")); // NOI18N
		this.btnNew.setToolTipText(bundle
				.getString("MOModuleClient.btnNew.toolTipText")); // NOI18N
		this.btnNew.setIcon(new ImageIcon(this.getClass()
				.getResource("/icon24/textanddocuments/documents/document_new.png"))); // NOI18N
		this.btnNew.setName("btnNew"); // NOI18N
		this.btnNew.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				MOModuleClient.this.btnNewActionPerformed();
			}
		});
		this.mainToolBar.add(this.btnNew);

		this.btnIssue.setIcon(new ImageIcon(this.getClass()
				.getResource("/icon24/textanddocuments/documents/document_out.png"))); // NOI18N
		this.btnIssue.setText(bundle.getString("MOModuleClient.btnIssue.text")); // NOI18N
		this.btnIssue.setToolTipText(bundle
				.getString("MOModuleClient.btnIssue.toolTipText")); // NOI18N
		this.btnIssue.setName("btnIssue"); // NOI18N
		this.btnIssue.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				MOModuleClient.this.btnIssueActionPerformed();
			}
		});
		this.mainToolBar.add(this.btnIssue);

		this.btnUnissue
				.setIcon(new ImageIcon(
						this.getClass()
								.getResource("/icon24/textanddocuments/documents/document_unissue.png"))); // NOI18N
		this.btnUnissue.setText(bundle.getString("MOModuleClient.btnUnissue.text")); // NOI18N
		this.btnUnissue
				.setToolTipText(bundle
						.getString("MOModuleClient.btnUnissue.toolTipText")); // NOI18N
		this.btnUnissue.setName("btnUnissue"); // NOI18N
		this.btnUnissue.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				MOModuleClient.this.btnUnissueActionPerformed();
			}
		});
		this.mainToolBar.add(this.btnUnissue);

		this.btnSave.setIcon(new ImageIcon(this.getClass()
				.getResource("/icon24/filesystem/disks/disk_gold.png"))); // NOI18N
		this.btnSave.setText(bundle.getString("MOModuleClient.btnSave.text")); // NOI18N
		this.btnSave.setToolTipText(bundle
				.getString("MOModuleClient.btnSave.toolTipText")); // NOI18N
		this.btnSave.setName("btnSave"); // NOI18N
		this.btnSave.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				MOModuleClient.this.btnSaveActionPerformed();
			}
		});
		this.mainToolBar.add(this.btnSave);

		this.btnDelete.setIcon(new ImageIcon(this.getClass()
				.getResource("/icon24/toolbar/others/delete.png"))); // NOI18N
		this.btnDelete
				.setText(bundle.getString("MOModuleClient.btnDelete.text")); // NOI18N
		this.btnDelete.setToolTipText(bundle
				.getString("MOModuleClient.btnDelete.toolTipText")); // NOI18N
		this.btnDelete.setName("btnDelete"); // NOI18N
		this.btnDelete.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				MOModuleClient.this.btnDeleteActionPerformed();
			}
		});
		this.mainToolBar.add(this.btnDelete);

		this.btnCloseShort
				.setIcon(new ImageIcon(
						this.getClass()
								.getResource("/icon24/textanddocuments/documents/document_close_short.png"))); // NOI18N
		this.btnCloseShort.setText(bundle
				.getString("MOModuleClient.btnCloseShort.text")); // NOI18N
		this.btnCloseShort.setToolTipText(bundle
				.getString("MOModuleClient.btnCloseShort.toolTipText")); // NOI18N
		this.btnCloseShort.setName("btnCloseShort"); // NOI18N
		this.btnCloseShort.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				MOModuleClient.this.btnCloseShortActionPerformed();
			}
		});
		this.mainToolBar.add(this.btnCloseShort);

		// A maximum size of 10 x 50 stops the vertical separator from stretching across the
		// toolbar.
		jSeparator1.setOrientation(javax.swing.SwingConstants.VERTICAL);
		jSeparator1.setMaximumSize(new java.awt.Dimension(10, 50));
		jSeparator1.setName("jSeparator1"); // NOI18N
		this.mainToolBar.add(jSeparator1);

		this.btnMoToPo.setIcon(new ImageIcon(this.getClass()
				.getResource("/module/purchaseorder24.png"))); // NOI18N
		this.btnMoToPo.setText(bundle.getString("MOModuleClient.btnMoToPo.text")); // NOI18N
		this.btnMoToPo
				.setToolTipText(bundle
						.getString("MOModuleClient.btnMoToPo.toolTipText")); // NOI18N
		// Text below the icon, a zero icon-text gap and 2-pixel side margins keep this toolbar
		// button narrow.
		this.btnMoToPo.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		this.btnMoToPo.setIconTextGap(0);
		this.btnMoToPo.setMargin(new java.awt.Insets(0, 2, 0, 2));
		this.btnMoToPo.setName("MOToolbarMOtoPOButton"); // NOI18N
		this.btnMoToPo.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		this.btnMoToPo.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				MOModuleClient.this.btnMoToPoActionPerformed();
			}
		});
		this.mainToolBar.add(this.btnMoToPo);

		this.btnQuickFulfill.setIcon(new ImageIcon(this.getClass()
				.getResource("/icon24/gears/gear_out.png"))); // NOI18N
		this.btnQuickFulfill.setText(bundle
				.getString("MOModuleClient.btnQuickFulfill.text")); // NOI18N
		this.btnQuickFulfill.setToolTipText(bundle
				.getString("MOModuleClient.btnQuickFulfill.toolTipText")); // NOI18N
		this.btnQuickFulfill.setName("btnQuickFulfill"); // NOI18N
		this.btnQuickFulfill.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				MOModuleClient.this.btnQuickFulfillActionPerformed();
			}
		});
		this.mainToolBar.add(this.btnQuickFulfill);

		this.btnAutoMO.setIcon(new ImageIcon(this.getClass()
				.getResource("/icon24/toolbar/others/add_multiple.png"))); // NOI18N
		this.btnAutoMO
				.setText(bundle.getString("MOModuleClient.btnAutoMO.text")); // NOI18N
		this.btnAutoMO.setToolTipText(bundle
				.getString("MOModuleClient.btnAutoMO.toolTipText")); // NOI18N
		this.btnAutoMO.setName("btnAutoMO"); // NOI18N
		this.btnAutoMO.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				MOModuleClient.this.btnAutoMOActionPerformed();
			}
		});
		this.mainToolBar.add(this.btnAutoMO);

		this.btnDuplicate
				.setIcon(new ImageIcon(
						this.getClass()
								.getResource("/icon24/textanddocuments/documents/documents_new.png"))); // NOI18N
		this.btnDuplicate.setText(bundle.getString("MOModuleClient.btnDuplicate.text")); // NOI18N
		this.btnDuplicate
				.setToolTipText(bundle.getString("MOModuleClient.btnDuplicate.toolTipText")); // NOI18N
		this.btnDuplicate.setName("btnDuplicate"); // NOI18N
		this.btnDuplicate.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				MOModuleClient.this.btnDuplicateActionPerformed();
			}
		});
		this.mainToolBar.add(this.btnDuplicate);

		this.moItemContextMenu.setName("moItemContextMenu"); // NOI18N

		this.menuItemWOAdd.setText(bundle.getString("MOModuleClient.menuItemWOAdd.text")); // NOI18N
		this.menuItemWOAdd.setIcon(new ImageIcon(this.getClass()
				.getResource("/icon16/toolbar/others/add.png"))); // NOI18N
		// All context-menu accelerators use Ctrl+Shift: A add, S start, P pick, F finish, X
		// delete, V void. A new item needs a letter outside this set.
		this.menuItemWOAdd.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A,
				InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
		this.menuItemWOAdd.setName("menuItemWOAdd"); // NOI18N
		this.menuItemWOAdd.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				MOModuleClient.this.menuItemWOAddActionPerformed();
			}
		});
		this.moItemContextMenu.add(this.menuItemWOAdd);

		this.menuItemWOStart.setText(bundle
				.getString("MOModuleClient.menuItemWOStart.text")); // NOI18N
		this.menuItemWOStart.setIcon(new ImageIcon(this.getClass()
				.getResource("/icon16/status/start.png"))); // NOI18N
		this.menuItemWOStart
				.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,
						InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
		this.menuItemWOStart.setName("menuItemWOStart"); // NOI18N
		this.menuItemWOStart.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				MOModuleClient.this.menuItemWOStartActionPerformed();
			}
		});
		this.moItemContextMenu.add(this.menuItemWOStart);

		this.menuItemPick.setText(bundle
				.getString("MOModuleClient.menuItemPick.text")); // NOI18N
		this.menuItemPick.setIcon(new ImageIcon(this.getClass()
				.getResource("/module/picking16.png"))); // NOI18N
		this.menuItemPick
				.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P,
						InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
		this.menuItemPick.setName("menuItemPick"); // NOI18N
		this.menuItemPick.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				MOModuleClient.this.menuItemPickActionPerformed();
			}
		});
		this.moItemContextMenu.add(this.menuItemPick);

		this.menuItemWOFinish.setText(bundle
				.getString("MOModuleClient.menuItemWOFinish.text")); // NOI18N
		this.menuItemWOFinish.setIcon(new ImageIcon(this.getClass()
				.getResource("/icon16/status/check_blue.png"))); // NOI18N
		this.menuItemWOFinish
				.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F,
						InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
		this.menuItemWOFinish.setName("menuItemWOFinish"); // NOI18N
		this.menuItemWOFinish.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				MOModuleClient.this.menuItemWOFinishActionPerformed();
			}
		});
		this.moItemContextMenu.add(this.menuItemWOFinish);

		this.menuItemWODelete.setText(bundle
				.getString("MOModuleClient.menuItemWODelete.text")); // NOI18N
		this.menuItemWODelete
				.setIcon(new ImageIcon(
						this.getClass()
								.getResource("/icon16/textanddocuments/documents/document_delete.png"))); // NOI18N
		this.menuItemWODelete.setAccelerator(KeyStroke.getKeyStroke(
				KeyEvent.VK_X, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
		this.menuItemWODelete.setName("menuItemWODelete"); // NOI18N
		this.menuItemWODelete.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				MOModuleClient.this.menuItemWODeleteActionPerformed();
			}
		});
		this.moItemContextMenu.add(this.menuItemWODelete);

		this.menuItemWOVoid.setText(bundle
				.getString("MOModuleClient.menuItemWOVoid.text")); // NOI18N
		this.menuItemWOVoid
				.setIcon(new ImageIcon(
						this.getClass()
								.getResource("/icon16/textanddocuments/documents/document_void.png"))); // NOI18N
		this.menuItemWOVoid.setAccelerator(KeyStroke.getKeyStroke(
				KeyEvent.VK_V, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
		this.menuItemWOVoid.setName("menuItemWOVoid"); // NOI18N
		this.menuItemWOVoid.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				MOModuleClient.this.menuItemWOVoidActionPerformed();
			}
		});
		this.moItemContextMenu.add(this.menuItemWOVoid);

		// popSearch holds the issue and unissue items. Their labels and tooltip are literals, not
		// bundle entries.
		this.popSearch.setName("popSearch"); // NOI18N

		this.mniIssue.setText("Issue Order"); // NOI18N
		this.mniIssue.setIcon(new ImageIcon(this.getClass()
				.getResource("/icon16/textanddocuments/documents/document_out.png"))); // NOI18N
		this.mniIssue.setMargin(new java.awt.Insets(2, 0, 2, 2));
		this.mniIssue.setName("mniIssue"); // NOI18N
		this.mniIssue.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				MOModuleClient.this.mniIssueActionPerformed();
			}
		});
		this.popSearch.add(this.mniIssue);

		this.mniUnissue.setText("Unissue Order"); // NOI18N
		this.mniUnissue
				.setToolTipText("Unissue the selected Manufacture Order(s) that are Issued"); // NOI18N
		this.mniUnissue
				.setIcon(new ImageIcon(
						this.getClass()
								.getResource("/icon16/textanddocuments/documents/document_unissue.png"))); // NOI18N
		this.mniUnissue.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		this.mniUnissue.setMargin(new java.awt.Insets(2, 0, 2, 2));
		this.mniUnissue.setName("mniUnissue"); // NOI18N
		this.mniUnissue.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				MOModuleClient.this.mniUnissueActionPerformed();
			}
		});
		this.popSearch.add(this.mniUnissue);

	}
}
