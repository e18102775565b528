// Stand-in for JIDE's com.jidesoft.grid.ListShrinkSearchableSupport, written for this project: while
// the user types into a list's searchable (JIDE Common Layer), the list shows only the entries that
// match the text typed (case ignored; from the start or anywhere, as the searchable says; * and ?
// as wildcards when it has them on). When the search ends the list shows all its entries again,
// the entry chosen still selected.
package com.jidesoft.grid;

import com.jidesoft.swing.Searchable;
import com.jidesoft.swing.event.SearchableEvent;

import java.util.regex.Pattern;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListModel;

public class ListShrinkSearchableSupport {

    private final Searchable searchable;
    private ListModel<Object> allEntries;

    public ListShrinkSearchableSupport(Searchable searchable) {
        this.searchable = searchable;
        searchable.addSearchableListener(event -> {
            switch (event.getID()) {
                case SearchableEvent.SEARCHABLE_CHANGE, SearchableEvent.SEARCHABLE_MATCH, SearchableEvent.SEARCHABLE_NOMATCH ->
                        shrink(event.getSearchingText());
                case SearchableEvent.SEARCHABLE_END -> restore();
                default -> { }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private JList<Object> list() {
        return (JList<Object>) searchable.getComponent();
    }

    private void shrink(String text) {
        JList<Object> list = list();
        if (allEntries == null) {
            allEntries = list.getModel();
        }
        Pattern pattern = pattern(text == null ? "" : text);
        DefaultListModel<Object> shown = new DefaultListModel<>();
        for (int i = 0; i < allEntries.getSize(); i++) {
            Object entry = allEntries.getElementAt(i);
            if (pattern.matcher(String.valueOf(entry)).find()) {
                shown.addElement(entry);
            }
        }
        Object selected = list.getSelectedValue();
        list.setModel(shown);
        list.setSelectedValue(selected != null && shown.contains(selected) ? selected : shown.isEmpty() ? null : shown.get(0), true);
    }

    private void restore() {
        if (allEntries == null) {
            return;
        }
        JList<Object> list = list();
        Object selected = list.getSelectedValue();
        list.setModel(allEntries);
        allEntries = null;
        list.setSelectedValue(selected, true);
    }

    private Pattern pattern(String text) {
        StringBuilder regex = new StringBuilder(searchable.isFromStart() ? "^" : "");
        for (char c : text.toCharArray()) {
            if (searchable.isWildcardEnabled() && c == '*') {
                regex.append(".*");
            } else if (searchable.isWildcardEnabled() && c == '?') {
                regex.append('.');
            } else {
                regex.append(Pattern.quote(String.valueOf(c)));
            }
        }
        return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE);
    }
}
