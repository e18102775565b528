package com.dortevia.integration.cardconnect.bolt.objects.responses;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the CardConnect Bolt terminal list (see BoltClient): the terminals' serial numbers.
 */
public class ListTerminalResponse {

    private final List<String> terminals = new ArrayList<>();

    public List<String> getTerminals() {
        return terminals;
    }
}
