package com.jdc.util;

import java.awt.AWTKeyStroke;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.InputVerifier;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.text.JTextComponent;

/**
 * Tracks whether the user changed any of a form's components. Registered components mark the
 * controller modified when their contents change; the controller is also an ActionListener, so
 * any action source can be pointed at it. Registered {@link Modifiable}s mark it modified when
 * they become modified, and are cleared with it. Change listeners hear of every change of the
 * modified flag. {@link #verifyContents()} checks the registered components' input verifiers.
 */
public class ComponentController implements ActionListener, Modifiable {

    private final List<Component> components = new ArrayList<>();
    private final List<Component> tracked = new ArrayList<>();
    private final List<Modifiable> modifiables = new ArrayList<>();
    private final java.util.Map<Component, String> fieldNames = new java.util.HashMap<>();
    private final List<ChangeListener> changeListeners = new ArrayList<>();
    private final List<ActionListener> actionListeners = new ArrayList<>();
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
        if (component == null) {
            return;
        }
        if (trackModified && !tracked.contains(component)) {
            // a component first registered without tracking is filled by the form's code (an address
            // shown): only the user's edits, made while it has the focus, mark the form modified
            tracked.add(component);
            addChangeTracking(component, components.contains(component));
        }
        if (components.contains(component)) {
            return;
        }
        components.add(component);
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

    /**
     * @param required  whether the component must not be left empty (checked by verifyContents)
     * @param fieldName the name verifyContents gives for the component
     */
    public void registerComponent(Component component, boolean trackModified, boolean selectAllOnFocus,
            boolean commitOnFocusLost, boolean required, String fieldName) {
        registerComponent(component, trackModified, selectAllOnFocus, commitOnFocusLost);
        if (component instanceof JComponent) {
            JComponent jc = (JComponent) component;
            if (fieldName != null) {
                fieldNames.put(jc, fieldName);
            }
            if (required && jc instanceof JTextComponent) {
                jc.setInputVerifier(new InputVerifier() {
                    @Override
                    public boolean verify(JComponent input) {
                        return !((JTextComponent) input).getText().trim().isEmpty();
                    }
                });
            }
        }
    }

    private void addChangeTracking(Component component, boolean userOnly) {
        if (component instanceof JTextComponent) {
            ((JTextComponent) component).getDocument().addDocumentListener(new DocumentListener() {
                private void changed() {
                    if (!userOnly || component.isFocusOwner()) {
                        setModified(true);
                    }
                }

                @Override
                public void insertUpdate(DocumentEvent e) {
                    changed();
                }

                @Override
                public void removeUpdate(DocumentEvent e) {
                    changed();
                }

                @Override
                public void changedUpdate(DocumentEvent e) {
                    changed();
                }
            });
        } else if (component instanceof AbstractButton) {
            ((AbstractButton) component).addActionListener(this);
        } else if (component instanceof JComboBox) {
            ((JComboBox<?>) component).addActionListener(e -> {
                if (!userOnly || hasFocusWithin(component)) {
                    setModified(true);
                }
            });
        } else if (component instanceof JSpinner) {
            ((JSpinner) component).addChangeListener(e -> {
                if (!userOnly || hasFocusWithin(component)) {
                    setModified(true);
                }
            });
        } else if (component instanceof java.awt.Container) {
            // a panel of fields (e.g. a lookup panel): its fields are tracked
            for (Component child : ((java.awt.Container) component).getComponents()) {
                addChangeTracking(child, userOnly);
            }
        }
    }

    private static boolean hasFocusWithin(Component component) {
        Component owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        return owner != null && SwingUtilities.isDescendingFrom(owner, component);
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

    /**
     * Sets the flag; clearing it also clears the registered modifiables.
     */
    @Override
    public void setModified(boolean modified) {
        boolean changed = this.modified != modified;
        this.modified = modified;
        if (!modified) {
            for (Modifiable modifiable : modifiables) {
                modifiable.setModified(false);
            }
        }
        if (changed) {
            ChangeEvent event = new ChangeEvent(this);
            for (ChangeListener listener : new ArrayList<>(changeListeners)) {
                listener.stateChanged(event);
            }
        }
        if (modified) {
            ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "modified");
            for (ActionListener listener : new ArrayList<>(actionListeners)) {
                listener.actionPerformed(event);
            }
        }
    }

    @Override
    public void addActionListener(ActionListener listener) {
        actionListeners.add(listener);
    }

    @Override
    public void removeActionListener(ActionListener listener) {
        actionListeners.remove(listener);
    }

    /**
     * Adds a listener told whenever the modified flag changes.
     */
    public void addChangeListener(ChangeListener listener) {
        changeListeners.add(listener);
    }

    /**
     * Registers a part of the form that tracks its own changes: when it becomes modified, so does
     * the controller.
     */
    public void registerModifiable(Modifiable modifiable) {
        if (modifiable != null && !modifiables.contains(modifiable)) {
            modifiables.add(modifiable);
            modifiable.addActionListener(this);
        }
    }

    /**
     * Registers a table whose cells the user edits: an edited cell marks the controller modified
     * (new rows set by the program do not).
     */
    public void registerModifiable(JTable table) {
        table.getModel().addTableModelListener(e -> {
            if (e.getType() == TableModelEvent.UPDATE && e.getColumn() != TableModelEvent.ALL_COLUMNS
                    && e.getFirstRow() == e.getLastRow()) {
                setModified(true);
            }
        });
    }

    /**
     * Makes the text field select all its text when it gains focus.
     */
    public static void makeAutoSelect(JTextComponent text) {
        text.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                SwingUtilities.invokeLater(text::selectAll);
            }
        });
    }

    /**
     * Makes the combo box select all of its typed text when it gains focus.
     */
    public static void makeAutoSelect(JComboBox<?> comboBox) {
        if (comboBox.getEditor().getEditorComponent() instanceof JTextComponent) {
            makeAutoSelect((JTextComponent) comboBox.getEditor().getEditorComponent());
        }
    }

    /**
     * Makes Tab and Shift+Tab move the focus on from the components (instead of typing a tab).
     */
    public void removeTab(Component... targets) {
        Set<AWTKeyStroke> forward = Collections.singleton(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_TAB, 0));
        Set<AWTKeyStroke> backward = Collections.singleton(
                AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_DOWN_MASK));
        for (Component target : targets) {
            target.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, forward);
            target.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, backward);
        }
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
                    if (fieldNames.containsKey(jc)) {
                        return fieldNames.get(jc);
                    }
                    return jc.getName() != null ? jc.getName() : jc.getClass().getSimpleName();
                }
            }
        }
        return null;
    }
}
