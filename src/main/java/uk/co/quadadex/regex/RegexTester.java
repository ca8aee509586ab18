/*
 * A Swing panel where the user enters a regular expression and some input text, runs the
 * expression with java.util.regex, and sees every match. Both fields are editable combo boxes that
 * share one history listener, and typing in either one clears the last result through clearMatch.
 * The "Run Regex" button checks that both fields are non-empty. It then calls matchPattern, which
 * writes an HTML rendering with the matches highlighted into the label and lists each match's
 * indices in the text area and on standard output. The close button disposes the enclosing window,
 * and main shows the panel in a centred frame.
 */
package uk.co.quadadex.regex;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import uk.co.quadadex.swingaddons.VariableGridLayout;

public class RegexTester extends JPanel {
    private static final long serialVersionUID = -1454574421699687991L;
    private JComboBox regexCB;
    private JComboBox inputCB;
    private JLabel matchLbl;
    private JTextArea matchTA;
    private Document matchTADoc;
    private JButton closeBtn;

    public RegexTester() {
        initPanel();
    }

    private void initPanel() {
        // Each character typed into either editor clears the shown result, so the label and text
        // area never describe text that has since changed.
        KeyAdapter edited = new KeyAdapter() {
            public void keyTyped(KeyEvent e) {
                clearMatch();
            }
        };

        // keeps the last 10 distinct entries in the combo box history
        ActionListener inputListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JComboBox cb = (JComboBox) e.getSource();
                String text = (String) cb.getSelectedItem();
                if (text != null && text.length() > 0) {
                    @SuppressWarnings("unchecked")
					DefaultComboBoxModel model = (DefaultComboBoxModel) cb.getModel();
                    // An entry already in the list stays where it is; only a new entry goes to the
                    // top.
                    if (model.getIndexOf(text) < 0) {
                        model.insertElementAt(text, 0);
                    }
                    // Trimming one element is enough because each action adds at most one entry.
                    if (model.getSize() > 10) {
                        model.removeElementAt(model.getSize() - 1);
                    }
                }
            }

        };

        setLayout(new BorderLayout(5, 5));
        setBorder(new EmptyBorder(10, 10, 10, 10));
        JPanel p = new JPanel();
        // With 0 rows and 2 columns, the row count is derived as ceil(components / 2), so the
        // eight components added below give four label/field rows.
        p.setLayout(new VariableGridLayout(0, 2, 5, 5));
        add(p, BorderLayout.CENTER);

        p.add(new JLabel("Regex", SwingConstants.RIGHT));
        regexCB = new JComboBox();
        regexCB.setEditable(true);
        regexCB.getEditor().getEditorComponent().addKeyListener(edited);
        regexCB.addActionListener(inputListener);

        // The regex box is widened to 200 pixels, and the same Dimension is reused for the match
        // label so the two line up.
        Dimension d = regexCB.getPreferredSize();
        d.width = 200;
        regexCB.setPreferredSize(d);
        p.add(regexCB);

        p.add(new JLabel("Input", SwingConstants.RIGHT));
        inputCB = new JComboBox();
        inputCB.setEditable(true);
        inputCB.getEditor().getEditorComponent().addKeyListener(edited);
        inputCB.addActionListener(inputListener);
        p.add(inputCB);

        p.add(new JLabel("Matches", SwingConstants.RIGHT));
        matchLbl = new JLabel();
        matchLbl.setBorder(new BevelBorder(BevelBorder.LOWERED));
        matchLbl.setPreferredSize(d);
        p.add(matchLbl);
        // The empty label fills the label column so that the scroll pane lands in the field column
        // of the fourth row.
        p.add(new JLabel(""));
        matchTA = new JTextArea(10, 60);
        // The document is kept so clearMatch can empty the text area in one call.
        matchTADoc = matchTA.getDocument();
        JScrollPane sp = new JScrollPane(matchTA);
        p.add(sp);

        p = new JPanel();
        p.setBorder(new EmptyBorder(15, 20, 0, 20));
        p.setLayout(new GridLayout(0, 2, 20, 0));
        add(p, BorderLayout.SOUTH);
        JButton matchBtn = new JButton("Run Regex");
        matchBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The old result is cleared before validation, so it never stays on screen beside
                // an error dialog.
                clearMatch();
                String regexStr = (String) regexCB.getSelectedItem();
                if (regexStr == null || regexStr.length() == 0) {
                    JOptionPane.showMessageDialog(RegexTester.this,
                            "The REGEX expression must contain at least 1 character", "No REGEX",
                            JOptionPane.ERROR_MESSAGE);
                    return;
                }
                String inputStr = (String) inputCB.getSelectedItem();
                if (inputStr == null || inputStr.length() == 0) {
                    JOptionPane.showMessageDialog(RegexTester.this,
                            "The input text must contain at least 1 character", "No Input",
                            JOptionPane.ERROR_MESSAGE);
                    return;
                }
                matchPattern(regexStr, inputStr);
            }
        });
        p.add(matchBtn);

        closeBtn = new JButton("Close");
        closeBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                clearMatch();
                // When the panel is hosted somewhere other than a Window, such as an applet,
                // pressing the button only clears the result.
                Container top = getTopLevelAncestor();
                if (top instanceof Window) {
                    top.setVisible(false);
                    ((Window) top).dispose();
                }
            }
        });
        p.add(closeBtn);

    }

    private void clearMatch() {
        matchLbl.setText("");
        try {
            // Removing the range from 0 to the current length empties the text area, and it works
            // even when the area is already empty.
            matchTADoc.remove(0, matchTADoc.getLength());
        } catch (BadLocationException e1) {
            e1.printStackTrace();
        }
    }

    private void matchPattern(String regexStr, String inputStr) {
        Pattern pattern;
        try {
            // An invalid expression makes compile throw. Its message goes into the text area and
            // the label shows a red notice instead of matches.
            pattern = Pattern.compile(regexStr);
        } catch (Exception e) {
            matchLbl.setText("<html><font color='red'>Error in REGEX expression</font></html>");
            matchTA.append(e.getMessage());
            return;
        }
        Matcher matcher = pattern.matcher(inputStr);

        // matches are highlighted alternately in red and yellow
        StringBuffer sb = new StringBuffer();
        sb.append("<html> ");
        System.out.println("\nLooking for '" + regexStr + "' in '" + inputStr + "'");
        // i marks the end of the previous match. The gap between i and the next match's start is
        // drawn in black. For example, "a" in "banana" gives black b, red a, black n, yellow a,
        // black n, red a, and nothing is left over because i ends at 6.
        int i = 0;
        boolean found = false;
        boolean evenMatch = true;
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            // A zero-length match has start equal to end, so it adds an empty highlighted span to
            // the label but still gets its own line in the text area.
            if (start > i) {
                sb.append("<font color='black'>");
                sb.append(escapeHtml(inputStr.substring(i, start)));
                sb.append("</font>");
            }
            if (evenMatch) {
                sb.append("<font color='red'><b>");
            }
            else {
                sb.append("<font color='yellow'><b>");
            }
            sb.append(escapeHtml(inputStr.substring(start, end)));
            sb.append("</b></font>");
            // The text area is plain text, so the matched group is appended without HTML escaping.
            String str = "\"" + matcher.group() + "\" found from "
                    + "index " + matcher.start() + " to " + matcher.end();
            matchTA.append(str);
            matchTA.append("\n");
            System.out.println(str);
            i = end;
            evenMatch = !evenMatch;
            found = true;
        }
        if (found) {
            // This appends any text after the last match in black.
            if (i < inputStr.length()) {
                sb.append("<font color='black'>");
                sb.append(escapeHtml(inputStr.substring(i, inputStr.length())));
                sb.append("</font>");
            }
        }
        else {
            // When nothing matches, the text area stays empty because it was cleared before the
            // run.
            sb.append("No matches found");
        }
        sb.append("</html>");
        matchLbl.setText(sb.toString());
    }

    /**
     * The label renders HTML, so the input's own markup characters are escaped to show as text.
     */
    private static String escapeHtml(String s) {
        // The ampersand is replaced first; otherwise the ampersands in the entities added by the
        // later replacements would be escaped again.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * This can only be called after construction, because closeBtn is created in initPanel.
     */
    public void setCloseButtonText(String text) {
        closeBtn.setText(text);
    }

    public static void main(String[] args) {
        try {
            // If this fails, the default look and feel stays in place and the failure is only
            // logged.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            System.out.println("Failed to set Look and Feel.\n" + e);
        }
        JFrame frame = new JFrame("Regex Tester");
        frame.add(new RegexTester());
        frame.pack();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension d = frame.getSize();
        d.width += 10;
        d.height += 10;
        frame.setSize(d);
        // The frame is packed to its preferred size, grown by 10 pixels each way, and centred. For
        // example, a 700x400 frame on a 1920x1080 screen goes to (610, 340).
        frame.setLocation((screenSize.width - d.width)/2, (screenSize.height - d.height)/2);
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.setVisible(true);        
    }
}
