package com.dortevia.fbdata.custom;

/**
 * The older name of {@link CustomFieldFpo}. It adds nothing, so a custom field of this type can be
 * handed to code written against either name.
 */
public class CustomFieldFPO extends CustomFieldFpo {
    private static final long serialVersionUID = -5011229566605943712L;
}
