package com.peldatec.common.swing.swingutil;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.swing.BaseDialog;
import com.peldatec.client.modules.discount.dialogs.EditDiscountDialog;
import com.peldatec.client.modules.salespoint.SalesPointModuleClient;
import com.peldatec.eve.modules.DiscountModule;
import com.dortevia.fbdata.sales.DiscountFPO;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.jdc.components.DefaultListItem;
import com.jdc.components.ListItem;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * This class has a JList object and two buttons. Use it for all types of lists that you need to supply
 * a selection to.
 */
public class DlgListSelection extends JDialog {
    /**
     * Result codes read through getButtonPressed; CANCEL_OPTION is the starting value, so closing
     * the window without a button press still reports cancel.
     */
    public static final int             CANCEL_OPTION               = 0;
    public static final int             OK_OPTION                   = 1;
    /**
     * List kinds passed to the five-argument constructor; they decide whether the new button is
     * shown and what it creates.
     */
    public static final int             DISCOUNT_LIST               = 10;
    public static final int             GENERIC_LIST                = 20;
    private int                         buttonPressed               = CANCEL_OPTION;
    /**
     * Starts at CANCEL_OPTION (0), which matches neither DISCOUNT_LIST nor GENERIC_LIST, so the
     * new button does nothing until a list type is given.
     */
    private int                         listType                    = CANCEL_OPTION;
    private EVEManager                  eveManager;
    private Frame                       parent;

    private JScrollPane                 jScrollPane1;
    private JList<Object>               lstDiscounts;
    private JButton                     btnOkay;
    private JButton                     btnCancel;
    private JButton                     newButton;

    /**
     * Sets eveManager and listType after the three-argument constructor has already hidden the new
     * button, so only DISCOUNT_LIST with edit rights makes it visible again.
     */
    public DlgListSelection(Frame parent, Component parentComponent, String title, EVEManager eveManager, int listType)
    {
        this(parent, parentComponent, title);
        this.eveManager = eveManager;

        this.listType = listType;
        // Any other listType leaves the new button hidden.
        switch (listType)
        {
            case DISCOUNT_LIST:
                /*
                Only users with edit rights on the Discount module can create a discount from this dialog.
                */
                if( eveManager.getUserCredentials().hasRight(DiscountModule.ACCESS_EDIT) )
                {
                    newButton.setVisible(true);
                    newButton.setToolTipText("New Discount");
                }
                break;
            case GENERIC_LIST:
                // We don't want to show a new button here.
                newButton.setVisible(false);
                break;
        }

    }
    /** Creates new form DlgListSelection */
    public DlgListSelection(Frame parent, Component parentComponent, String title)
    {
        this(parent, true);

        this.parent = parent;
        // Called after the private constructor has already centred the dialog on its owner, so the
        // parent component's position wins.
        setLocationRelativeTo(parentComponent);
        setTitle(title);
        lstDiscounts.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Only a SalesPointModuleClient parent gets the larger rows, the larger font and the wider
        // new button.
        if(parentComponent instanceof SalesPointModuleClient)
        {
            // Larger rows and font for Sales Point.
            lstDiscounts.setFixedCellHeight(32);
            lstDiscounts.setFont(new Font("Segoe", Font.PLAIN, 14));
            newButton.setPreferredSize(new Dimension(56, 28));
        }

        // By default we have a hidden new button but it is overridden based on the listType
        // which only the constructor with eveManager && listType parameters calls.
        newButton.setVisible(false);

    }

    /**
     * Creates new form DlgListSelection
     */
    private DlgListSelection(java.awt.Frame parent, boolean modal)
    {
        super(parent, modal);
        initComponents();
        // Add an enter key listener so that pressing the enter key will select a value and close the window.
        lstDiscounts.addKeyListener(new java.awt.event.KeyListener()
        {
            public void keyTyped(java.awt.event.KeyEvent e) {}
            public void keyPressed(java.awt.event.KeyEvent e)
            {
                // Enter acts like OK even when nothing is selected, so callers must handle a null
                // selection.
                if( e.getKeyCode() == KeyEvent.VK_ENTER)
                {
                    btnOkayActionPerformed();
                }

            }
            public void keyReleased(java.awt.event.KeyEvent e) {}
        });
    }

    /**
     * Get the last selected item in the list.
     * @return last selected value
     */
    public DefaultListItem getSelectedItem() { return (DefaultListItem)lstDiscounts.getSelectedValue(); }
    public Object getSelectedObject()
    {
        return lstDiscounts.getSelectedValue();
    }

    /**
     * Return the button that was pressed
     * @return the button pressed
     */
    public int getButtonPressed() { return buttonPressed; }

