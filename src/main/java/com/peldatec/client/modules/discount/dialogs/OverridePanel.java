/*
 * Builds a login form (username, password and a message line) for an override dialog. The caller
 * reads the typed credentials back through getUsername and getPassword. getPassword passes the raw
 * password through Password.encode and returns the result as a String. initComponents must run
 * before any getter, so the constructor calls it first.
 */
package com.peldatec.client.modules.discount.dialogs;

import com.peldatec.security.Password;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;

import javax.mail.MessagingException;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class OverridePanel extends JPanel {

    /**
     * Focus is requested here and again through setFocus, so the caller can move the cursor to the
     * username field once the panel is shown.
     */
    public OverridePanel() {
        initComponents();
        txtUsername.requestFocus();
    }

    public void setFocus(){
        txtUsername.requestFocus();
    }

    /** Shows why the override is needed, under the login fields. */
    public void setMessage(String message){
        lblMessage.setText("<html>" + message.replace("\n", "<br>") + "</html>");
    }

    public String getUsername(){
        return txtUsername.getText();
    }

    /**
     * Returns the encoded form of the typed password, not the plain text. If Password.encode
     * throws any of the three caught exceptions, the trace is printed and the empty string set
     * above is returned, so callers cannot tell a failure from a blank password by the type of the
     * result.
     */
    public String getPassword(){
        char []p=null;
        String pass = "";
        try {
            p = password.getPassword();
            String px = new String(p);
            pass = new String(Password.encode(px));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (MessagingException e) {
            e.printStackTrace();
        } finally {
            p = null;
        }
        return pass;
    }
   
    private void initComponents() {
        jPanel1 = new JPanel();
        contentPanel = new JPanel();
        jPanel14 = new JPanel();
        lblUser = new JLabel();
        txtUsername = new JTextField();
        lblPassword = new JLabel();
        password = new JPasswordField();
        lblMessage = new JLabel();
        
        setLayout(new BorderLayout());
        
        jPanel1.setMinimumSize(new Dimension(0, 0));
        jPanel1.setLayout(new BorderLayout());
        
        contentPanel.setLayout(new GridBagLayout());
        
        // In jPanel14, column 1 (the fields) takes all extra width and row 2 (the message) takes
        // all extra height. The per-component weights below are all zero, so these arrays decide
        // the stretching.
        jPanel14.setLayout(new GridBagLayout());
        ((GridBagLayout)jPanel14.getLayout()).columnWidths = new int[] {0, 0, 0};
        ((GridBagLayout)jPanel14.getLayout()).rowHeights = new int[] {0, 0, 0, 0};
        ((GridBagLayout)jPanel14.getLayout()).columnWeights = new double[] {0.0D, 1.0D, 1.0E-4D};
        ((GridBagLayout)jPanel14.getLayout()).rowWeights = new double[] {0.0D, 0.0D, 1.0D, 1.0E-4D};
        
        lblUser.setText("Username");
        jPanel14.add(lblUser, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D,
        GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
        new Insets(0, 0, 0, 0), 0, 0));
        
        jPanel14.add(txtUsername, new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D,
        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
        new Insets(0, 0, 0, 0), 0, 0));
        
        lblPassword.setText("Password");
        jPanel14.add(lblPassword, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D,
        GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
        new Insets(0, 0, 0, 0), 0, 0));
        
        jPanel14.add(password, new GridBagConstraints(1, 1, 1, 1, 0.0D, 0.0D,
        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
        new Insets(0, 0, 0, 0), 0, 0));
        
        // The message spans both columns under the password row, with a 10-pixel gap above it.
        jPanel14.add(lblMessage, new GridBagConstraints(0, 2, 2, 1, 0.0D, 0.0D,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        new Insets(10, 0, 0, 0), 0, 0));
        
        contentPanel.add(jPanel14, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(10, 10, 10, 0), 0, 0));
        
        // The form is placed NORTH in jPanel1, and jPanel1 NORTH in this panel, so it keeps its
        // preferred height at the top instead of stretching to fill a taller dialog.
        jPanel1.add(contentPanel, BorderLayout.NORTH);
        
        add(jPanel1, BorderLayout.NORTH);
    }
    
    private JPanel jPanel1;
    private JPanel contentPanel;
    private JPanel jPanel14;
    private JLabel lblUser;
    private JTextField txtUsername;
    private JLabel lblPassword;
    private JPasswordField password;
    private JLabel lblMessage;
}
