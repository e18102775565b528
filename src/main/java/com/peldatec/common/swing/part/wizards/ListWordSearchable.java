/*
 * Lets typing in a JList match an element when the typed letters are the starts of its words,
 * taken in order, so "bom" finds "BillOfMaterials" or "Bill of materials". compare splits the
 * element into words, and match runs the recursive prefix search over them.
 */
package com.peldatec.common.swing.part.wizards;

import com.jidesoft.swing.ListSearchable;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JList;

public class ListWordSearchable extends ListSearchable {
    public ListWordSearchable(JList jlist) {
        super(jlist);
    }

    public boolean compare(String element, String searchString) {
        // Spaces the user types are dropped, so "b o m" behaves like "bom".
        searchString = searchString.replaceAll("\\s", "");
        // Splits at whitespace runs and between a lowercase letter and the uppercase letter after
        // it, so "BillOfMaterials" gives [Bill, Of, Materials].
        List<String> wordList = Stream.of(element.split("\b|\\s+|(?=[A-Z])(?<=[a-z])"))
                                      .map(String::trim)
                                      .collect(Collectors.toList());
        return match(searchString, 0, wordList, 0);
    }

    // recursive search matching the search string against prefixes of consecutive words
    private static boolean match(String searchString, int searchPosition, List<String> wordList, int wordListPosition) {
        // scanning words
        for (int i = wordListPosition; i < wordList.size(); i++) {
            String word = wordList.get(i);
            int wordPosition = 0;

            // scanning characters
            while (searchPosition < searchString.length() && wordPosition < word.length()
                    && Character.toUpperCase(word.charAt(wordPosition)) ==
                    Character.toUpperCase(searchString.charAt(searchPosition))) {
                // try continuing with the following words
                if (match(searchString, searchPosition, wordList, i + 1)) {
                    return true;
                }

                // Before taking each further character of this word, the recursion above tries to
                // finish from the next word with the shorter prefix. A word whose first letter
                // does not match is skipped, so "bm" also matches.
                ++wordPosition;
                ++searchPosition;
            }
        }
        // Succeeds only when the whole search string was consumed; an empty search string
        // therefore matches any element.
        return searchPosition == searchString.length();
    }
}
