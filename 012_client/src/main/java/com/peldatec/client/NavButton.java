/*
 * Builds a bold, left-aligned navigation button whose click calls a method on a given object by
 * reflection. The constructor looks up a public method by name on the target object's class, then
 * hands that method, the target and a fixed argument array to an inner listener. Each click
 * invokes the method with those same arguments and prints any access or invocation failure.
 */
package com.peldatec.client;

import com.jidesoft.swing.JideButton;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.Icon;

/**
 * A Navigation Button in the Navigation GUI
 */
public class NavButton extends JideButton
{
    public NavButton(String title, Icon icon, Object executeMethodCaller, String executeMethodName, Object[] executeMethodArgs)
    {
        setText(title);
        setIcon(icon);
        // The component name copies the title, so the button can be found by name with the same
        // text it shows.
        setName(title);
        setVerticalTextPosition(CENTER);
        setHorizontalTextPosition(RIGHT);
        setHorizontalAlignment(LEFT);
        // OR-ing in BOLD keeps any italic already in the font's style.
        setFont(getFont().deriveFont(getFont().getStyle() | Font.BOLD));

        try
        {
            Method executeMethod = null;

            // the last public method whose name matches (ignoring case) is the one invoked
            for (Method method: executeMethodCaller.getClass().getMethods())
                if (method.getName().equalsIgnoreCase(executeMethodName))
                    executeMethod = method;

            // The listener is created even when no method matched, in which case its stored method
            // is null.
            addActionListener(new NavButtonAction(executeMethod, executeMethodArgs, executeMethodCaller));
        }
        catch (Exception ex)
        {
            // An exception here, such as a null target object, leaves the button without any
            // action listener.
            System.out.println(ex.getMessage());
        }
    }

    /**
     * Holds the resolved method, its target and the argument array for the button's lifetime, so
     * every click repeats the same call.
     */
    private class NavButtonAction implements ActionListener
    {
        private Method executeMethod;
        private Object executeMethodCaller;
        private Object[] executeMethodArgs;

        private NavButtonAction(Method executeMethod, Object[] executeMethodArgs, Object executeMethodCaller)
        {
            this.executeMethod = executeMethod;
            this.executeMethodArgs = executeMethodArgs;
            this.executeMethodCaller = executeMethodCaller;
        }

        public void actionPerformed(ActionEvent event)
        {
            try
            {
                // The argument array must match the method's parameters in count and type. An
                // exception thrown inside the called method arrives wrapped in
                // InvocationTargetException.
                executeMethod.invoke(executeMethodCaller, executeMethodArgs);
            }
            catch (IllegalAccessException e)
            {
                e.printStackTrace();
            }
            catch (InvocationTargetException e)
            {
                e.printStackTrace();
            }
        }
    }
}
