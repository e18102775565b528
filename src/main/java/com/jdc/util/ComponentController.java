package com.jdc.util;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.InputVerifier;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Tracks whether the user changed any of a form's components. Registered components mark the
 * controller modified when their contents change; the controller is also an ActionListener, so
 * any action source can be pointed at it. {@link #verifyContents()} checks the registered
 * components' input verifiers.
 */
public class ComponentController implements ActionListener, Modifiable {

    private final List<Component> components = new ArrayList<>();
    private boolean modified;

    /**
     * Registers a component.
     *
     * @param component      the component
     * @param trackModified  whether a change of the component's contents marks the controller modified
     */
    public void registerComponent(Component component, boolean trackModified) {
        registerComponent(component, trackModified, false, false);
    }

    /**
     * @param selectAllOnFocus whether a text component selects all its text when it gains focus
     */
    public void registerComponent(Component component, boolean trackModified, boolean selectAllOnFocus) {
        registerComponent(component, trackModified, selectAllOnFocus, false);
    }

    /**
     * @param commitOnFocusLost whether a formatted text field commits its edit when it loses focus
     */
    public void registerComponent(Component component, boolean trackModified, boolean selectAllOnFocus,
            boolean commitOnFocusLost) {
        if (component == null || components.contains(component)) {
            return;
        }
        components.add(component);
        if (trackModified) {
            addChangeTracking(component);
        }
        if (selectAllOnFocus && component instanceof JTextComponent) {
            final JTextComponent text = (JTextComponent) component;
            text.addFocusListener(new FocusAdapter() {
                @Override
                public void focusGained(FocusEvent e) {
                    SwingUtilities.invokeLater(text::selectAll);
                }
            });
        }
        if (commitOnFocusLost && component instanceof JFormattedTextField) {
            final JFormattedTextField field = (JFormattedTextField) component;
            field.setFocusLostBehavior(JFormattedTextField.COMMIT_OR_REVERT);
            field.addFocusListener(new FocusAdapter() {
                @Override
                public void focusLost(FocusEvent e) {
                    try {
                        field.commitEdit();
                    } catch (ParseException ex) {
                        // not a valid value: the field reverts to its last valid value
                    }
                }
            });
        }
    }

    private void addChangeTracking(Component component) {
        if (component instanceof JTextComponent) {
            ((JTextComponent) component).getDocument().addDocumentListener(new DocumentListener() {
                @Override
                public void insertUpdate(DocumentEvent e) {
                    setModified(true);
                }

                @Override
                public void removeUpdate(DocumentEvent e) {
                    setModified(true);
                }

                @Override
                public void changedUpdate(DocumentEvent e) {
                    setModified(true);
                }
            });
        } else if (component instanceof AbstractButton) {
            ((AbstractButton) component).addActionListener(this);
        } else if (component instanceof JComboBox) {
            ((JComboBox<?>) component).addActionListener(this);
        } else if (component instanceof JSpinner) {
            ((JSpinner) component).addChangeListener(e -> setModified(true));
        }
    }

    /**
     * Any action from a registered or listening component marks the form modified.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        setModified(true);
    }

    @Override
    public boolean isModified() {
        return modified;
    }

    @Override
    public void setModified(boolean modified) {
        this.modified = modified;
    }

    /**
     * @return null when every registered component that has an input verifier accepts its
     *         contents, otherwise the name of the first one that does not
     */
    public String verifyContents() {
        for (Component component : components) {
            if (component instanceof JComponent) {
                JComponent jc = (JComponent) component;
                InputVerifier verifier = jc.getInputVerifier();
                if (verifier != null && jc.isEnabled() && !verifier.verify(jc)) {
                    return jc.getName() != null ? jc.getName() : jc.getClass().getSimpleName();
                }
            }
        }
        return null;
    }
}
