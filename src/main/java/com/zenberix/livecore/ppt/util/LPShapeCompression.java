/*
 * Packs point coordinates, given as ratios, into a short string and reads them back. Each
 * coordinate is formatted to four decimals, and its last four digits become two characters, each
 * offset by 35. A prefix '!' marks a negative value and '"' a value of at least 1. Only those four
 * digits are stored, so values round-trip only above -1 and below 2. unCompression walks the
 * string with a cursor, reading an x and then a y for each point, and stops at the first
 * incomplete pair.
 */
package com.zenberix.livecore.ppt.util;

import android.graphics.PointF;

import java.util.ArrayList;

/*
 * Shape points encoder and decoder
 */
public class LPShapeCompression {
    /**
     * Each point adds two or three characters per coordinate, x before y.
     */
    public static String compression(ArrayList<PointF> shapePoints) {
        String output = "";
        for(PointF currentPoint : shapePoints) {
            output += zip(getFormattedRatio(currentPoint.x));
            output += zip(getFormattedRatio(currentPoint.y));
        }
        return output;
    }

    /**
     * An empty string gives an empty list. A trailing x with no y, or a cut-off pair, is dropped
     * without error.
     */
    public static ArrayList<PointF> unCompression(String input) {
        ArrayList<PointF> rawPoints = new ArrayList<>();
        char[] inputCharArray = input.toCharArray();
        int cursor = 0;
        while (cursor < inputCharArray.length) {
            PointF currentPoint = new PointF();
            if (inputCharArray[cursor] == '!') {
                cursor++;
                if (!hasPair(inputCharArray, cursor)) break;
                currentPoint.x = -unzip(inputCharArray[cursor++], inputCharArray[cursor]);
            } else if (inputCharArray[cursor] == '"') {
                cursor++;
                if (!hasPair(inputCharArray, cursor)) break;
                currentPoint.x = unzip(inputCharArray[cursor++], inputCharArray[cursor]) + 1.0f;
            } else {
                if (!hasPair(inputCharArray, cursor)) break;
                currentPoint.x = unzip(inputCharArray[cursor++], inputCharArray[cursor]);
            }
            // After a pair is read the cursor sits on its second character, so it steps once more
            // to the next token.
            cursor++;
            if (cursor >= inputCharArray.length) break;
            if (inputCharArray[cursor] == '!') {
                cursor++;
                if (!hasPair(inputCharArray, cursor)) break;
                currentPoint.y = -unzip(inputCharArray[cursor++], inputCharArray[cursor]);
            } else if (inputCharArray[cursor] == '"') {
                cursor++;
                if (!hasPair(inputCharArray, cursor)) break;
                currentPoint.y = unzip(inputCharArray[cursor++], inputCharArray[cursor]) + 1.0f;
            } else {
                if (!hasPair(inputCharArray, cursor)) break;
                currentPoint.y = unzip(inputCharArray[cursor++], inputCharArray[cursor]);
            }
            rawPoints.add(currentPoint);
            cursor++;
        }
        return rawPoints;
    }

    public static String zip(String input) {
        String output = "";
        Float currentFloat = Float.parseFloat(input);
        if (currentFloat < 0.0f) {
            output += "!";
        } else if (currentFloat >= 1.0f) {
            output += "\"";
        }
        // Example: "0.2500" gives digits "25" and "00", which become chars 60 '<' and 35 '#'.
        output += getCharFromAscii(Integer.parseInt(input.substring(input.length() - 4, input.length() - 2)));
        output += getCharFromAscii(Integer.parseInt(input.substring(input.length() - 2)));
        return output;
    }

    public static float unzip(char up, char down) {
        // Example: '<' and '#' give 25 and 0, so (25×100+0)/10000 = 0.25.
        return (float)(getAsciiFromChar(up) * 100 + getAsciiFromChar(down)) / 10000.0f;
    }

    public static char getCharFromAscii(int input) {
        return (char)(input + 35);
    }

    public static int getAsciiFromChar(char input) {
        return input - 35;
    }

    private static String getFormattedRatio(float up) {
        return String.format("%.4f", up);
    }

    private static boolean hasPair(char[] input, int cursor) {
        // True only if at least two characters remain from the cursor.
        return cursor >= 0 && cursor + 1 < input.length;
    }
}
