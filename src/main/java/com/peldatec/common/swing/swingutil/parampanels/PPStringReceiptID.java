/*
 * Lets the user pick a receipt through a search dialog and passes both its ID and its displayed
 * number as report parameters. The panel shows a read-only info field and a search button, while
 * the ID sits in a second field that is never added to the panel. The default string is split by
 * PPStringShipID.getValues into an [ID, info] list and applied through setValue, the same
 * two-element order that getValue produces. getParamMap emits receiptID plus paramRoot, with % for
 * a blank ID, and receiptNum plus paramRoot with the raw info text.
 */
package com.peldatec.common.swing.swingutil.parampanels;

import com.peldatec.common.swing.receiving.dialogs.ReceivingSearchDialog;
import com.peldatec.util.Util;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JPanel;

public class PPStringReceiptID extends JPanel implements ParamPanel {
    public static final String RECEIPT_NUM = "receiptNum";
    public static final String RECEIPT_ID = "receiptID";
    private String paramName;
    /**
     * Two-element list [ID, info] parsed from the constructor's default string.
     */
    private ArrayList<String> paramDefault;
    private boolean required;

    /**
     * paramName without a leading receiptID. For example, receiptIDInbound gives Inbound and the
     * keys receiptIDInbound and receiptNumInbound.
     */
    private String paramRoot;

    private javax.swing.JTextField txtReceiptInfo;
    private javax.swing.JTextField txtReceiptID;
    private javax.swing.JButton btnReceiveSearch;

    public PPStringReceiptID(String paramName, String paramDefault, boolean required) {
        this.paramName = paramName;
        this.paramDefault = new ArrayList<String>();
        this.required = required;
        getParamRoot(paramName);
        // The fields must exist before setValue below writes into them.
        initComponents();

        ArrayList<String> values = PPStringShipID.getValues(paramDefault);
        this.paramDefault = values;
        setValue(values);

    }

    private void getParamRoot(String paramName) {
        if (paramName.startsWith(RECEIPT_ID)) {
            paramRoot = paramName.substring(RECEIPT_ID.length());
        } else {
            paramRoot = paramName;
        }
    }

    public void setToolTipText(String tooltipText) {
        txtReceiptID.setToolTipText(tooltipText);
        txtReceiptInfo.setToolTipText(tooltipText);
    }

    /**
     * Reads the hidden ID field; a blank ID becomes the wildcard %.
     */
    public String getText() {
        if (txtReceiptID.getText().length() < 1) {
            return "%";
        } else {
            return txtReceiptID.getText();
        }
    }

    public HashMap<String, Object> getParamMap() {
        HashMap<String,Object> paramMap = new HashMap<String, Object>();
        paramMap.put(RECEIPT_ID + paramRoot, getText());
        paramMap.put(RECEIPT_NUM + paramRoot, txtReceiptInfo.getText());
        return paramMap;
    }

    /**
     * Required panels fail when the visible info text is blank; the hidden ID field is not
     * consulted.
     */
    public String getErrorMsg() {
        String receiptNum = txtReceiptInfo.getText();
        if (receiptNum.length() < 1 && required) {
            return getDisplayText() + " cannot be left blank.";
        }
        return "";
    }

    public String getParamName() {
        return paramName;
    }

    public ArrayList<String> getParamDefault() {
        return paramDefault;
    }

    /**
     * The order here is ID then info, the order setValue reads.
     */
    public Object getValue() {
        ArrayList<String> values = new ArrayList<String>();
        values.add(txtReceiptID.getText());
        values.add(txtReceiptInfo.getText());

        return values;
    }

    /**
     * Needs a list of at least two entries: index 0 goes to the ID field and index 1 to the info
     * field, and a non-list value fails the cast.
     */
    public void setValue(Object value) {
        ArrayList<String> values = (ArrayList<String>) value;
        txtReceiptID.setText(values.get(0));
        txtReceiptInfo.setText(values.get(1));
    }


    public Component getComponent() {
        return null;
    }

    public String getLabelText() {
        return getDisplayText() + ":";
    }

    public String getDisplayText() {
        if (paramRoot == null || paramRoot.isEmpty()) {
            return "Receiving";
        } else {
            return Util.addSpacesToCamelBackStr(paramRoot);
        }
    }

    public String getLabelTooltipText() {
        return "Click the button to select a shipping item.";
    }

    private void receiveSearchButtonActionPerformed() {
        ReceivingSearchDialog.doReceivingSearch(txtReceiptInfo, txtReceiptID);
    }

    @Override
    public void setEnabled(boolean value) {
        // The guard covers calls made before initComponents; the hidden ID field is toggled along
        // with the visible controls.
        if (txtReceiptInfo != null) {
            txtReceiptInfo.setEnabled(value);
            txtReceiptID.setEnabled(value);
            btnReceiveSearch.setEnabled(value);

        }
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        setPreferredSize(new java.awt.Dimension(500, 25));
        setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 0));
        txtReceiptInfo = new javax.swing.JTextField();
        txtReceiptID = new javax.swing.JTextField();
        btnReceiveSearch = new javax.swing.JButton();
        txtReceiptInfo.setMinimumSize(new java.awt.Dimension(100, 21));
        txtReceiptInfo.setPreferredSize(new java.awt.Dimension(200, 21));
        // Read-only, so the user cannot type a receipt; the text arrives through setValue or
        // through code holding the field, such as the search dialog.
        txtReceiptInfo.setEditable(false);
        txtReceiptInfo.setName("txtReceiptInfo" + getParamName()); // NOI18N
        add(txtReceiptInfo);

        btnReceiveSearch.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon16/toolbar/findandreplace/find.png"))); // NOI18N
        btnReceiveSearch.setMinimumSize(new java.awt.Dimension(21, 21));
        btnReceiveSearch.setPreferredSize(new java.awt.Dimension(21, 21));
        btnReceiveSearch.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                receiveSearchButtonActionPerformed();
            }
        });
        btnReceiveSearch.setName("btnReceiveSearch" + getParamName()); // NOI18N
        add(btnReceiveSearch);

        // Never added to the panel and also hidden; it only carries the receipt ID read by
        // getText, getValue and getParamMap.
        txtReceiptID.setVisible(false);
        txtReceiptID.setPreferredSize(new java.awt.Dimension(50, 21));
        txtReceiptID.setName("txtReceiptID" + getParamName()); // NOI18N

    }

}
