/*
 * Builds a bold, left-aligned button whose click calls a method chosen by name on a given object.
 * The constructor looks the method up once, by reflection, among the caller's public methods. It
 * stores that method, the caller and the argument array in an inner listener, which invokes the
 * method on every action event and logs any failure instead of throwing it.
 */
package com.peldatec.client;

import com.dortevia.util.logging.FBLogger;
import com.jidesoft.swing.JideButton;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.Icon;
import javax.swing.SwingConstants;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class NavButton extends JideButton {
    private static final Logger LOGGER = FBLogger.getLogger(NavButton.class);

    public NavButton(String title, Icon icon, Object executeMethodCaller, String executeMethodName, Object[] executeMethodArgs) {
        this.setText( title );
        this.setIcon( icon );
        this.setName( title );
        this.setVerticalTextPosition(SwingConstants.CENTER);
        this.setHorizontalTextPosition(SwingConstants.RIGHT);
        this.setHorizontalAlignment(SwingConstants.LEFT);
        // Keeps the current font's style bits and adds bold, so an italic font becomes bold
        // italic.
        this.setFont(this.getFont().deriveFont(this.getFont().getStyle() | Font.BOLD));
        try {
            Method executeMethod = null;
            Method[] methods = executeMethodCaller.getClass().getMethods();
            for (Method method : methods) {
                // Matching ignores case and does not stop at the first hit, so with overloads or
                // names that differ only in case, the last match in getMethods order wins.
                if(method.getName().equalsIgnoreCase(executeMethodName)) {
                    executeMethod = method;
                }
            }
            this.addActionListener( new NavButtonAction(executeMethod, executeMethodArgs, executeMethodCaller) );
        }catch (Exception e){
            LOGGER.log(Level.ERROR, e.getMessage(), e);
        }
    }

    private class NavButtonAction implements ActionListener {
        private Method executeMethod;
        private Object executeMethodCaller;
        private Object[] executeMethodArgs;

        private NavButtonAction(Method executeMethod, Object[] executeMethodArgs, Object executeMethodCaller){
            this.executeMethod = executeMethod;
            this.executeMethodArgs = executeMethodArgs;
            this.executeMethodCaller = executeMethodCaller;
        }

        @Override
        public void actionPerformed(ActionEvent event){
            try {
                // The stored array is passed as the whole argument list, so its length must match
                // the method's parameter count. Exceptions thrown inside the target arrive wrapped
                // in InvocationTargetException and are only logged.
                executeMethod.invoke(executeMethodCaller, executeMethodArgs);
            }catch (IllegalAccessException | InvocationTargetException e){
                LOGGER.log(Level.ERROR, e.getMessage(), e);
            }
        }
    }
}
