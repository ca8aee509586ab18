/*
 * Checks VariableGridLayout with two columns and gaps of 5 on a panel of four labels: each column
 * takes its widest and each row its tallest size, then these are stretched or shrunk to fill the
 * panel, kept when fixed, mirrored right to left and summed for preferred and minimum sizes. It
 * also checks that zero rows with zero columns are refused. JUnit builds a new instance per test,
 * so each test starts from a fresh layout.
 */
package uk.co.quadadex.swingaddons;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.junit.Test;

public class VariableGridLayoutTest {
    /**
     * With zero rows the row count follows from the components: four labels in two columns make
     * two rows.
     */
    private final VariableGridLayout layout = new VariableGridLayout(0, 2, 5, 5);

    /** Four components preferring 100x20, 200x30, 50x40 and 150x10, half that as their minimum. */
    private JPanel panel(int width, int height) {
        JPanel p = new JPanel(layout);
        int[][] sizes = { { 100, 20 }, { 200, 30 }, { 50, 40 }, { 150, 10 } };
        for (int[] s : sizes) {
            JLabel l = new JLabel();
            l.setPreferredSize(new Dimension(s[0], s[1]));
            l.setMinimumSize(new Dimension(s[0] / 2, s[1] / 2));
            p.add(l);
        }
        p.setSize(width, height);
        return p;
    }

    private Rectangle[] laidOut(JPanel p) {
        layout.layoutContainer(p);
        Rectangle[] bounds = new Rectangle[p.getComponentCount()];
        int i = 0;
        for (Component c : p.getComponents()) {
            bounds[i++] = c.getBounds();
        }
        return bounds;
    }

    private static Rectangle[] cells(int... xywh) {
        Rectangle[] r = new Rectangle[xywh.length / 4];
        for (int i = 0; i < r.length; i++) {
            r[i] = new Rectangle(xywh[4 * i], xywh[4 * i + 1], xywh[4 * i + 2], xywh[4 * i + 3]);
        }
        return r;
    }

    @Test
    public void columnsAndRowsAreScaledToFillTheContainer() {
        // Columns prefer 100 and 200; with 600 wide left after the gap they double to 200 and 400.
        // Rows prefer 30 and 40, scaled by 145/70 to 62 and 82, so row 1 starts at 67.
        assertArrayEquals(cells(0, 0, 200, 62, 205, 0, 400, 62, 0, 67, 200, 82, 205, 67, 400, 82),
                laidOut(panel(605, 150)));
    }

    @Test
    public void fixedDimensionKeepsPreferredSizeWhileItFits() {
        layout.setFixedSize(true, true);
        assertArrayEquals(cells(0, 0, 100, 30, 105, 0, 200, 30, 0, 35, 100, 40, 105, 35, 200, 40),
                laidOut(panel(605, 150)));
        // At 205 by 40 the preferred sizes no longer fit, so widths shrink by 200/300 to 66 and
        // 133 and heights by 35/70 to 15 and 20.
        assertArrayEquals(cells(0, 0, 66, 15, 71, 0, 133, 15, 0, 20, 66, 20, 71, 20, 133, 20),
                laidOut(panel(205, 40)));
        layout.setFixedSize(true, false);
        // With only the second flag cleared, columns stretch again to 200 and 400 while rows keep
        // 30 and 40.
        assertArrayEquals(cells(0, 0, 200, 30, 205, 0, 400, 30, 0, 35, 200, 40, 205, 35, 400, 40),
                laidOut(panel(605, 150)));
    }

    @Test
    public void rightToLeftPlacesColumnZeroAtTheRightInsideTheContainer() {
        JPanel p = panel(605, 150);
        p.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        // Column 0, 200 wide, ends at the panel's right edge 605, so it starts at 405.
        assertArrayEquals(cells(405, 0, 200, 62, 0, 0, 400, 62, 405, 67, 200, 82, 0, 67, 400, 82),
                laidOut(p));
    }

    @Test
    public void preferredAndMinimumSizesSumColumnsAndRowsWithInsetsAndGaps() {
        JPanel p = panel(0, 0);
        p.setBorder(new EmptyBorder(1, 2, 3, 4));
        // 100+200+5 plus insets 2+4 gives 311, and 30+40+5 plus 1+3 gives 79; the minimums take
        // the larger halves, 50 and 100 wide and 15 and 20 high.
        assertEquals(new Dimension(311, 79), layout.preferredLayoutSize(p));
        assertEquals(new Dimension(161, 44), layout.minimumLayoutSize(p));
        layout.setRows(1);
        // One row puts the four labels in four columns: 500 plus three gaps plus 6 of inset is
        // 521.
        assertEquals(new Dimension(521, 44), layout.preferredLayoutSize(p));
    }

    @Test
    public void zeroRowsAndColumnsAreRefused() {
        VariableGridLayout one = new VariableGridLayout(1, 0);
        Runnable[] refused = {
            () -> new VariableGridLayout(0, 0),
            () -> one.setRows(0),
            () -> layout.setColumns(0),
        };
        for (Runnable r : refused) {
            try {
                r.run();
                fail("rows and cols both zero were accepted");
            } catch (IllegalArgumentException expected) {
            }
        }
    }
}
