package standin.server;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.EVEManagerClient;
import com.peldatec.client.common.EVEManagerImpl;
import com.peldatec.client.modules.ClientModule;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.eve.security.UserCredentialsImpl;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Test helper: the stand-in server on loopback and a client logged in to it through EVEManagerImpl,
 * with the modules joined as the program's Client.addModule joins them. Dialogs that open while
 * it runs are read (their texts kept in {@link #messages}) and closed, pressing the next queued
 * answer's button when one is queued, so a job that asks or reports does not wait for a person.
 */
public class StandInSession implements AutoCloseable, EVEManagerClient {

    public final Settings settings;
    public final StandInServer server;
    public final int port;
    public final EVEManagerImpl eveManager;
    public final JFrame frame = new JFrame();
    public final List<String> messages = new ArrayList<>();
    private final Deque<String> answers = new ArrayDeque<>();
    private final Map<String, ClientModule> repository = new HashMap<>();
    private final AWTEventListener dialogCloser = this::dialogEvent;

    private StandInSession(String username, String password) throws Exception {
        settings = Settings.load(null);
        server = new StandInServer(settings);
        port = server.start(0);
        eveManager = new EVEManagerImpl(this);
        Toolkit.getDefaultToolkit().addAWTEventListener(dialogCloser, AWTEvent.WINDOW_EVENT_MASK);
        UserCredentialsImpl credentials = new UserCredentialsImpl();
        credentials.setUsername(username);
        credentials.setBasePassword(password);
        eveManager.setSourceName(username);
        if (!eveManager.connect(settings.getServerName(), "127.0.0.1", port, credentials)) {
            close();
            throw new IllegalStateException("login refused: " + messages);
        }
    }

    /** The stand-in server with the configured admin logged in. */
    public static StandInSession admin() throws Exception {
        return as("admin");
    }

    /** The stand-in server with that configured user logged in. */
    public static StandInSession as(String username) throws Exception {
        Settings.User user = Settings.load(null).getUser(username);
        return new StandInSession(user.name(), user.password());
    }

    /** A module of the client, created and joined as Client.loadModules and addModule do. */
    public <M extends ClientModule> M module(Class<M> type) throws Exception {
        M[] made = (M[]) new ClientModule[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                made[0] = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            made[0].setBaseFrame(frame);
            made[0].setEveManager(eveManager);
            made[0].setRepository(repository);
            repository.put(made[0].getModuleName(), made[0]);
            made[0].registerSources();
        });
        return made[0];
    }

    /** The button text to press in the next dialog that opens (else it is closed). */
    public void answer(String buttonText) {
        answers.add(buttonText);
    }

    /** Runs a job on the Swing thread, as the client's buttons do, and waits for it. */
    public void onSwing(Runnable job) throws Exception {
        SwingUtilities.invokeAndWait(job);
    }

    private void dialogEvent(AWTEvent event) {
        if (event.getID() != WindowEvent.WINDOW_OPENED || !(event.getSource() instanceof JDialog)) {
            return;
        }
        JDialog dialog = (JDialog) event.getSource();
        StringBuilder text = new StringBuilder(dialog.getTitle() == null ? "" : dialog.getTitle());
        collect(dialog.getContentPane(), text);
        messages.add(text.toString().trim());
        String answer = answers.poll();
        SwingUtilities.invokeLater(() -> {
            AbstractButton button = answer == null ? null : button(dialog.getContentPane(), answer);
            if (button != null) {
                button.doClick();
            }
            if (dialog.isShowing()) {
                dialog.dispose();
            }
        });
    }

    private static void collect(Container container, StringBuilder text) {
        for (Component component : container.getComponents()) {
            if (component instanceof JLabel label && label.getText() != null) {
                text.append(' ').append(label.getText());
            } else if (component instanceof JTextComponent field && !field.isEditable()) {
                text.append(' ').append(field.getText());
            }
            if (component instanceof Container child) {
                collect(child, text);
            }
        }
    }

    private static AbstractButton button(Container container, String text) {
        for (Component component : container.getComponents()) {
            if (component instanceof AbstractButton button && text.equals(button.getText())) {
                return button;
            }
            if (component instanceof Container child) {
                AbstractButton found = button(child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public void close() throws Exception {
        try {
            eveManager.requestDisconnect();
        } finally {
            Toolkit.getDefaultToolkit().removeAWTEventListener(dialogCloser);
            // not waited for: a job may have left the Swing thread busy
            SwingUtilities.invokeLater(() -> {
                for (Window window : Window.getWindows()) {
                    window.dispose();
                }
            });
            server.close();
        }
    }

    public JFrame getRootFrame() {
        return frame;
    }

    public boolean showLogin(EVEManager em, boolean autoLogin) {
        return false;
    }

    public void showMessage(Object message, String messageTitle, int messageType) {
        messages.add(messageTitle + " " + message);
    }

    public void setConnectionStatus(int state) {
    }

    public void disconnect() {
    }

    public void logout() {
    }

    /** As Client.handleEvent: requests, replies and errors go to the module their destination names. */
    public void handleEvent(EVEvent event) {
        int type = event.getMessageType();
        if (type == MesgConst.MSG_REQUEST || type == MesgConst.MSG_RESPONSE || type == MesgConst.MSG_EXCEPTION) {
            ClientModule module = repository.get(event.getDestination().getModule());
            if (module != null) {
                module.handleEvent(event);
            }
        }
    }
}
