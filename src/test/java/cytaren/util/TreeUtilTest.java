package cytaren.util;

import static org.junit.Assert.*;

import net.welvano.tb.tb04.ThingQuery;
import net.welvano.tb.tb04.firstLineIs;

import org.junit.Test;

public class TreeUtilTest {

    @Test
    public void treeToObject() {
        // A bare class name is looked up in the package of the asked type.
        ThingQuery q = TreeUtil.treeToObject(ThingQuery.class, Tree.parse("firstLineIs(Hello)"));
        // objectToTree writes the full class name, the same form toTree gives and the second half
        // reads back.
        assertEquals("net.welvano.tb.tb04.firstLineIs(Hello)", TreeUtil.objectToTree(q).toString());
        // A full class name, as toTree writes it.
        Object o = TreeUtil.treeToObject(new firstLineIs("Hi there").toTree());
        // toTree quotes a string argument, so the space in it survives the round trip.
        assertEquals("net.welvano.tb.tb04.firstLineIs(\"Hi there\")", ((firstLineIs) o).toTree().toString());
    }
}
