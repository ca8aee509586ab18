/*
 * Stand-in for an applet host, which cannot be had on this JDK: it does the host's part for
 * RegexTesterApplet and nothing more. It puts the real applet in a frame, calls init() and start(),
 * then shows the frame. Run it from the built classes with Java's single-file launch:
 *     java -cp target/classes stubs/RegexTesterAppletHost.java
 */
import javax.swing.JFrame;

import uk.co.quadadex.regex.RegexTesterApplet;

public class RegexTesterAppletHost {
    public static void main(String[] args) {
        RegexTesterApplet applet = new RegexTesterApplet();
        JFrame frame = new JFrame("Regex Tester Applet");
        frame.add(applet);
        // Called from the main thread, as a host does: init waits on the event thread.
        applet.init();
        applet.start();
        frame.pack();
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.setVisible(true);
    }
}
