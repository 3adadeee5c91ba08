package cytaren.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A layout drawn as rows of letters, e.g. <tt>new LetterLayout("TTB", "TTB")</tt>: each letter is
 * a cell, and the component added under a letter (<tt>add("T", comp)</tt>) covers all cells of
 * that letter. An uppercase letter (or digit, '*' ...) stretches its component over its cells,
 * a lowercase letter keeps the component's preferred size; blanks stay empty.
 * <p>
 * Extra space goes to the rows (columns) that are blank or crossed by a component spanning
 * several of them; if there are none, to those holding a stretching component.
 */
public class LetterLayout implements LayoutManager2 {
    /**
     * LETTERS uses the letter rows; the other kinds build their grid from the order the components
     * were added.
     */
    private static final int LETTERS = 0, STALACTITE = 1, CENTERED_ROW = 2, RIGHT_ALIGNED_ROW = 3, FORM = 4;

    private final String[] lines;
    private final int kind;
    /**
     * A component's letter; components added without a String constraint are not in it.
     */
    private final Map<Component, String> letters = new HashMap<Component, String>();
    private int border = 0, hSpacing = 5, vSpacing = 5;
    private boolean debug;

    /** A component's place: cells x..x+w-1, y..y+h-1; fill = stretched over them. */
    private static class Area {
        Component component;
        int x, y, w, h;
        boolean fill;

        Area(Component component, int x, int y, int w, int h, boolean fill) {
            this.component = component;
            this.x = x;
            this.y = y;
            this.w = w;
            this.h = h;
            this.fill = fill;
        }
    }

    /** The cells of one container: areas plus which columns and rows take extra space. */
    private static class Grid {
        List<Area> areas = new ArrayList<Area>();
        /**
         * One flag per column or row: true means the cell takes a share of extra or missing space.
         */
        boolean[] stretchColumns, stretchRows;
    }

    public LetterLayout(String... lines) {
        this(LETTERS, lines);
    }

    private LetterLayout(int kind, String... lines) {
        this.kind = kind;
        this.lines = lines;
    }

    /** Components added without a letter hang from the top, one under the other, full width. */
    public static LetterLayout stalactite() {
        return new LetterLayout(STALACTITE);
    }

    /** Components added without a letter sit side by side in the middle, at preferred size. */
    public static LetterLayout centeredRow() {
        return new LetterLayout(CENTERED_ROW);
    }

    /** Components added without a letter sit side by side at the right, at preferred size. */
    public static LetterLayout rightAlignedRow() {
        return new LetterLayout(RIGHT_ALIGNED_ROW);
    }

    /** Components added without a letter fill two columns, row by row; the right one is wide. */
    public static LetterLayout formWideRightSide() {
        return new LetterLayout(FORM);
    }

    /** An empty component for filling a cell. */
    public static JComponent getDummyComponent() {
        return new JLabel();
    }

    public static JPanel newPanel(String... lines) {
        return new JPanel(new LetterLayout(lines));
    }

    public LetterLayout setBorder(int border) {
        this.border = border;
        return this;
    }

    public LetterLayout setSpacing(int spacing) {
        return setSpacing(spacing, spacing);
    }

