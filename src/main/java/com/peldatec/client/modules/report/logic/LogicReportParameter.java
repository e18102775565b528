package com.peldatec.client.modules.report.logic;

import com.peldatec.client.modules.report.panels.ReportParamPanel;
import com.peldatec.common.swing.swingutil.parampanels.PPDateRange;
import com.peldatec.common.swing.swingutil.parampanels.PPDateRangeAuto;
import com.peldatec.common.swing.swingutil.parampanels.PPStringBOMNum;
import com.peldatec.common.swing.swingutil.parampanels.PPStringComboBox;
import com.peldatec.common.swing.swingutil.parampanels.PPStringMONum;
import com.peldatec.common.swing.swingutil.parampanels.PPStringPONum;
import com.peldatec.common.swing.swingutil.parampanels.PPStringPickNum;
import com.peldatec.common.swing.swingutil.parampanels.PPStringRMANum;
import com.peldatec.common.swing.swingutil.parampanels.PPStringReceiptID;
import com.peldatec.common.swing.swingutil.parampanels.PPStringSONum;
import com.peldatec.common.swing.swingutil.parampanels.PPStringShipID;
import com.peldatec.common.swing.swingutil.parampanels.PPStringTONum;
import com.peldatec.common.swing.swingutil.parampanels.PPStringWONum;
import com.peldatec.common.swing.swingutil.parampanels.ParamPanel;
import com.dortevia.fbdata.reports.Report;
import com.dortevia.fbdata.reports.ReportParameter;
import com.dortevia.sdk.constants.reports.ReportParameterTypeConst;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class LogicReportParameter {

    /**
     * Saves the parameters from the report parameter panel into the given report object.
     * 
     * Document number parameters are removed from the report. For date range parameters the part of the parameter
     * name after its first 10 characters is used as a suffix: the first value is saved in dateRangeDefault[suffix]
     * (automatic date ranges) or dateRangeString[suffix], the second value under the parameter's own name and the
     * third value in dateRange2[suffix].
     * 
     * Also clears any printer assignments from the report and sets them back to what is on the parameter panel.
     * 
     * @param report
     *            - report to be saved
     * @param paramPanel
     *            - parameter panel to be used to get the values from
     * @return the updated report
     */
    public static Report saveReportParameters( Report report, ReportParamPanel paramPanel ) {
        for ( ParamPanel param : paramPanel.getParamList() ) {

            if ( param instanceof PPStringPickNum || param instanceof PPStringPONum || param instanceof PPStringReceiptID
                            || param instanceof PPStringRMANum || param instanceof PPStringShipID || param instanceof PPStringSONum
                            || param instanceof PPStringTONum || param instanceof PPStringWONum || param instanceof PPStringMONum
                            || param instanceof PPStringBOMNum ) {
                report.getParameters().remove( report.getParameterMap().get( param.getParamName() ) );
            }
            else if ( param instanceof PPDateRange || param instanceof PPDateRangeAuto ) {
                @SuppressWarnings("unchecked")
                ArrayList<String> values = (ArrayList<String>)param.getValue();

                if ( param instanceof PPDateRangeAuto ) {
                    setParameterValue( report, "dateRangeDefault" + param.getParamName().substring( 10 ),
                                    values.get( 0 ) );
                    setParameterValue( report, param.getParamName(), values.get( 1 ) );
                }
                else {
                    setParameterValue( report, "dateRangeString" + param.getParamName().substring( 10 ),
                                    values.get( 0 ) );
                    setParameterValue( report, param.getParamName(), values.get( 1 ) );
                }
                setParameterValue( report, "dateRange2" + param.getParamName().substring( 10 ), values.get( 2 ) );
            }
            else if ( param instanceof PPStringComboBox ) {
                setParameterValue( report, param.getParamName(), ( (PPStringComboBox)param ).getText() );
            }
            else {
                String paramValue = "";
                if ( param.getValue() != null ) {
                    paramValue = param.getValue().toString();
                }
                setParameterValue( report, param.getParamName(), paramValue );
            }
        }

        // remove any existing printer assignments before setting the updated ones

        Iterator<ReportParameter> iterator = report.getParameterMap().values().iterator();
        while ( iterator.hasNext() ) {
            if ( iterator.next().getType() == ReportParameterTypeConst.PRINTER ) {
                iterator.remove();
            }
        }

        for ( Map.Entry<String, String> entry : paramPanel.getPrinterAssignments().entrySet() ) {
            setParameterValue( report, entry.getKey(), entry.getValue() );
            report.getParameterMap().get( entry.getKey() ).setType( ReportParameterTypeConst.PRINTER );
        }

        return report;
    }

    /**
     * Attempts to get the report parameter from the parameter map, or creates a new parameter object if the name
     * doesn't already exist. Sets the value and adds the parameter to the report if it isn't there yet.
     * 
     * @param report
     *            - report being saved
     * @param paramName
     *            - name of parameter
     * @param value
     *            - value to be saved
     */
    private static void setParameterValue( Report report, String paramName, String value ) {
        ReportParameter parameter = report.getParameterMap().get( paramName );
        if ( parameter == null ) {
            parameter = new ReportParameter();
            parameter.setName( paramName );
        }
        parameter.setValue( value );
        if ( !report.getParameterMap().containsKey( parameter.getName() ) ) {
            report.addParameter( parameter );
        }
    }
}
