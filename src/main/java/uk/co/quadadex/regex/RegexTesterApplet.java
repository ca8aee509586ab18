/*
 * Hosts the regex tester panel in an applet. init builds the panel on the event dispatch thread
 * with invokeAndWait, so the component tree exists before init returns. It tries the system look
 * and feel and ignores any failure, then gives the panel a border and sizes the applet to fit it;
 * start does nothing.
 */
package uk.co.quadadex.regex;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JApplet;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public class RegexTesterApplet extends JApplet {
    private static final long serialVersionUID = -3256532281262389796L;
    private RegexTester demo;

    @Override
    public void init() {
        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    try {
                        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
                    } catch (Exception ex) {
                    }
                    demo = new RegexTester();
                    demo.setBorder(new CompoundBorder(new LineBorder(Color.DARK_GRAY),
                            new EmptyBorder(5, 5, 5, 5)));
                    getContentPane().add(demo, BorderLayout.CENTER);
                    setSize(demo.getPreferredSize());
                    // An applet is not a Window, so the button can only clear the result, and its
                    // label says so.
                    demo.setCloseButtonText("Clear Match");
                }
            });
        } catch (Exception e) {
            // If the panel's construction throws, or the wait is interrupted, the error is printed
            // and the applet stays empty.
            e.printStackTrace();
            System.err.println("Failed to create the demo");
        }
    }

    @Override
    public void start() {
    }
}
