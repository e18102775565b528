package com.dortevia.fbdata.custom;

public class CustomFieldFPO extends CustomFieldFpo {
    private static final long serialVersionUID = -5011229566605943712L;
}
