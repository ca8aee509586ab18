/*
 * Starts the program through main, finds its Regex Tester window and drives the panel with
 * PanelDriver, checking window placement, look and feel, highlighted and listed matches, error
 * reporting, entry history and the ways a result is cleared. Each test calls start() first to set
 * the frame and driver fields; close() disposes that frame after every test and clears the
 * look-and-feel property one test sets.
 */
package uk.co.quadadex.regex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static uk.co.quadadex.regex.PanelDriver.onEdt;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.Test;

/**
 * The program as its users start it: main opens the window and the panel is worked through its own
 * components.
 */
public class RegexTesterTest {
    /**
     * The list a run of a over banana gives, one line per match, each end index one past the
     * match.
     */
    private static final String BANANA_A = "\"a\" found from index 1 to 2\n"
            + "\"a\" found from index 3 to 4\n\"a\" found from index 5 to 6\n";
    private JFrame frame;
    private PanelDriver driver;

    private void start() throws Exception {
        RegexTester.main(new String[0]);
        // Searched on the event thread among all frames; only a showing one with this exact title
        // counts, and finding none fails the test.
        frame = onEdt(() -> {
            for (Frame f : Frame.getFrames()) {
                if (f.isShowing() && "Regex Tester".equals(f.getTitle())) {
                    return (JFrame) f;
                }
            }
            throw new AssertionError("no Regex Tester window");
        });
        driver = new PanelDriver(frame);
    }

    @After
    public void close() throws Exception {
        // Undoes the property lookAndFeelFailureIsPrintedAndDefaultKept sets, so later tests that
        // call start get the normal system look and feel.
        System.clearProperty("swing.systemlaf");
        if (frame != null) {
            onEdt(() -> {
                frame.dispose();
                return null;
            });
        }
    }

    @Test
    public void startOpensPaddedCentredWindowInSystemLookAndFeel() throws Exception {
        start();
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        onEdt(() -> {
            Dimension packed = frame.getPreferredSize();
            // The window is 10 pixels wider and taller than its packed size and centred by integer
            // halving: a 610 wide frame on a 1920 wide screen sits at x 655.
            assertEquals(new Dimension(packed.width + 10, packed.height + 10), frame.getSize());
            assertEquals((screen.width - frame.getWidth()) / 2, frame.getX());
            assertEquals((screen.height - frame.getHeight()) / 2, frame.getY());
            assertEquals(UIManager.getSystemLookAndFeelClassName(),
                    UIManager.getLookAndFeel().getClass().getName());
            return null;
        });
    }

    @Test
    public void lookAndFeelFailureIsPrintedAndDefaultKept() throws Exception {
        String before = UIManager.getLookAndFeel().getClass().getName();
        // UIManager takes the system look-and-feel class name from this property, so naming a
        // class that does not exist makes main's attempt fail.
        System.setProperty("swing.systemlaf", "no.such.LookAndFeel");
        String out = captureOut(() -> start());
        assertTrue(out, out.startsWith("Failed to set Look and Feel.\n"));
        assertEquals(before, UIManager.getLookAndFeel().getClass().getName());
    }

    @Test
    public void runHighlightsAndListsMatches() throws Exception {
        start();
        String out = captureOut(() -> driver.run("a", "banana"));
        // Unmatched text is black, and successive matches alternate red, yellow, red, each in
        // bold.
        assertEquals("<html> <font color='black'>b</font><font color='red'><b>a</b></font>"
                + "<font color='black'>n</font><font color='yellow'><b>a</b></font>"
                + "<font color='black'>n</font><font color='red'><b>a</b></font></html>",
                driver.label());
        assertEquals(BANANA_A, driver.list());
        // The same list is printed to standard output, each line ended with the platform's
        // separator.
        assertTrue(out, out.endsWith(BANANA_A.replace("\n", System.lineSeparator())));
        // The input's markup characters show as text.
        driver.run("b", "a<b>&c");
        assertEquals("<html> <font color='black'>a&lt;</font><font color='red'><b>b</b></font>"
                + "<font color='black'>&gt;&amp;c</font></html>", driver.label());
    }

