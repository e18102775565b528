package com.dortevia.sdk.constants;

/**
 * Constants of the accounting import and export (implemented by the classes that run them). The
 * classes implementing it use none of its own yet.
 */
public interface AccountingConst {
}
