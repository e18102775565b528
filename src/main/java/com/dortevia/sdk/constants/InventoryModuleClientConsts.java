package com.dortevia.sdk.constants;

/**
 * Constants of the Inventory module client. The classes implementing it use none of its own yet.
 */
public interface InventoryModuleClientConsts {
}
