package uk.co.quadadex.swingaddons;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.io.Serializable;

/**
 * The VariableGridLayout class is a layout manager that lays out a container's
 * components in GridLayout fashion.  With a variable grid layout you can lay out 
 * your components exactly like a grid layout except the rows and cols in the 
 * layout may have variable widths and heights.  The VariableGridLayout works by 
 * taking the largest preferred size in each column and row.  By default each
 * column and row is then scaled so that together they fill the container width
 * and height (adjusted for insets and gaps).  Using setFixedSize the width and/or
 * height can be kept at the preferred size as long as it fits in the container;
 * it is only scaled down when the container is too small.
 */
public class VariableGridLayout implements LayoutManager, Serializable {

    private static final long serialVersionUID = -7804673224730901L;
    /**
     * The horizontal gap between components.
     */
    int hgap;
    /**
     * The vertical gap between components.
     */
    int vgap;
    /**
     * The number of rows in the layout, or 0 to derive it from the columns.
     */
    int rows;
    /**
     * The number of columns in the layout, or 0 to derive it from the rows.
     */
    int cols;
    /**
     * When true the columns keep their preferred widths while they fit in the container
     */
    boolean fixH;
    /**
     * When true the rows keep their preferred heights while they fit in the container
     */
    boolean fixV;

    /**
     * Creates a grid layout manager with a single row.
     * 
     */
    public VariableGridLayout() {
        // One row; the column count follows from the number of components.
        this(1, 0, 0, 0);
    }

    /**
     * Creates a grid layout manager with specific number of rows and no horizontal or vertical gap.
     *
     * @param rows number of rows.
     * @param cols number of columns.
     */
    public VariableGridLayout(int rows, int cols) {
        this(rows, cols, 0, 0);
    }


    /**
     * Creates a grid layout manager with specific number of rows, columns and horizontal and vertical gaps.
     *
     * @param rows number of rows.
     * @param cols number of columns.
     * @param hgap the horizontal gap between components.
     * @param vgap the vertical gap between components.
     * @throws IllegalArgumentException if rows and cols are both zero.
     */

    public VariableGridLayout(int rows, int cols, int hgap, int vgap) {
        // One of the two must be non-zero so the other can be derived from the component count.
        if ((rows == 0) && (cols == 0)) {
            throw new IllegalArgumentException("rows and cols cannot both be zero");
        }
        this.rows = rows;
        this.cols = cols;
        this.hgap = hgap;
        this.vgap = vgap;
    }

    /**
     * Defines how the layout will behave when the container size differs from
     *      the preferred size.  A fixed dimension keeps its preferred size as long
     *      as it fits in the container and is only scaled down when it does not.
     *      A dimension that is not fixed is always scaled to fill the container.
     * @param fixHeight when true the rows keep their preferred heights while they fit.
     * @param fixWidth when true the columns keep their preferred widths while they fit.
     */
    public void setFixedSize(boolean fixHeight, boolean fixWidth) {
        // The height flag goes to fixV and the width flag to fixH, the reverse of the parameter
        // order.
        this.fixV = fixHeight;
        this.fixH = fixWidth;
    }

    /**
     * 
     * @return the number of rows
     */
    public int getRows() {
        return rows;
    }

    /**
     * 
     * @param rows  the number of rows
     */
    public void setRows(int rows) {
        // Setters keep the same rule as the constructor.
        if ((rows == 0) && (this.cols == 0)) {
            throw new IllegalArgumentException("rows and cols cannot both be zero");
        }
        this.rows = rows;
    }

    /**
     * 
     * @return the number of columns
     */
    public int getColumns() {
        return cols;
    }

    public void setColumns(int cols) {
        if ((cols == 0) && (this.rows == 0)) {
            throw new IllegalArgumentException("rows and cols cannot both be zero");
        }
        this.cols = cols;
    }

    /**
     * 
     * @return the horizontal gap between components
     */
    public int getHgap() {
        return hgap;
    }

    /**
     * 
     * @param hgap the horizontal gap between components
     */
    public void setHgap(int hgap) {
        this.hgap = hgap;
    }

    /**
     * 
     * @return the vertical gap between components
     */
    public int getVgap() {
        return vgap;
    }

    /**
     * 
     * @param vgap the vertical gap between components
     */
    public void setVgap(int vgap) {
        this.vgap = vgap;
    }

    /**
     * Not used by this layout manager.
     * @param name the name to be associated with the component
     * @param comp the component to be added
     */
    public void addLayoutComponent(String name, Component comp) {
    }

