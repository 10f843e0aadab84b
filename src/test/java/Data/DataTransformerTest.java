/*
 * Checks that DataTransformer gives one slot to each public instance field and leaves out the
 * static field, with Int32 for X and String for Label. It also checks that an object turns into
 * slot values and back, and that a null object gives null IData.
 */
package Data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class DataTransformerTest {

    public static class Point {
        /**
         * This field is static, so it must not get a slot; only two slot types are expected.
         */
        public static int Ignored;
        public int X;
        public String Label;
    }

    @Test
    public void mapsPublicFieldsToSlotsAndBack() throws Exception {
        DataTransformer<Point> transformer = new DataTransformer<Point>(Point.class);
        assertArrayEquals(new DataType[]{DataType.Int32, DataType.String}, transformer.getSlotTypes());

        Point point = new Point();
        point.X = 3;
        point.Label = "x";
        IData data = transformer.toIData(point);
        assertArrayEquals(new Object[]{3, "x"}, data.getSlots());

        Point back = transformer.fromIData(data);
        assertEquals(3, back.X);
        assertEquals("x", back.Label);
        assertNull(transformer.toIData(null));
    }
}
