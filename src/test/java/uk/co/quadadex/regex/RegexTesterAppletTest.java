/*
 * Hosts the applet in a frame, calling init() and start() from the test thread rather than the
 * event thread, then shows the frame on the event thread and works the panel through PanelDriver.
 * After one run it checks the first listed match and that Clear Match empties label and list while
 * the frame stays up; the frame is disposed even when an assertion fails.
 */
package uk.co.quadadex.regex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static uk.co.quadadex.regex.PanelDriver.onEdt;

import javax.swing.JFrame;

import org.junit.Test;

/**
 * The applet in a frame, started as a host starts it: init() from a thread other than the event
 * thread, then start().
 */
public class RegexTesterAppletTest {

    @Test
    public void hostedAppletRunsRegexAndClearMatchOnlyClears() throws Exception {
        RegexTesterApplet applet = new RegexTesterApplet();
        JFrame frame = new JFrame();
        frame.add(applet);
        applet.init();
        applet.start();
        try {
            onEdt(() -> {
                frame.pack();
                frame.setVisible(true);
                return null;
            });
            PanelDriver driver = new PanelDriver(applet);
            driver.run("n.", "banana");
            // In banana, n. first matches the na at index 2; the end index 4 is one past its last
            // character.
            assertTrue(driver.list(), driver.list().startsWith("\"na\" found from index 2 to 4\n"));
            driver.click("Clear Match");
            driver.assertCleared();
            assertTrue(onEdt(() -> frame.isShowing()));
        } finally {
            onEdt(() -> {
                frame.dispose();
                return null;
            });
        }
    }
}