    @Test
    public void noMatchSaysSo() throws Exception {
        start();
        driver.run("x", "banana");
        assertEquals("<html> No matches found</html>", driver.label());
        assertEquals("", driver.list());
    }

    @Test
    public void badRegexShowsErrorAndMessage() throws Exception {
        start();
        driver.run("(a", "banana");
        assertEquals("<html><font color='red'>Error in REGEX expression</font></html>",
                driver.label());
        // The list holds the pattern error's message, which for (a begins with Unclosed group.
        assertTrue(driver.list(), driver.list().startsWith("Unclosed group"));
    }

    @Test
    public void emptyRegexOrInputOpensDialogAndClearsResult() throws Exception {
        start();
        // This first run leaves a result, so assertCleared below shows the empty regex cleared it.
        driver.run("a", "banana");
        driver.commit(0, "");
        assertEquals("No REGEX", runToDialog());
        driver.assertCleared();
        driver.commit(0, "a");
        driver.commit(1, "");
        assertEquals("No Input", runToDialog());
    }

    @Test
    public void historyKeepsLastTenDistinctEntriesNewestOnTop() throws Exception {
        start();
        // Twelve distinct entries, e0 to e11, leave only the ten newest: e11 down to e2.
        for (int i = 0; i < 12; i++) {
            driver.commit(0, "e" + i);
        }
        // Committing e5 again and then an empty entry adds nothing: e11 stays on top and e2 last,
        // so a repeat is not moved up and the list stays at ten.
        driver.commit(0, "e5");
        driver.commit(0, "");
        DefaultComboBoxModel<?> model = (DefaultComboBoxModel<?>) driver.boxes.get(0).getModel();
        assertEquals(10, model.getSize());
        assertEquals("e11", model.getElementAt(0));
        assertEquals("e2", model.getElementAt(9));
    }

    @Test
    public void typingInEitherBoxClearsResult() throws Exception {
        start();
        // Box 0 is the regex and box 1 the input; each pass runs first so there is a result for
        // the key to clear.
        for (int box = 0; box < 2; box++) {
            driver.run("a", "banana");
            driver.typeKey(box, 'n');
            driver.assertCleared();
        }
    }

    @Test
    public void closeClearsAndDisposesWindow() throws Exception {
        start();
        driver.run("a", "banana");
        driver.click("Close");
        driver.assertCleared();
        // A disposed frame is no longer displayable, so this shows Close did more than hide the
        // window.
        assertFalse(onEdt(() -> frame.isDisplayable()));
    }

    /** Clicks Run Regex, waits for the error dialog it opens, closes it and returns its title. */
    private String runToDialog() throws Exception {
        // invokeLater queues the click without waiting for it, leaving this thread free to find
        // and close the dialog the click opens.
        SwingUtilities.invokeLater(() -> driver.button("Run Regex").doClick());
        // Polls up to 100 times, 50 ms apart (about five seconds), for any showing JDialog.
        for (int tries = 0; tries < 100; tries++) {
            JDialog dialog = onEdt(() -> {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing()) {
                        return (JDialog) w;
                    }
                }
                return null;
            });
            if (dialog != null) {
                onEdt(() -> {
                    dialog.dispose();
                    return null;
                });
                return dialog.getTitle();
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog");
    }

    interface Action {
        void run() throws Exception;
    }

    private static String captureOut(Action action) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Auto-flushing stream into a buffer; the old stream is put back in finally even if the
        // action throws, and the bytes are decoded with the platform charset.
        System.setOut(new PrintStream(bytes, true));
        try {
            action.run();
        } finally {
            System.setOut(out);
        }
        return bytes.toString();
    }
}