    /**
     * Not used by this layout manager.
     * @param comp the component to remove
     */
    public void removeLayoutComponent(Component comp) {
    }

    /**
     * Determines the preferred size of the <code>parent</code>
     * container using this grid layout manager.
     * <p>
     * The preferred width is the sum of the largest preferred width
     * in each column plus the container's insets and the horizontal gaps,
     * and the preferred height is the sum of the largest preferred height
     * in each row plus the container's insets and the vertical gaps.
     * @param     parent   the container to be laid out
     *
     * @return    the preferred dimensions to lay out the
     *                  subcomponents of the specified container.
     */
    public Dimension preferredLayoutSize(Container parent) {
        // Holds the tree lock so the component list cannot change while it is measured.
        synchronized (parent.getTreeLock()) {
            Insets insets = parent.getInsets();
            int ncomponents = parent.getComponentCount();
            int nrows = rows;
            int ncols = cols;

            // A positive row count wins and the column setting is ignored. Example: 7 components
            // and 3 rows give (7 + 2) / 3 = 3 columns; rows 0 with 2 columns and 8 components give
            // 4 rows.
            if (nrows > 0) {
                ncols = (ncomponents + nrows - 1) / nrows;
            } else {
                nrows = (ncomponents + ncols - 1) / ncols;
            }
            int[] colWidths = new int[ncols];
            int[] rowHeights = new int[nrows];

            Component[] comps = parent.getComponents();
            // Components fill the grid row by row; the last row may be partly empty, so the loop
            // stops at the last component.
            for (int i = 0; i < nrows; i++) {
                for (int j = 0; j < ncols; j++) {
                    int idx = (i * ncols) + j;
                    if (idx >= comps.length) {
                        break;
                    }
                    Component comp = comps[idx];
                    Dimension d = comp.getPreferredSize();
                    if (colWidths[j] < d.width) {
                        colWidths[j] = d.width;
                    }
                    if (rowHeights[i] < d.height) {
                        rowHeights[i] = d.height;
                    }
                }
            }

            int w = 0;
            for (int i = 0; i < ncols; i++) {
                w += colWidths[i];
            }
            int h = 0;
            for (int i = 0; i < nrows; i++) {
                h += rowHeights[i];
            }

            // Gaps lie only between cells, so there is one fewer gap than columns or rows.
            return new Dimension(insets.left + insets.right + w + (ncols - 1) * hgap,
                    insets.top + insets.bottom + h + (nrows - 1) * vgap);
        }
    }

    /**
     * Determines the minimum size of the <code>parent</code> container
     * using this grid layout manager.
     * <p>
     * The minimum width is the sum of the largest minimum width
     * in each column plus the container's insets and the horizontal gaps,
     * and the minimum height is the sum of the largest minimum height
     * in each row plus the container's insets and the vertical gaps.
     * @param     parent   the container to be laid out
     *
     * @return    the minimum dimensions needed to lay out the
     *                  subcomponents of the specified container.
     */
    public Dimension minimumLayoutSize(Container parent) {
        // Same sum as preferredLayoutSize, but built from minimum sizes.
        synchronized (parent.getTreeLock()) {
            Insets insets = parent.getInsets();
            int ncomponents = parent.getComponentCount();
            int nrows = rows;
            int ncols = cols;

            if (nrows > 0) {
                ncols = (ncomponents + nrows - 1) / nrows;
            } else {
                nrows = (ncomponents + ncols - 1) / ncols;
            }
            int[] colWidths = new int[ncols];
            int[] rowHeights = new int[nrows];

            Component[] comps = parent.getComponents();
            for (int i = 0; i < nrows; i++) {
                for (int j = 0; j < ncols; j++) {
                    int idx = (i * ncols) + j;
                    if (idx >= comps.length) {
                        break;
                    }
                    Component comp = comps[idx];
                    Dimension d = comp.getMinimumSize();
                    if (colWidths[j] < d.width) {
                        colWidths[j] = d.width;
                    }
                    if (rowHeights[i] < d.height) {
                        rowHeights[i] = d.height;
                    }
                }
            }

            int w = 0;
            for (int i = 0; i < ncols; i++) {
                w += colWidths[i];
            }
            int h = 0;
            for (int i = 0; i < nrows; i++) {
                h += rowHeights[i];
            }

            return new Dimension(insets.left + insets.right + w + (ncols - 1) * hgap,
                    insets.top + insets.bottom + h + (nrows - 1) * vgap);
        }
    }

