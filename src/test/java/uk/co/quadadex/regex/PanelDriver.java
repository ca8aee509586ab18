package uk.co.quadadex.regex;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;

import org.junit.Assert;

/**
 * Finds the parts of a RegexTester panel in a component tree and works them as a user does. Every
 * call that touches a component runs on the event thread.
 */
class PanelDriver {
    final List<JComboBox<?>> boxes = new ArrayList<>();
    private final List<JButton> buttons = new ArrayList<>();
    private JLabel matches;
    private JTextArea list;

    PanelDriver(Container root) throws Exception {
        onEdt(() -> collect(root));
    }

    private Void collect(Container parent) {
        for (Component c : parent.getComponents()) {
            if (c instanceof JComboBox) {
                boxes.add((JComboBox<?>) c);
            } else if (c instanceof JButton) {
                buttons.add((JButton) c);
            } else if (c instanceof JLabel && ((JLabel) c).getBorder() instanceof BevelBorder) {
                matches = (JLabel) c;
            } else if (c instanceof JTextArea) {
                list = (JTextArea) c;
            }
            if (c instanceof Container) {
                collect((Container) c);
            }
        }
        return null;
    }

    static <T> T onEdt(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        SwingUtilities.invokeAndWait(task);
        return task.get();
    }

    /** Box 0 is Regex, box 1 Input: the text is typed in, then Enter commits it. */
    void commit(int box, String text) throws Exception {
        onEdt(() -> {
            JTextField field = (JTextField) boxes.get(box).getEditor().getEditorComponent();
            field.setText(text);
            field.postActionEvent();
            return null;
        });
    }

    /** A key typed into the box's editor, where the keyboard sends it. */
    void typeKey(int box, char key) throws Exception {
        onEdt(() -> {
            Component field = boxes.get(box).getEditor().getEditorComponent();
            field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_TYPED, System.currentTimeMillis(),
                    0, KeyEvent.VK_UNDEFINED, key));
            return null;
        });
    }

    JButton button(String text) {
        for (JButton b : buttons) {
            if (text.equals(b.getText())) {
                return b;
            }
        }
        throw new AssertionError("no button " + text);
    }

    void click(String text) throws Exception {
        onEdt(() -> {
            button(text).doClick();
            return null;
        });
    }

    void run(String regex, String input) throws Exception {
        commit(0, regex);
        commit(1, input);
        click("Run Regex");
    }

    String label() throws Exception {
        return onEdt(() -> matches.getText());
    }

    String list() throws Exception {
        return onEdt(() -> list.getText());
    }

    /** No result is shown: the label and the list are both empty. */
    void assertCleared() throws Exception {
        Assert.assertEquals("", label());
        Assert.assertEquals("", list());
    }
}
