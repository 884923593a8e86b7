/*
 * Formats integers with dot thousands separators, parses a four-integer bracketed list, and
 * generates random lowercase strings.
 */
package sdk.utils;

import com.badlogic.gdx.math.MathUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class StringUtils {

    public static String numToStr(int num) {
        StringBuilder mes = new StringBuilder();
        String numStr = String.valueOf(num);

        boolean isNegative = false;
        if (num < 0) {
            isNegative = true;
            numStr = numStr.substring(1);
        }

        // For "123456", pcs is 2: the first pass takes ".456", and the second takes "123" without
        // a dot because the length is a multiple of three, giving "123.456".
        int pcs = numStr.length() / 3;

        // Insert a dot between each group of three digits
        while (pcs > 0) {
            String pcsPart = numStr.substring(numStr.length() - 3);
            if (!(pcs == 1 && numStr.length() % 3 == 0)) {
                pcsPart = "." + pcsPart;
            }
            mes.insert(0, pcsPart);
            // For 1234567 the remainder "1" is prefixed at the end, giving "1.234.567".
            numStr = numStr.substring(0, numStr.length() - 3);
            pcs--;
        }

        mes.insert(0, numStr);

        // The sign was stripped before grouping, so -1234 becomes "-1.234".
        if (isNegative) {
            mes.insert(0, "-");
        }

        return mes.toString();
    }

    /**
     * Strips whitespace and brackets, so "[1, 2, 3, 4]" yields [1, 2, 3, 4]. Any count other than
     * four, or a part that is not an integer, yields four zeros.
     */
    public static List<Integer> parseListInt(String data) {
        data = data.replaceAll("\\s", "");
        data = data.replace("[", "");
        data = data.replace("]", "");

        String[] partsData = data.split(",");

        if (partsData.length != 4) {
            return Arrays.asList(0, 0, 0, 0);
        }

        try {
            int x = Integer.parseInt(partsData[0]);
            int y = Integer.parseInt(partsData[1]);
            int w = Integer.parseInt(partsData[2]);
            int h = Integer.parseInt(partsData[3]);

            return Arrays.asList(x, y, w, h);

        } catch (Exception ex) {
            return Arrays.asList(0, 0, 0, 0);
        }
    }

    /**
     * Returns count letters, so a count of 0 gives an empty string; a negative count makes the
     * StringBuilder constructor throw.
     */
    public static String rand(int count) {
        Random r = new Random();
        StringBuilder buffer = new StringBuilder(count);

        // Random lowercase letters ('a'..'z', bounds inclusive)
        for (int i = 0; i < count; ++i) {
            buffer.append((char)(MathUtils.random(97, 122)));
        }

        return buffer.toString();
    }
}
