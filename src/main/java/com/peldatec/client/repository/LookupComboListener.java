package com.peldatec.client.repository;

import com.jdc.components.JLookupComboBox;
import com.jdc.components.ListItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * This class is a data change listener that knows how to update a
 * JLookupComboBox when its underlying data changes.
 *
 * <p>This is a convenience class so you don't have to write your own listener
 * for all the list data change events.  Construct one by passing the
 * combo box, repository and the ID of the list from the repository you
 * want to tie to the combo.  That's all, now your combo's list will stay
 * in synch with the repository.</p>
 *
 * @see JLookupComboBox
 */
public class LookupComboListener implements DataChangeListener {

    /**
     * Held weakly so this listener does not keep a discarded combo in memory.
     */
    private WeakReference<JLookupComboBox> ref;
    private ListRepository repository;
    private int listID = 0;
    private boolean alive;

    /**
     * Create a listener and bind it to a JLookupComboBox and repository.
     *
     * @param combo The combo box that you want to hook up to a repository.
     * @param listRepositoryImpl The repository that contains the list data.
     * @param itemListSourceID The objectID of the list data in the repository.
     *
     * @see ObjectRepository#registerSource
     */
    public LookupComboListener(JLookupComboBox combo, ListRepository listRepositoryImpl,
            int itemListSourceID) {
        super();
        this.listID = itemListSourceID;
        // combo must not be null, since setRefillMethod is called on it below.
        this.ref = new WeakReference<>(combo);
        this.alive = true;
        this.repository = listRepositoryImpl;

        // Configure combo so that the refill method will
        // come here for future table updates...
        combo.setRefillMethod(this, "getList", new Object[0]);
    }

    /**
     * This is the DataChangeListener handler method that is called when
     * this list's data has changed.
     *
     * @see ObjectSource#fireDataChanged
     */
    public void dataChanged() {
        JLookupComboBox combo = getCombo();
        if (combo == null) {
            // Once the combo is collected, isAlive turns false and ObjectSource.fireDataChanged
            // removes this listener on its next pass.
            this.alive = false;
            return;
        }
        combo.requestImmediateRefill();
    }

    /**
     * This is a public method called by a JLookupComboBox to ask for
     * data to fill itself up with.
     *
     * @see JLookupComboBox
     */
    public ArrayList<ListItem> getList() {
        // May block on a server request when nothing is loaded yet. It never returns null.
        return this.repository.getFullList(this.listID);
    }

    /**
     * Returns whether or not this listener is still doing anything.  If your
     * combo box goes away, this object will return false for isAlive(),
     * meaning the source is free to discard this listener from its
     * queue of listeners.
     */
    public boolean isAlive() {
        return this.alive;
    }

    /**
     * Gets the combo box from the weak reference.
     *
     * @return The combo box wrapped by this listener, or null if it is gone.
     */
    private JLookupComboBox getCombo() {
        return this.ref.get();
    }

}
