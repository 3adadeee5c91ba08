package cytaren.util;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * Shows a context menu on a component; subclasses fill it for the clicked point (in the
 * component's coordinates). An empty menu is not shown.
 */
public abstract class PopupMenuHelper {
    protected abstract void fillMenu(JPopupMenu menu, Point point);

    public void install(final JComponent component) {
        component.addMouseListener(new MouseAdapter() {
            // Some platforms trigger context menus on press and others on release, so both are
            // checked.
            public void mousePressed(MouseEvent e) {
                popup(e);
            }

            public void mouseReleased(MouseEvent e) {
                popup(e);
            }

            private void popup(MouseEvent e) {
                if (!e.isPopupTrigger()) return;
                // A fresh menu each time, so fillMenu always starts empty.
                JPopupMenu menu = new JPopupMenu();
                fillMenu(menu, e.getPoint());
                // Nothing is shown when fillMenu added no items.
                if (menu.getComponentCount() != 0)
                    menu.show(component, e.getX(), e.getY());
            }
        });
    }
}