    /**
     * Lays out the specified Container using this layout manager.  Each column
     * gets the largest preferred width of its components and each row the largest
     * preferred height, scaled to the space available in the container unless
     * the dimension is fixed and the preferred size fits.
     * @param parent   the specified component being laid out.
     */
    public void layoutContainer(Container parent) {
        int nrows, ncols, ncomponents, w, h, prefW, prefH;
        double ratioW, ratioH;
        Component comp;

        synchronized (parent.getTreeLock()) {
            Insets insets = parent.getInsets();
            ncomponents = parent.getComponentCount();
            nrows = rows;
            ncols = cols;
            boolean ltr = parent.getComponentOrientation().isLeftToRight();

            // No components means no grid to size; this also keeps the later arrays from being
            // sized from a zero count.
            if (ncomponents == 0) {
                return;
            }

            // Get actual rows and cols needed
            if (nrows > 0) {
                ncols = (ncomponents + nrows - 1) / nrows;
            } else {
                nrows = (ncomponents + ncols - 1) / ncols;
            }

            // Space left for cells once insets and the gaps between them are taken out.
            w = parent.getWidth() - (insets.left + insets.right) - (ncols - 1) * hgap;
            h = parent.getHeight() - (insets.top + insets.bottom) - (nrows - 1) * vgap;

            int[] colWidths = new int[ncols];
            int[] rowHeights = new int[nrows];

            Component[] comps = parent.getComponents();
            for (int i = 0; i < nrows; i++) {
                for (int j = 0; j < ncols; j++) {
                    int idx = (i * ncols) + j;
                    if (idx >= comps.length) {
                        break;
                    }
                    Component compo = comps[idx];
                    Dimension d2 = compo.getPreferredSize();
                    if (colWidths[j] < d2.width) {
                        colWidths[j] = d2.width;
                    }
                    if (rowHeights[i] < d2.height) {
                        rowHeights[i] = d2.height;
                    }
                }
            }

            // Sizes are always taken from preferred sizes here; minimum sizes are not consulted
            // when space is short.
            prefW = 0;
            for (int i = 0; i < ncols; i++) {
                prefW += colWidths[i];
            }
            prefH = 0;
            for (int i = 0; i < nrows; i++) {
                prefH += rowHeights[i];
            }

            // A dimension that is not fixed is scaled up or down to fill the space. A fixed one is
            // scaled only when it does not fit. Example: 300 pixels free and 200 preferred give a
            // ratio of 1.5, so a 120 pixel column becomes 180.
            ratioW = 1.0;
            if ((w < prefW) || (fixH == false)) {
                ratioW = (double) w / prefW;
            }
            ratioH = 1.0;
            if ((h < prefH) || (fixV == false)) {
                ratioH = (double) h / prefH;
            }

            // Columns form the outer loop, so x moves on once per column while y restarts at the
            // top.
            if (ltr) {
                for (int c = 0, x = insets.left; c < ncols; c++) {
                    for (int r = 0, y = insets.top; r < nrows; r++) {
                        int i = r * ncols + c;
                        if (i < ncomponents) {
                            comp = parent.getComponent(i);
                            // The cast truncates, so the cells can fall up to a pixel per column
                            // or row short of filling the space.
                            w = (int) (colWidths[c] * ratioW);
                            h = (int) (rowHeights[r] * ratioH);
                            comp.setBounds(x, y, w, h);
                        }
                        y += h + vgap;
                    }
                    x += w + hgap;
                }
            } else {
                // Right to left: column 0 is placed first and each later column to its left. x is
                // the right edge of the current column.
                for (int c = 0, x = parent.getWidth() - insets.right; c < ncols; c++) {
                    for (int r = 0, y = insets.top; r < nrows; r++) {
                        int i = r * ncols + c;
                        if (i < ncomponents) {
                            comp = parent.getComponent(i);
                            w = (int) (colWidths[c] * ratioW);
                            h = (int) (rowHeights[r] * ratioH);
                            comp.setBounds(x - w, y, w, h);
                        }
                        y += h + vgap;
                    }
                    x -= (w + hgap);
                }
            }
        }
    }

    /**
     * @return a String that's the class name plus the gaps, rows and columns
     */
    public String toString() {
        return getClass().getName() + "[hgap=" + hgap + ",vgap="
                + vgap + ",rows=" + rows + ",cols=" + cols + "]";
    }
}