    /**
     * Set the List with whatever objects you chose to display.
     * @param dataList a list of items to pick from
     */
    public void setListData(List<ListItem> dataList)
    {
        dataList.sort(new Comparator<ListItem>()
        {
            @Override
            public int compare(ListItem item1, ListItem item2)
            {
                // Compares getValue() strings, so the order is case-sensitive: "Zeta" comes before
                // "apple". A null value throws.
                return item1.getValue().toString().compareTo(item2.getValue().toString());
            }
        });
        Object[] data = dataList.toArray();
        lstDiscounts.setListData(data);

        // Select the first value if one is available.
        if( data != null && data.length > 0)
        {
            // The true argument scrolls the first item into view.
            lstDiscounts.setSelectedValue(data[0], true);
        }
    }
    /**
     * Builds the dialog's components and layout.
     */
    @SuppressWarnings("unchecked")
    private void initComponents()
    {
        jScrollPane1 = new JScrollPane();
        lstDiscounts = new JList<Object>();
        btnOkay = new JButton();
        btnCancel = new JButton();
        newButton = new JButton();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setName("ListSelectionDlg"); // NOI18N

        Container contentPane = getContentPane();

        jScrollPane1.setName("ListSelectionScr"); // NOI18N

        // Empty placeholder model; setListData replaces it.
        lstDiscounts.setModel(new javax.swing.AbstractListModel()
        {
            String[] values = {};

            public int getSize() { return values.length; }
            public Object getElementAt(int i) { return values[i]; }
        });
        lstDiscounts.setName("ListSelectionDiscountsLst"); // NOI18N
        lstDiscounts.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                lstDiscountsMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(lstDiscounts);

        btnOkay.setText("OK"); // NOI18N
        btnOkay.setName("ListSelectionOkBtn"); // NOI18N
        btnOkay.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnOkayActionPerformed();
            }
        });

        btnCancel.setText("Cancel"); // NOI18N
        btnCancel.setName("ListSelectionCancelBtn"); // NOI18N
        btnCancel.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnCancelActionPerformed();
            }
        });

        // getResource returns null if the icon is not on the classpath, and ImageIcon then throws,
        // so the dialog cannot be built.
        newButton.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/add.png")));
        newButton.setToolTipText("New");
        newButton.setFocusable(false);
        newButton.setMargin(new Insets(2, 2, 2, 2));
        newButton.setMaximumSize(new Dimension(23, 23));
        newButton.setMinimumSize(new Dimension(23, 23));
        newButton.setName("ListSelectionNewBtn"); // NOI18N
        newButton.setOpaque(false);
        newButton.setPreferredSize(new Dimension(23, 23));
        newButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                newButtonActionPerformed();
            }
        });

        GroupLayout contentPaneLayout = new GroupLayout(contentPane);
        contentPane.setLayout(contentPaneLayout);
        contentPaneLayout.setHorizontalGroup(
            contentPaneLayout.createParallelGroup(GroupLayout.LEADING)
            .add(contentPaneLayout.createSequentialGroup()
                .addContainerGap()
                .add(contentPaneLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 203, Short.MAX_VALUE)
                    .add(contentPaneLayout.createSequentialGroup()
                        .add(btnOkay)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(btnCancel)
                        .addPreferredGap(LayoutStyle.RELATED, 62, Short.MAX_VALUE)
                        .add(newButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        contentPaneLayout.setVerticalGroup(
            contentPaneLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, contentPaneLayout.createSequentialGroup()
                .addContainerGap()
                .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 251, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(contentPaneLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnOkay)
                    .add(btnCancel)
                    .add(newButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        pack();
        // getOwner is the Frame passed to the constructor; the public constructor later moves the
        // dialog again, relative to parentComponent.
        setLocationRelativeTo(getOwner());
    }

    private void newButtonActionPerformed()
    {

        EditDiscountDialog editDiscountDialog;

        // Only the five-argument constructor sets eveManager, so without it the button does
        // nothing.
        if( eveManager == null ) return;

        switch (listType)
        {
            case DISCOUNT_LIST:

                // Let the user create a new discount, then select it in the list.
                editDiscountDialog = new EditDiscountDialog(eveManager, EditDiscountDialog.DIALOG_TYPE_NEW, null, null);
                // mrOk is treated as saved; any other result leaves the list as it was.
                if( editDiscountDialog.execute() == BaseDialog.mrOk )
                {
                    // Rebuilds the whole list from the discount cache, dropping whatever items the
                    // caller passed to setListData.
                    java.util.List<DiscountFPO> discountList = eveManager.getCacheFBData().getList(CacheListTypeConst.DISCOUNT); // Load All.
                    ArrayList<ListItem> discounts = new ArrayList<>();

                    for (DiscountFPO discountFPO : discountList)
                    {
                        discounts.add(new DefaultListItem(discountFPO.getId(), discountFPO.getName()));
                    }

                    // Reload the discounts into the list and try to select the discounts new place within the list.
                    setListData(discounts);

                    // Loop through all the discounts and find the one whose ID matches the discount of the editDiscountDialog.
                    int discountID = editDiscountDialog.getDiscount().getID();
                    // If no ID matches, the first row selected by setListData stays selected.
                    for (int i = 0; i < discounts.size(); i++)
                    {
                        DefaultListItem item = (DefaultListItem) discounts.get(i);
                        if( item.getID() == discountID )
                        {
                            lstDiscounts.setSelectedIndex(i);
                            break; /// we found the discount item and selected it so we are done.
                        }
                    }
                }
                break;
            case GENERIC_LIST:
                // We don't know how to create the new thing you are trying to list, so we can't provide a button for it.
                break;
        }
    }

    private void lstDiscountsMouseClicked(java.awt.event.MouseEvent evt)
    {
        // Only a left-button double click confirms.
        if (evt.getButton() == MouseEvent.BUTTON1 && evt.getClickCount() == 2)
        {
            btnOkayActionPerformed();
        }
    }

    private void btnCancelActionPerformed()
    {
        buttonPressed = CANCEL_OPTION;
        this.dispose();
    }

    private void btnOkayActionPerformed()
    {
        buttonPressed = OK_OPTION;
        this.dispose();
    }
}
