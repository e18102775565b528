package com.dortevia.sdk.constants.bi;

/**
 * The JavaScript functions the client's browser gives BI report pages (see BiBrowser). The
 * constant's name is the function's name in the page.
 */
public enum JsFunctionConst {
    formatCurrency,
    getAllTrackingInfo,
    getAutoPo,
    getCompanyAddress,
    getIcon,
    getImageFile,
    getParentName,
    getProperty,
    getUser,
    hasUserAccess,
    loadReportData,
    openModule,
    roundMoney,
    runApiRequest,
    runQuery,
    saveReportData;

    /**
     * @return the regular expression matching the function's name where it is called (followed
     * by an opening parenthesis).
     */
    public String getRegex() {
        return "\\b" + name() + "(?=\\()";
    }
}
