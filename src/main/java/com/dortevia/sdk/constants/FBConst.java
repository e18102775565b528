package com.dortevia.sdk.constants;

/**
 * A constant with a numeric ID and a display name (implemented by the SDK's constant enums, shown
 * in FBConstComboBox).
 */
public interface FBConst {

    int getId();

    String getName();
}