    public LetterLayout setSpacing(int hSpacing, int vSpacing) {
        this.hSpacing = hSpacing;
        this.vSpacing = vSpacing;
        return this;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void addLayoutComponent(Component component, Object constraints) {
        if (constraints instanceof String)
            letters.put(component, (String) constraints);
    }

    public void addLayoutComponent(String name, Component component) {
        addLayoutComponent(component, name);
    }

    public void removeLayoutComponent(Component component) {
        letters.remove(component);
    }

    private Grid makeGrid(Container parent) {
        Grid grid = new Grid();
        Component[] components = parent.getComponents();
        int n = components.length;
        if (kind == LETTERS)
            return makeLetterGrid(components);
        if (kind == STALACTITE) {
            for (int i = 0; i < n; i++)
                grid.areas.add(new Area(components[i], 0, i, 1, 1, true));
            grid.stretchColumns = new boolean[] {true};
            // One empty row under the components takes all extra height, so the components keep
            // their own heights. Example: 3 components give 4 rows, and row 3 stretches.
            grid.stretchRows = new boolean[n + 1];
            grid.stretchRows[n] = true;
        } else if (kind == FORM) {
            for (int i = 0; i < n; i++)
                grid.areas.add(new Area(components[i], i % 2, i / 2, 1, 1, true));
            grid.stretchColumns = new boolean[] {false, true};
            grid.stretchRows = new boolean[(n + 1) / 2 + 1];
            grid.stretchRows[(n + 1) / 2] = true;
        } else {
            // a row, with a stretching blank column on the left (and right, when centered)
            for (int i = 0; i < n; i++)
                grid.areas.add(new Area(components[i], 1 + i, 0, 1, 1, false));
            // Components sit in columns 1..n. A centered row also has an empty column n+1 on the
            // right.
            grid.stretchColumns = new boolean[kind == CENTERED_ROW ? n + 2 : n + 1];
            grid.stretchColumns[0] = true;
            // For a right-aligned row there is no column n+1, so index 0 is set again.
            grid.stretchColumns[n + 1 == grid.stretchColumns.length ? 0 : n + 1] = true;
            grid.stretchRows = new boolean[1];
        }
        return grid;
    }

    private Grid makeLetterGrid(Component[] components) {
        Grid grid = new Grid();
        int rows = lines.length, columns = 0;
        for (String line : lines)
            columns = Math.max(columns, line.length());
        for (Component component : components) {
            String letter = letters.get(component);
            // A constraint that isn't exactly one character leaves the component out of the
            // layout. Setting its bounds is left to other code.
            if (letter == null || letter.length() != 1) continue;
            char c = letter.charAt(0);
            // The area is the bounding box of all cells holding the letter, so scattered letters
            // cover everything between them.
            int x1 = columns, y1 = rows, x2 = -1, y2 = -1;
            for (int y = 0; y < rows; y++)
                for (int x = 0; x < lines[y].length(); x++)
                    if (lines[y].charAt(x) == c) {
                        x1 = Math.min(x1, x);
                        y1 = Math.min(y1, y);
                        x2 = Math.max(x2, x);
                        y2 = Math.max(y2, y);
                    }
            // A letter that appears in no line leaves the component without bounds.
            if (x2 >= 0)
                grid.areas.add(new Area(component, x1, y1, x2 - x1 + 1, y2 - y1 + 1, !Character.isLowerCase(c)));
        }
        grid.stretchColumns = new boolean[columns];
        grid.stretchRows = new boolean[rows];
        for (int x = 0; x < columns; x++) {
            boolean blank = true;
            for (String line : lines)
                if (x < line.length() && line.charAt(x) != ' ') blank = false;
            grid.stretchColumns[x] = blank;
        }
        for (int y = 0; y < rows; y++)
            grid.stretchRows[y] = lines[y].trim().length() == 0;
        for (Area area : grid.areas) {
            // Columns and rows crossed by a spanning component stretch, so the span grows with the
            // container.
            if (area.w > 1) fill(grid.stretchColumns, area.x, area.w);
            if (area.h > 1) fill(grid.stretchRows, area.y, area.h);
        }
        // With nothing blank or spanned, stretching components get the extra space. Lowercase ones
        // never do.
        if (none(grid.stretchColumns))
            for (Area area : grid.areas)
                if (area.fill) fill(grid.stretchColumns, area.x, area.w);
        if (none(grid.stretchRows))
            for (Area area : grid.areas)
                if (area.fill) fill(grid.stretchRows, area.y, area.h);
        return grid;
    }

    private static void fill(boolean[] flags, int from, int count) {
        for (int i = from; i < from + count; i++)
            flags[i] = true;
    }

    private static boolean none(boolean[] flags) {
        for (boolean flag : flags)
            if (flag) return false;
        return true;
    }

    /** Column widths (horizontal) or row heights from the components' preferred or minimum sizes. */
    private int[] sizes(Grid grid, boolean horizontal, boolean preferred) {
        boolean[] stretch = horizontal ? grid.stretchColumns : grid.stretchRows;
        int spacing = horizontal ? hSpacing : vSpacing;
        int[] sizes = new int[stretch.length];
        // single cells first, then spanning components widen the cells they cross
        for (int pass = 0; pass < 2; pass++)
            for (Area area : grid.areas) {
                // Hidden components take no space.
                if (!area.component.isVisible()) continue;
                int start = horizontal ? area.x : area.y, span = horizontal ? area.w : area.h;
                // Pass 0 handles single cells and pass 1 spanning components. Spans then only add
                // what the single-cell sizes don't already cover.
                if ((span == 1) != (pass == 0)) continue;
                Dimension d = preferred ? area.component.getPreferredSize() : area.component.getMinimumSize();
                // Size still needed beyond the spacing inside the span and the cells' current
                // sizes.
                int missing = (horizontal ? d.width : d.height) - spacing * (span - 1);
                for (int i = start; i < start + span; i++)
                    missing -= sizes[i];
                if (missing <= 0) continue;
                int targets = 0;
                for (int i = start; i < start + span; i++)
                    if (stretch[i]) targets++;
                for (int i = start; i < start + span; i++)
                    if (targets == 0 || stretch[i])
                        sizes[i] += missing / (targets == 0 ? span : targets);
            }
        return sizes;
    }

    private Dimension layoutSize(Container parent, boolean preferred) {
        Grid grid = makeGrid(parent);
        Insets insets = parent.getInsets();
        // Example: column widths 40 and 60 with hSpacing 5 and no insets or border give 105.
        return new Dimension(
            total(sizes(grid, true, preferred), hSpacing) + insets.left + insets.right + 2 * border,
            total(sizes(grid, false, preferred), vSpacing) + insets.top + insets.bottom + 2 * border);
    }

    private static int total(int[] sizes, int spacing) {
        // Spacing only goes between cells: n cells have n-1 gaps, and 0 cells have none.
        int sum = spacing * Math.max(0, sizes.length - 1);
        for (int size : sizes)
            sum += size;
        return sum;
    }

    public Dimension preferredLayoutSize(Container parent) {
        return layoutSize(parent, true);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return layoutSize(parent, false);
    }

    public Dimension maximumLayoutSize(Container target) {
        // No upper limit, so parents may make the container as big as they like.
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    /**
     * Cell sizes for the available space: extra space is shared equally by the stretching cells;
     * missing space is taken from them, down to their minimum sizes, then below (their components
     * are cut) so that the fixed cells stay in the container.
     */
    private int[] fit(int[] preferred, int[] minimum, boolean[] stretch, int available, int spacing) {
        int[] sizes = preferred.clone();
        int extra = available - total(preferred, spacing), stretching = 0, slack = 0, rest = 0;
        for (int i = 0; i < sizes.length; i++)
            if (stretch[i]) {
                stretching++;
                // slack is what stretching cells can lose before going under their minimum. rest
                // is what is left of them below that.
                slack += Math.max(0, preferred[i] - minimum[i]);
                rest += Math.min(preferred[i], minimum[i]);
            }
        for (int i = 0; i < sizes.length; i++) {
            // Fixed cells keep their preferred size. When no cell stretches the loop body never
            // runs, so stretching is never 0 in the divisions.
            if (!stretch[i]) continue;
            if (extra >= 0)
                sizes[i] += extra / stretching;
            if (extra < 0 && slack > 0)
                sizes[i] -= (int) ((long) Math.min(-extra, slack) * Math.max(0, preferred[i] - minimum[i]) / slack);
            // Example: stretching cells prefer 100 and 50 with minimums 80 and 50, and 30 pixels
            // are missing. The first cell loses its 20 of slack. The other 10 are split 80:130 and
            // 50:130, so the cells end at 74 and 47.
            if (-extra > slack && rest > 0)
                sizes[i] -= (int) ((long) Math.min(-extra - slack, rest) * Math.min(preferred[i], minimum[i]) / rest);
        }
        return sizes;
    }

    public void layoutContainer(Container parent) {
        Grid grid = makeGrid(parent);
        Insets insets = parent.getInsets();
        int left = insets.left + border, top = insets.top + border;
        int[] widths = fit(sizes(grid, true, true), sizes(grid, true, false), grid.stretchColumns,
            parent.getWidth() - left - insets.right - border, hSpacing);
        int[] heights = fit(sizes(grid, false, true), sizes(grid, false, false), grid.stretchRows,
            parent.getHeight() - top - insets.bottom - border, vSpacing);
        for (Area area : grid.areas) {
            // Each area starts after the widths and heights of all earlier cells, plus one spacing
            // per earlier cell.
            int x = left + area.x * hSpacing, y = top + area.y * vSpacing;
            for (int i = 0; i < area.x; i++) x += widths[i];
            for (int i = 0; i < area.y; i++) y += heights[i];
            // Spacing inside a span belongs to the component.
            int w = hSpacing * (area.w - 1), h = vSpacing * (area.h - 1);
            for (int i = area.x; i < area.x + area.w; i++) w += widths[i];
            for (int i = area.y; i < area.y + area.h; i++) h += heights[i];
            if (!area.fill) {
                Dimension d = area.component.getPreferredSize();
                // Non-stretching components are capped at preferred size and pinned to the
                // top-left of their cells.
                w = Math.min(w, d.width);
                h = Math.min(h, d.height);
            }
            area.component.setBounds(x, y, w, h);
            if (debug)
                System.out.println("LetterLayout: " + area.component.getClass().getSimpleName() + " at " + x + "," + y + " size " + w + "x" + h);
        }
    }

    public float getLayoutAlignmentX(Container target) {
        // Centered on both axes for layouts that ask.
        return 0.5f;
    }

    public float getLayoutAlignmentY(Container target) {
        return 0.5f;
    }

    /**
     * Nothing is cached, since every layout call rebuilds the grid from the current components.
     */
    public void invalidateLayout(Container target) {
    }
}
