/*
 * Provides a report parameter panel for a purchase order number: a text field with a search button
 * whose dialog is filtered by vendor when a vendor name is given. Parameter-name handling mirrors
 * the other string panels: a leading "poNum" is stripped for the label and restored as the map
 * key, and an empty field is sent as "%". For required panels getErrorMsg asks the server for the
 * order's details. It then also checks that the current user is the order's buyer or holds the
 * right to see others' orders.
 */
package com.peldatec.common.swing.swingutil.parampanels;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.common.swing.po.dialogs.POSearchDialog;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.Util;
import com.dortevia.fbdata.purchasing.PurchaseOrderFPO;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.peldatec.eve.event.MesgConst;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class PPStringPONum extends JPanel implements ParamPanel {

    private String paramName;
    private String paramDefault;
    private boolean required;
    private String paramRoot;
    private String vendorName;

    /**
     * Builds the components with no parameter data; the four-argument constructor calls this first
     * and then fills in the fields and default text.
     */
    public PPStringPONum() {
        initComponents();
    }

    /**
     * vendorName may be null, which leaves the search dialog unfiltered.
     */
    public PPStringPONum(String paramName, String paramDefault, boolean required, String vendorName) {
        this();
        this.paramName = paramName;
        this.paramDefault = paramDefault;
        this.required = required;
        this.vendorName = vendorName;
        getParamRoot(paramName);

        txtPOSearch.setText(paramDefault);
    }

    /**
     * Sets paramRoot: "poNumFrom" gives "From", the bare prefix gives "" and the label "PO
     * Number", and other names are kept whole.
     */
    private void getParamRoot(String paramName) {
        if (paramName.startsWith("poNum")) {
            paramRoot = paramName.substring(5);
        } else {
            paramRoot = paramName;
        }
    }

    public void setToolTipText(String tooltipText) {
        txtPOSearch.setToolTipText(tooltipText);
    }

    public String getText() {
        if (txtPOSearch.getText().length() < 1)
            return "%";
        else
            return txtPOSearch.getText();
    }

    public HashMap<String, Object> getParamMap() {
        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        String txt = getText();
        paramMap.put("poNum" + paramRoot, txt);

        return paramMap;
    }

    /**
     * Checks run in order and stop at the first failure: blank field, unknown order, then access.
     * Passing all three returns "", and optional panels return "" at once.
     */
    public String getErrorMsg() {
        if (!required)
            return "";
        if (txtPOSearch.getText().length() < 1)
            return getDisplayText() + " has an invalid value. " + getDisplayText() + " cannot be left blank.\n";
        // The request carries the typed text under the key "num", and sendAndWait blocks the
        // calling thread until the reply arrives.
        EVEvent request = EVEManagerUtil.getEveManager().createRequest("Purchase Order", "getPODetails");
        request.add("num", txtPOSearch.getText());
        EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(request);
        if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
            return getDisplayText() + " has an invalid value. " + txtPOSearch.getText() + " is not a valid PO number.\n";
        } else {
            // Access is granted when the order's buyer matches the current credentials' username
            // ignoring case, or when the user holds the "Purchase Order-AccessOthers" right. The
            // empty branch lets either case fall through to the empty result.
            PurchaseOrderFPO po = (PurchaseOrderFPO) response.getObject("po");
            if (po.getBuyer().equalsIgnoreCase(EVEManagerUtil.getEveManager().getUserCredentials().getUsername()) ||
                    EVEManagerUtil.getEveManager().getUserCredentials().hasRight("Purchase Order-AccessOthers")) {
            } else {
                return "You do not have access to vew this Purchase Order";
            }
        }
        return "";
    }

    public String getParamName() {
        return paramName;
    }

    public String getParamDefault() {
        return paramDefault;
    }

    public Object getValue() {
        return txtPOSearch.getText();
    }

    public void setValue(Object value) {
        txtPOSearch.setText((String) value);
    }

    /**
     * Returns the text field itself rather than null, giving callers a component to focus or read.
     */
    public Component getComponent() {
        return txtPOSearch;
    }

    public String getLabelText() {
        return getDisplayText() + ":";
    }

    public String getDisplayText() {
		if (paramRoot == null || paramRoot.isEmpty()) {
            return "PO Number";
        } else
            return Util.addSpacesToCamelBackStr(paramRoot);
    }

    public String getLabelTooltipText() {
        return "Please enter the purchase order number.";
    }


    /**
     * With a vendor name, the dialog opens with filtering on and that vendor passed; without one,
     * filtering is off and no vendor is passed.
     */
    private void poSearchButtonActionPerformed() {
        if (vendorName == null)
            POSearchDialog.doPOSearchWithFilter(txtPOSearch, false, null);
        else
            POSearchDialog.doPOSearchWithFilter(txtPOSearch, true, vendorName);
    }

    /**
     * The null check covers calls before initComponents has created the field; the text field and
     * the button both follow the flag.
     */
    public void setEnabled(boolean value) {
        if (txtPOSearch != null) {
            txtPOSearch.setEnabled(value);
            btnPOSearch.setEnabled(value);
        }
    }

    private void initComponents() {
        setPreferredSize(new Dimension(500, 25));
        // A left-aligned FlowLayout with no gaps holds a 200-pixel text field and a 21-pixel
        // square button inside the 500x25 panel.
        setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        txtPOSearch = new JTextField();
        btnPOSearch = new FBSideToolbarButton();
        txtPOSearch.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtPOSearch.setMinimumSize(new Dimension(100, 21));
        txtPOSearch.setPreferredSize(new Dimension(200, 21));
        txtPOSearch.setName("txtPOSearch" + getParamName());
        add(txtPOSearch);

        btnPOSearch.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/findandreplace/find.png")));
        btnPOSearch.setMinimumSize(new Dimension(21, 21));
        btnPOSearch.setPreferredSize(new Dimension(21, 21));
        btnPOSearch.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                poSearchButtonActionPerformed();
            }
        });

        txtPOSearch.setName("txtPOSearch" + getParamName());
        add(btnPOSearch);


    }


    private JTextField txtPOSearch;
    private FBSideToolbarButton btnPOSearch;

}
