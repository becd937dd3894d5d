/*
 * Holds fixed frame lists for frame-by-frame animations. Every field is an ordered array, and its
 * element at index i is the image shown as frame i. One list holds Android drawable resource IDs
 * from the generated R class. All the others hold PNG file names as strings, which code outside
 * this class must resolve. Playback order is the array order, not the number in the file name, so
 * several lists skip frames, start late or repeat stretches of frames to hold or loop a motion.
 * Nothing here is computed or changed at run time, and the class has only a private constructor.
 */
package ru.fenvebex.fixiphonelauncher.animation;

import ru.fenvebex.fixiphonelauncher.R;

/**
 * Callers read the static arrays directly through the class name, for example
 * Sequences.NOLIK_HAMMER, and never create an object. All fields are initialized once, when the
 * class is first loaded, and every caller then sees the same array instances. Lengths differ from
 * list to list, from 8 entries up to 116. Code that steps through frames should therefore take its
 * bound from each array's own length rather than from a shared count. Adding a sequence means
 * adding another field here together with its images.
 */
public class Sequences {
    /**
     * This is the only list of int resource IDs rather than file names. Each R.drawable constant
     * is generated by the Android build from a drawable resource, so a missing image fails
     * compilation instead of surfacing later. It has 80 entries, 20 rows of 4, numbered 0001 to
     * 0080 in strict order, so index i maps to file number i + 1. For example, index 0 is
     * nolik_promo_0001 and index 79, the last valid index, is nolik_promo_0080. Code that plays it
     * needs an int-based path, since it cannot share the String handling used for every other
     * array here.
     */
    public static final int[] NOLIK_PROMO = {
            R.drawable.nolik_promo_0001, R.drawable.nolik_promo_0002, R.drawable.nolik_promo_0003, R.drawable.nolik_promo_0004,
            R.drawable.nolik_promo_0005, R.drawable.nolik_promo_0006, R.drawable.nolik_promo_0007, R.drawable.nolik_promo_0008,
            R.drawable.nolik_promo_0009, R.drawable.nolik_promo_0010, R.drawable.nolik_promo_0011, R.drawable.nolik_promo_0012,
            R.drawable.nolik_promo_0013, R.drawable.nolik_promo_0014, R.drawable.nolik_promo_0015, R.drawable.nolik_promo_0016,
            R.drawable.nolik_promo_0017, R.drawable.nolik_promo_0018, R.drawable.nolik_promo_0019, R.drawable.nolik_promo_0020,
            R.drawable.nolik_promo_0021, R.drawable.nolik_promo_0022, R.drawable.nolik_promo_0023, R.drawable.nolik_promo_0024,
            R.drawable.nolik_promo_0025, R.drawable.nolik_promo_0026, R.drawable.nolik_promo_0027, R.drawable.nolik_promo_0028,
            R.drawable.nolik_promo_0029, R.drawable.nolik_promo_0030, R.drawable.nolik_promo_0031, R.drawable.nolik_promo_0032,
            R.drawable.nolik_promo_0033, R.drawable.nolik_promo_0034, R.drawable.nolik_promo_0035, R.drawable.nolik_promo_0036,
            R.drawable.nolik_promo_0037, R.drawable.nolik_promo_0038, R.drawable.nolik_promo_0039, R.drawable.nolik_promo_0040,
            R.drawable.nolik_promo_0041, R.drawable.nolik_promo_0042, R.drawable.nolik_promo_0043, R.drawable.nolik_promo_0044,
            R.drawable.nolik_promo_0045, R.drawable.nolik_promo_0046, R.drawable.nolik_promo_0047, R.drawable.nolik_promo_0048,
            R.drawable.nolik_promo_0049, R.drawable.nolik_promo_0050, R.drawable.nolik_promo_0051, R.drawable.nolik_promo_0052,
            R.drawable.nolik_promo_0053, R.drawable.nolik_promo_0054, R.drawable.nolik_promo_0055, R.drawable.nolik_promo_0056,
            R.drawable.nolik_promo_0057, R.drawable.nolik_promo_0058, R.drawable.nolik_promo_0059, R.drawable.nolik_promo_0060,
            R.drawable.nolik_promo_0061, R.drawable.nolik_promo_0062, R.drawable.nolik_promo_0063, R.drawable.nolik_promo_0064,
            R.drawable.nolik_promo_0065, R.drawable.nolik_promo_0066, R.drawable.nolik_promo_0067, R.drawable.nolik_promo_0068,
            R.drawable.nolik_promo_0069, R.drawable.nolik_promo_0070, R.drawable.nolik_promo_0071, R.drawable.nolik_promo_0072,
            R.drawable.nolik_promo_0073, R.drawable.nolik_promo_0074, R.drawable.nolik_promo_0075, R.drawable.nolik_promo_0076,
            R.drawable.nolik_promo_0077, R.drawable.nolik_promo_0078, R.drawable.nolik_promo_0079, R.drawable.nolik_promo_0080
    };

    /**
     * This list has 109 entries in three stretches. Indices 0 to 39 play frames 0001 to 0040 once.
     * Indices 40 to 88 then repeat the seven frames 0034 to 0040 seven more times (7 × 7 = 49
     * entries), so that short cycle appears eight times in all. Indices 89 to 108 jump to frames
     * 0057 to 0076, so files 0041 to 0056 are never named. Worked example: index 45 is 45 − 40 = 5
     * steps into the first repeat, so it shows 0034 + 5 = 0039. Changing the number of repeats
     * shifts every later index and the total length.
     */
    public static final String NOLIK_HAMMER[] = {
            "nolik_hammer_0001.png", "nolik_hammer_0002.png", "nolik_hammer_0003.png", "nolik_hammer_0004.png",
            "nolik_hammer_0005.png", "nolik_hammer_0006.png", "nolik_hammer_0007.png", "nolik_hammer_0008.png",
            "nolik_hammer_0009.png", "nolik_hammer_0010.png", "nolik_hammer_0011.png", "nolik_hammer_0012.png",
            "nolik_hammer_0013.png", "nolik_hammer_0014.png", "nolik_hammer_0015.png", "nolik_hammer_0016.png",
            "nolik_hammer_0017.png", "nolik_hammer_0018.png", "nolik_hammer_0019.png", "nolik_hammer_0020.png",
            "nolik_hammer_0021.png", "nolik_hammer_0022.png", "nolik_hammer_0023.png", "nolik_hammer_0024.png",
            "nolik_hammer_0025.png", "nolik_hammer_0026.png", "nolik_hammer_0027.png", "nolik_hammer_0028.png",
            "nolik_hammer_0029.png", "nolik_hammer_0030.png", "nolik_hammer_0031.png", "nolik_hammer_0032.png",
            "nolik_hammer_0033.png", "nolik_hammer_0034.png", "nolik_hammer_0035.png", "nolik_hammer_0036.png",
            "nolik_hammer_0037.png", "nolik_hammer_0038.png", "nolik_hammer_0039.png", "nolik_hammer_0040.png",

            "nolik_hammer_0034.png", "nolik_hammer_0035.png", "nolik_hammer_0036.png", "nolik_hammer_0037.png",
            "nolik_hammer_0038.png", "nolik_hammer_0039.png", "nolik_hammer_0040.png",

            "nolik_hammer_0034.png", "nolik_hammer_0035.png", "nolik_hammer_0036.png", "nolik_hammer_0037.png",
            "nolik_hammer_0038.png", "nolik_hammer_0039.png", "nolik_hammer_0040.png",

            "nolik_hammer_0034.png", "nolik_hammer_0035.png", "nolik_hammer_0036.png", "nolik_hammer_0037.png",
            "nolik_hammer_0038.png", "nolik_hammer_0039.png", "nolik_hammer_0040.png",

            "nolik_hammer_0034.png", "nolik_hammer_0035.png", "nolik_hammer_0036.png", "nolik_hammer_0037.png",
            "nolik_hammer_0038.png", "nolik_hammer_0039.png", "nolik_hammer_0040.png",

            "nolik_hammer_0034.png", "nolik_hammer_0035.png", "nolik_hammer_0036.png", "nolik_hammer_0037.png",
            "nolik_hammer_0038.png", "nolik_hammer_0039.png", "nolik_hammer_0040.png",

            "nolik_hammer_0034.png", "nolik_hammer_0035.png", "nolik_hammer_0036.png", "nolik_hammer_0037.png",
            "nolik_hammer_0038.png", "nolik_hammer_0039.png", "nolik_hammer_0040.png",

            "nolik_hammer_0034.png", "nolik_hammer_0035.png", "nolik_hammer_0036.png", "nolik_hammer_0037.png",
            "nolik_hammer_0038.png", "nolik_hammer_0039.png", "nolik_hammer_0040.png",

            "nolik_hammer_0057.png", "nolik_hammer_0058.png", "nolik_hammer_0059.png", "nolik_hammer_0060.png",
            "nolik_hammer_0061.png", "nolik_hammer_0062.png", "nolik_hammer_0063.png", "nolik_hammer_0064.png",
            "nolik_hammer_0065.png", "nolik_hammer_0066.png", "nolik_hammer_0067.png", "nolik_hammer_0068.png",
            "nolik_hammer_0069.png", "nolik_hammer_0070.png", "nolik_hammer_0071.png", "nolik_hammer_0072.png",
            "nolik_hammer_0073.png", "nolik_hammer_0074.png", "nolik_hammer_0075.png", "nolik_hammer_0076.png"
    };

    /**
     * This list has 98 entries and is built like NOLIK_HAMMER, but with a nine-frame cycle.
     * Indices 0 to 43 play 0001 to 0044. Indices 44 to 70 repeat 0036 to 0044 three times (3 × 9 =
     * 27), so that cycle plays four times in total. Indices 71 to 97 finish with 0054 to 0080 (27
     * frames), which skips 0045 to 0053. Example: index 62 is 62 − 44 = 18 into the repeats, which
     * is 18 / 9 = 2 full passes with remainder 0, so it shows 0036. Total: 44 + 27 + 27 = 98.
     */
    public static final String NOLIK_SPANNER[] = {
            "nolik_spanner_0001.png", "nolik_spanner_0002.png", "nolik_spanner_0003.png", "nolik_spanner_0004.png",
            "nolik_spanner_0005.png", "nolik_spanner_0006.png", "nolik_spanner_0007.png", "nolik_spanner_0008.png",
            "nolik_spanner_0009.png", "nolik_spanner_0010.png", "nolik_spanner_0011.png", "nolik_spanner_0012.png",
            "nolik_spanner_0013.png", "nolik_spanner_0014.png", "nolik_spanner_0015.png", "nolik_spanner_0016.png",
            "nolik_spanner_0017.png", "nolik_spanner_0018.png", "nolik_spanner_0019.png", "nolik_spanner_0020.png",
            "nolik_spanner_0021.png", "nolik_spanner_0022.png", "nolik_spanner_0023.png", "nolik_spanner_0024.png",
            "nolik_spanner_0025.png", "nolik_spanner_0026.png", "nolik_spanner_0027.png", "nolik_spanner_0028.png",
            "nolik_spanner_0029.png", "nolik_spanner_0030.png", "nolik_spanner_0031.png", "nolik_spanner_0032.png",
            "nolik_spanner_0033.png", "nolik_spanner_0034.png", "nolik_spanner_0035.png", "nolik_spanner_0036.png",
            "nolik_spanner_0037.png", "nolik_spanner_0038.png", "nolik_spanner_0039.png", "nolik_spanner_0040.png",
            "nolik_spanner_0041.png", "nolik_spanner_0042.png", "nolik_spanner_0043.png", "nolik_spanner_0044.png",

            "nolik_spanner_0036.png", "nolik_spanner_0037.png", "nolik_spanner_0038.png", "nolik_spanner_0039.png",
            "nolik_spanner_0040.png", "nolik_spanner_0041.png", "nolik_spanner_0042.png", "nolik_spanner_0043.png",
            "nolik_spanner_0044.png",

            "nolik_spanner_0036.png", "nolik_spanner_0037.png", "nolik_spanner_0038.png", "nolik_spanner_0039.png",
            "nolik_spanner_0040.png", "nolik_spanner_0041.png", "nolik_spanner_0042.png", "nolik_spanner_0043.png",
            "nolik_spanner_0044.png",

            "nolik_spanner_0036.png", "nolik_spanner_0037.png", "nolik_spanner_0038.png", "nolik_spanner_0039.png",
            "nolik_spanner_0040.png", "nolik_spanner_0041.png", "nolik_spanner_0042.png", "nolik_spanner_0043.png",
            "nolik_spanner_0044.png",

            "nolik_spanner_0054.png", "nolik_spanner_0055.png", "nolik_spanner_0056.png",
            "nolik_spanner_0057.png", "nolik_spanner_0058.png", "nolik_spanner_0059.png", "nolik_spanner_0060.png",
            "nolik_spanner_0061.png", "nolik_spanner_0062.png", "nolik_spanner_0063.png", "nolik_spanner_0064.png",
            "nolik_spanner_0065.png", "nolik_spanner_0066.png", "nolik_spanner_0067.png", "nolik_spanner_0068.png",
            "nolik_spanner_0069.png", "nolik_spanner_0070.png", "nolik_spanner_0071.png", "nolik_spanner_0072.png",
            "nolik_spanner_0073.png", "nolik_spanner_0074.png", "nolik_spanner_0075.png", "nolik_spanner_0076.png",
            "nolik_spanner_0077.png", "nolik_spanner_0078.png", "nolik_spanner_0079.png", "nolik_spanner_0080.png"
    };

    /**
     * This is a short straight run of 16 frames, 0001 to 0016, with index i naming file i + 1. The
     * trailing comma after the last string is legal in a Java array initializer and adds no empty
     * element, so the length stays 16. Nothing in this class loops or moves it. If a caller cycles
     * through it, taking the step count modulo the length keeps the index in range. For example,
     * step 37 gives 37 % 16 = 5, which names nolik_walk_ltr_0006.
     */
    public static final String NOLIK_WALK_LTR[] = {
            "nolik_walk_ltr_0001.png", "nolik_walk_ltr_0002.png", "nolik_walk_ltr_0003.png", "nolik_walk_ltr_0004.png",
            "nolik_walk_ltr_0005.png", "nolik_walk_ltr_0006.png", "nolik_walk_ltr_0007.png", "nolik_walk_ltr_0008.png",
            "nolik_walk_ltr_0009.png", "nolik_walk_ltr_0010.png", "nolik_walk_ltr_0011.png", "nolik_walk_ltr_0012.png",
            "nolik_walk_ltr_0013.png", "nolik_walk_ltr_0014.png", "nolik_walk_ltr_0015.png", "nolik_walk_ltr_0016.png",
    };

    /**
     * This list has 58 frames, 0001 to 0058, one entry per file with no repeats or gaps, so index
     * i is file i + 1 and the last valid index is 57. Rows hold four names each: 14 full rows plus
     * a final row of two (14 × 4 + 2 = 58), which is a quick way to recount after editing. It has
     * no held or repeated stretch, so its length equals its highest file number. That check does
     * not hold for NOLIK_HAMMER, NOLIK_SPANNER or the other lists with inner repeats.
     */
    public static final String NOLIK_TO_BOLTIK[] = {
            "nolik_to_boltik_0001.png", "nolik_to_boltik_0002.png", "nolik_to_boltik_0003.png", "nolik_to_boltik_0004.png",
            "nolik_to_boltik_0005.png", "nolik_to_boltik_0006.png", "nolik_to_boltik_0007.png", "nolik_to_boltik_0008.png",
            "nolik_to_boltik_0009.png", "nolik_to_boltik_0010.png", "nolik_to_boltik_0011.png", "nolik_to_boltik_0012.png",
            "nolik_to_boltik_0013.png", "nolik_to_boltik_0014.png", "nolik_to_boltik_0015.png", "nolik_to_boltik_0016.png",
            "nolik_to_boltik_0017.png", "nolik_to_boltik_0018.png", "nolik_to_boltik_0019.png", "nolik_to_boltik_0020.png",
            "nolik_to_boltik_0021.png", "nolik_to_boltik_0022.png", "nolik_to_boltik_0023.png", "nolik_to_boltik_0024.png",
            "nolik_to_boltik_0025.png", "nolik_to_boltik_0026.png", "nolik_to_boltik_0027.png", "nolik_to_boltik_0028.png",
            "nolik_to_boltik_0029.png", "nolik_to_boltik_0030.png", "nolik_to_boltik_0031.png", "nolik_to_boltik_0032.png",
            "nolik_to_boltik_0033.png", "nolik_to_boltik_0034.png", "nolik_to_boltik_0035.png", "nolik_to_boltik_0036.png",
            "nolik_to_boltik_0037.png", "nolik_to_boltik_0038.png", "nolik_to_boltik_0039.png", "nolik_to_boltik_0040.png",
            "nolik_to_boltik_0041.png", "nolik_to_boltik_0042.png", "nolik_to_boltik_0043.png", "nolik_to_boltik_0044.png",
            "nolik_to_boltik_0045.png", "nolik_to_boltik_0046.png", "nolik_to_boltik_0047.png", "nolik_to_boltik_0048.png",
            "nolik_to_boltik_0049.png", "nolik_to_boltik_0050.png", "nolik_to_boltik_0051.png", "nolik_to_boltik_0052.png",
            "nolik_to_boltik_0053.png", "nolik_to_boltik_0054.png", "nolik_to_boltik_0055.png", "nolik_to_boltik_0056.png",
            "nolik_to_boltik_0057.png", "nolik_to_boltik_0058.png"
    };

    /**
     * This list has 55 frames, 0001 to 0055, in file order with no gaps: 13 rows of four plus a
     * last row of three. Index i is file i + 1, so index 54 is the final frame, firer_promo_0055.
     * The promo lists share a naming pattern but not a length: this one has 55 entries, while the
     * other promo lists have between 67 and 80. Code that treats them alike must read each array's
     * own length rather than a shared constant.
     */
    public static final String FIRER_PROMO[] = {
            "firer_promo_0001.png", "firer_promo_0002.png", "firer_promo_0003.png", "firer_promo_0004.png",
            "firer_promo_0005.png", "firer_promo_0006.png", "firer_promo_0007.png", "firer_promo_0008.png",
            "firer_promo_0009.png", "firer_promo_0010.png", "firer_promo_0011.png", "firer_promo_0012.png",
            "firer_promo_0013.png", "firer_promo_0014.png", "firer_promo_0015.png", "firer_promo_0016.png",
            "firer_promo_0017.png", "firer_promo_0018.png", "firer_promo_0019.png", "firer_promo_0020.png",
            "firer_promo_0021.png", "firer_promo_0022.png", "firer_promo_0023.png", "firer_promo_0024.png",
            "firer_promo_0025.png", "firer_promo_0026.png", "firer_promo_0027.png", "firer_promo_0028.png",
            "firer_promo_0029.png", "firer_promo_0030.png", "firer_promo_0031.png", "firer_promo_0032.png",
            "firer_promo_0033.png", "firer_promo_0034.png", "firer_promo_0035.png", "firer_promo_0036.png",
            "firer_promo_0037.png", "firer_promo_0038.png", "firer_promo_0039.png", "firer_promo_0040.png",
            "firer_promo_0041.png", "firer_promo_0042.png", "firer_promo_0043.png", "firer_promo_0044.png",
            "firer_promo_0045.png", "firer_promo_0046.png", "firer_promo_0047.png", "firer_promo_0048.png",
            "firer_promo_0049.png", "firer_promo_0050.png", "firer_promo_0051.png", "firer_promo_0052.png",
            "firer_promo_0053.png", "firer_promo_0054.png", "firer_promo_0055.png"
    };

    /**
     * This list starts at file 0002, not 0001, and runs to 0068, so it holds 67 entries. Its
     * mapping is shifted by one against the other promo lists: index i names file i + 2. For
     * example, index 0 is masya_promo_0002 and index 66, the last, is masya_promo_0068. A frame
     * numbered 0001 for this set, if one exists, is never played. Code that derives a file name
     * from a frame index by adding one would pick the wrong image here, so names must be read from
     * the array itself.
     */
    public static final String MASYA_PROMO[] = {
            "masya_promo_0002.png", "masya_promo_0003.png", "masya_promo_0004.png", "masya_promo_0005.png",
            "masya_promo_0006.png", "masya_promo_0007.png", "masya_promo_0008.png", "masya_promo_0009.png",
            "masya_promo_0010.png", "masya_promo_0011.png", "masya_promo_0012.png", "masya_promo_0013.png",
            "masya_promo_0014.png", "masya_promo_0015.png", "masya_promo_0016.png", "masya_promo_0017.png",
            "masya_promo_0018.png", "masya_promo_0019.png", "masya_promo_0020.png", "masya_promo_0021.png",
            "masya_promo_0022.png", "masya_promo_0023.png", "masya_promo_0024.png", "masya_promo_0025.png",
            "masya_promo_0026.png", "masya_promo_0027.png", "masya_promo_0028.png", "masya_promo_0029.png",
            "masya_promo_0030.png", "masya_promo_0031.png", "masya_promo_0032.png", "masya_promo_0033.png",
            "masya_promo_0034.png", "masya_promo_0035.png", "masya_promo_0036.png", "masya_promo_0037.png",
            "masya_promo_0038.png", "masya_promo_0039.png", "masya_promo_0040.png", "masya_promo_0041.png",
            "masya_promo_0042.png", "masya_promo_0043.png", "masya_promo_0044.png", "masya_promo_0045.png",
            "masya_promo_0046.png", "masya_promo_0047.png", "masya_promo_0048.png", "masya_promo_0049.png",
            "masya_promo_0050.png", "masya_promo_0051.png", "masya_promo_0052.png", "masya_promo_0053.png",
            "masya_promo_0054.png", "masya_promo_0055.png", "masya_promo_0056.png", "masya_promo_0057.png",
            "masya_promo_0058.png", "masya_promo_0059.png", "masya_promo_0060.png", "masya_promo_0061.png",
            "masya_promo_0062.png", "masya_promo_0063.png", "masya_promo_0064.png", "masya_promo_0065.png",
            "masya_promo_0066.png", "masya_promo_0067.png", "masya_promo_0068.png"
    };

    /**
     * This list has 70 frames, 0001 to 0070, in a straight run where index i names file i + 1: 17
     * rows of four and a last row of two. The comma after the final name is allowed by Java and
     * adds no extra entry, so the length is 70 and the last valid index is 69. As with the other
     * straight lists, inserting or removing a frame in the middle renumbers every later index
     * while the file names stay put. After such edits, the number in a name and its position in
     * the array no longer differ by one.
     */
    public static final String PAPUS_PROMO[] = {
            "papus_promo_0001.png", "papus_promo_0002.png", "papus_promo_0003.png", "papus_promo_0004.png",
            "papus_promo_0005.png", "papus_promo_0006.png", "papus_promo_0007.png", "papus_promo_0008.png",
            "papus_promo_0009.png", "papus_promo_0010.png", "papus_promo_0011.png", "papus_promo_0012.png",
            "papus_promo_0013.png", "papus_promo_0014.png", "papus_promo_0015.png", "papus_promo_0016.png",
            "papus_promo_0017.png", "papus_promo_0018.png", "papus_promo_0019.png", "papus_promo_0020.png",
            "papus_promo_0021.png", "papus_promo_0022.png", "papus_promo_0023.png", "papus_promo_0024.png",
            "papus_promo_0025.png", "papus_promo_0026.png", "papus_promo_0027.png", "papus_promo_0028.png",
            "papus_promo_0029.png", "papus_promo_0030.png", "papus_promo_0031.png", "papus_promo_0032.png",
            "papus_promo_0033.png", "papus_promo_0034.png", "papus_promo_0035.png", "papus_promo_0036.png",
            "papus_promo_0037.png", "papus_promo_0038.png", "papus_promo_0039.png", "papus_promo_0040.png",
            "papus_promo_0041.png", "papus_promo_0042.png", "papus_promo_0043.png", "papus_promo_0044.png",
            "papus_promo_0045.png", "papus_promo_0046.png", "papus_promo_0047.png", "papus_promo_0048.png",
            "papus_promo_0049.png", "papus_promo_0050.png", "papus_promo_0051.png", "papus_promo_0052.png",
            "papus_promo_0053.png", "papus_promo_0054.png", "papus_promo_0055.png", "papus_promo_0056.png",
            "papus_promo_0057.png", "papus_promo_0058.png", "papus_promo_0059.png", "papus_promo_0060.png",
            "papus_promo_0061.png", "papus_promo_0062.png", "papus_promo_0063.png", "papus_promo_0064.png",
            "papus_promo_0065.png", "papus_promo_0066.png", "papus_promo_0067.png", "papus_promo_0068.png",
            "papus_promo_0069.png", "papus_promo_0070.png",
    };

    /**
     * This list has 75 frames, 0001 to 0075, in order with no gaps: 18 rows of four and one row of
     * three. Index i names file i + 1, and the final valid index is 74. It ends with a trailing
     * comma, like PAPUS_PROMO, which again does not change the count. Its length equals that of
     * VERTA_PROMO, both 75, so one counter bounded by 75 stays in range for both. That same
     * counter would run past the end of SIMKA_PROMO after index 71.
     */
    public static final String SHPULYA_PROMO[] = {
            "shpulya_promo_0001.png", "shpulya_promo_0002.png", "shpulya_promo_0003.png", "shpulya_promo_0004.png",
            "shpulya_promo_0005.png", "shpulya_promo_0006.png", "shpulya_promo_0007.png", "shpulya_promo_0008.png",
            "shpulya_promo_0009.png", "shpulya_promo_0010.png", "shpulya_promo_0011.png", "shpulya_promo_0012.png",
            "shpulya_promo_0013.png", "shpulya_promo_0014.png", "shpulya_promo_0015.png", "shpulya_promo_0016.png",
            "shpulya_promo_0017.png", "shpulya_promo_0018.png", "shpulya_promo_0019.png", "shpulya_promo_0020.png",
            "shpulya_promo_0021.png", "shpulya_promo_0022.png", "shpulya_promo_0023.png", "shpulya_promo_0024.png",
            "shpulya_promo_0025.png", "shpulya_promo_0026.png", "shpulya_promo_0027.png", "shpulya_promo_0028.png",
            "shpulya_promo_0029.png", "shpulya_promo_0030.png", "shpulya_promo_0031.png", "shpulya_promo_0032.png",
            "shpulya_promo_0033.png", "shpulya_promo_0034.png", "shpulya_promo_0035.png", "shpulya_promo_0036.png",
            "shpulya_promo_0037.png", "shpulya_promo_0038.png", "shpulya_promo_0039.png", "shpulya_promo_0040.png",
            "shpulya_promo_0041.png", "shpulya_promo_0042.png", "shpulya_promo_0043.png", "shpulya_promo_0044.png",
            "shpulya_promo_0045.png", "shpulya_promo_0046.png", "shpulya_promo_0047.png", "shpulya_promo_0048.png",
            "shpulya_promo_0049.png", "shpulya_promo_0050.png", "shpulya_promo_0051.png", "shpulya_promo_0052.png",
            "shpulya_promo_0053.png", "shpulya_promo_0054.png", "shpulya_promo_0055.png", "shpulya_promo_0056.png",
            "shpulya_promo_0057.png", "shpulya_promo_0058.png", "shpulya_promo_0059.png", "shpulya_promo_0060.png",
            "shpulya_promo_0061.png", "shpulya_promo_0062.png", "shpulya_promo_0063.png", "shpulya_promo_0064.png",
            "shpulya_promo_0065.png", "shpulya_promo_0066.png", "shpulya_promo_0067.png", "shpulya_promo_0068.png",
            "shpulya_promo_0069.png", "shpulya_promo_0070.png", "shpulya_promo_0071.png", "shpulya_promo_0072.png",
            "shpulya_promo_0073.png", "shpulya_promo_0074.png", "shpulya_promo_0075.png",
    };

    /**
     * This list has 72 frames, 0001 to 0072, exactly 18 rows of four, in file order with no gaps.
     * Index i names file i + 1, and index 71 is the last. The other simka lists, SIMKA_CLEAN,
     * SIMKA_SOLDERING, SIMKA_WALK_LTR and SIMKA_TO_SHURUP, are not declared in statements of their
     * own. They are declared further down, chained inside the VERTA_PROMO statement, so a search
     * for their own declaration lines finds no modifiers next to their names.
     */
    public static final String SIMKA_PROMO[] = {
            "simka_promo_0001.png", "simka_promo_0002.png", "simka_promo_0003.png", "simka_promo_0004.png",
            "simka_promo_0005.png", "simka_promo_0006.png", "simka_promo_0007.png", "simka_promo_0008.png",
            "simka_promo_0009.png", "simka_promo_0010.png", "simka_promo_0011.png", "simka_promo_0012.png",
            "simka_promo_0013.png", "simka_promo_0014.png", "simka_promo_0015.png", "simka_promo_0016.png",
            "simka_promo_0017.png", "simka_promo_0018.png", "simka_promo_0019.png", "simka_promo_0020.png",
            "simka_promo_0021.png", "simka_promo_0022.png", "simka_promo_0023.png", "simka_promo_0024.png",
            "simka_promo_0025.png", "simka_promo_0026.png", "simka_promo_0027.png", "simka_promo_0028.png",
            "simka_promo_0029.png", "simka_promo_0030.png", "simka_promo_0031.png", "simka_promo_0032.png",
            "simka_promo_0033.png", "simka_promo_0034.png", "simka_promo_0035.png", "simka_promo_0036.png",
            "simka_promo_0037.png", "simka_promo_0038.png", "simka_promo_0039.png", "simka_promo_0040.png",
            "simka_promo_0041.png", "simka_promo_0042.png", "simka_promo_0043.png", "simka_promo_0044.png",
            "simka_promo_0045.png", "simka_promo_0046.png", "simka_promo_0047.png", "simka_promo_0048.png",
            "simka_promo_0049.png", "simka_promo_0050.png", "simka_promo_0051.png", "simka_promo_0052.png",
            "simka_promo_0053.png", "simka_promo_0054.png", "simka_promo_0055.png", "simka_promo_0056.png",
            "simka_promo_0057.png", "simka_promo_0058.png", "simka_promo_0059.png", "simka_promo_0060.png",
            "simka_promo_0061.png", "simka_promo_0062.png", "simka_promo_0063.png", "simka_promo_0064.png",
            "simka_promo_0065.png", "simka_promo_0066.png", "simka_promo_0067.png", "simka_promo_0068.png",
            "simka_promo_0069.png", "simka_promo_0070.png", "simka_promo_0071.png", "simka_promo_0072.png"
    };

    /**
     * This one statement declares eight arrays separated by commas: VERTA_PROMO, SIMKA_CLEAN,
     * SIMKA_SOLDERING, SIMKA_WALK_LTR, SIMKA_TO_SHURUP, FIRER_BOARD_LTR, FIRER_BOARD_RTL and
     * FIRER_MEASURE. Each is public static final, and because each name carries its own [], each
     * is a String array. Their lengths are 75, 97, 85, 26, 54, 8, 8 and 116. SIMKA_CLEAN plays
     * 0001 to 0040, repeats 0031 to 0040 three more times, then plays 0041 to 0067.
     * SIMKA_SOLDERING plays 0001 to 0040, then the nine images 0040_1 to 0040_9 twice, then 0041
     * to 0067. Both board lists start at file 0005, so index i names file i + 5.
     */
    public static final String VERTA_PROMO[] = {
            "verta_promo_0001.png", "verta_promo_0002.png", "verta_promo_0003.png", "verta_promo_0004.png",
            "verta_promo_0005.png", "verta_promo_0006.png", "verta_promo_0007.png", "verta_promo_0008.png",
            "verta_promo_0009.png", "verta_promo_0010.png", "verta_promo_0011.png", "verta_promo_0012.png",
            "verta_promo_0013.png", "verta_promo_0014.png", "verta_promo_0015.png", "verta_promo_0016.png",
            "verta_promo_0017.png", "verta_promo_0018.png", "verta_promo_0019.png", "verta_promo_0020.png",
            "verta_promo_0021.png", "verta_promo_0022.png", "verta_promo_0023.png", "verta_promo_0024.png",
            "verta_promo_0025.png", "verta_promo_0026.png", "verta_promo_0027.png", "verta_promo_0028.png",
            "verta_promo_0029.png", "verta_promo_0030.png", "verta_promo_0031.png", "verta_promo_0032.png",
            "verta_promo_0033.png", "verta_promo_0034.png", "verta_promo_0035.png", "verta_promo_0036.png",
            "verta_promo_0037.png", "verta_promo_0038.png", "verta_promo_0039.png", "verta_promo_0040.png",
            "verta_promo_0041.png", "verta_promo_0042.png", "verta_promo_0043.png", "verta_promo_0044.png",
            "verta_promo_0045.png", "verta_promo_0046.png", "verta_promo_0047.png", "verta_promo_0048.png",
            "verta_promo_0049.png", "verta_promo_0050.png", "verta_promo_0051.png", "verta_promo_0052.png",
            "verta_promo_0053.png", "verta_promo_0054.png", "verta_promo_0055.png", "verta_promo_0056.png",
            "verta_promo_0057.png", "verta_promo_0058.png", "verta_promo_0059.png", "verta_promo_0060.png",
            "verta_promo_0061.png", "verta_promo_0062.png", "verta_promo_0063.png", "verta_promo_0064.png",
            "verta_promo_0065.png", "verta_promo_0066.png", "verta_promo_0067.png", "verta_promo_0068.png",
            "verta_promo_0069.png", "verta_promo_0070.png", "verta_promo_0071.png", "verta_promo_0072.png",
            "verta_promo_0073.png", "verta_promo_0074.png", "verta_promo_0075.png",
},

    SIMKA_CLEAN[] = {
        "simka_clean_0001.png", "simka_clean_0002.png", "simka_clean_0003.png", "simka_clean_0004.png",
        "simka_clean_0005.png", "simka_clean_0006.png", "simka_clean_0007.png", "simka_clean_0008.png",
        "simka_clean_0009.png", "simka_clean_0010.png", "simka_clean_0011.png", "simka_clean_0012.png",
        "simka_clean_0013.png", "simka_clean_0014.png", "simka_clean_0015.png", "simka_clean_0016.png",
        "simka_clean_0017.png", "simka_clean_0018.png", "simka_clean_0019.png", "simka_clean_0020.png",
        "simka_clean_0021.png", "simka_clean_0022.png", "simka_clean_0023.png", "simka_clean_0024.png",
        "simka_clean_0025.png", "simka_clean_0026.png", "simka_clean_0027.png", "simka_clean_0028.png",
        "simka_clean_0029.png",

        "simka_clean_0030.png", "simka_clean_0031.png", "simka_clean_0032.png", "simka_clean_0033.png",
        "simka_clean_0034.png", "simka_clean_0035.png", "simka_clean_0036.png", "simka_clean_0037.png",
        "simka_clean_0038.png", "simka_clean_0039.png", "simka_clean_0040.png",

        "simka_clean_0031.png", "simka_clean_0032.png", "simka_clean_0033.png",
        "simka_clean_0034.png", "simka_clean_0035.png", "simka_clean_0036.png", "simka_clean_0037.png",
        "simka_clean_0038.png", "simka_clean_0039.png", "simka_clean_0040.png",

        "simka_clean_0031.png", "simka_clean_0032.png", "simka_clean_0033.png",
        "simka_clean_0034.png", "simka_clean_0035.png", "simka_clean_0036.png", "simka_clean_0037.png",
        "simka_clean_0038.png", "simka_clean_0039.png", "simka_clean_0040.png",

        "simka_clean_0031.png", "simka_clean_0032.png", "simka_clean_0033.png",
        "simka_clean_0034.png", "simka_clean_0035.png", "simka_clean_0036.png", "simka_clean_0037.png",
        "simka_clean_0038.png", "simka_clean_0039.png", "simka_clean_0040.png",

        "simka_clean_0041.png", "simka_clean_0042.png", "simka_clean_0043.png", "simka_clean_0044.png", "simka_clean_0045.png",
        "simka_clean_0046.png", "simka_clean_0047.png", "simka_clean_0048.png", "simka_clean_0049.png", "simka_clean_0050.png",
        "simka_clean_0051.png", "simka_clean_0052.png", "simka_clean_0053.png", "simka_clean_0054.png", "simka_clean_0055.png",
        "simka_clean_0056.png", "simka_clean_0057.png", "simka_clean_0058.png", "simka_clean_0059.png", "simka_clean_0060.png",
        "simka_clean_0061.png", "simka_clean_0062.png", "simka_clean_0063.png", "simka_clean_0064.png", "simka_clean_0065.png",
        "simka_clean_0066.png", "simka_clean_0067.png"},

    SIMKA_SOLDERING[] = {
        "simka_soldering_0001.png", "simka_soldering_0002.png", "simka_soldering_0003.png", "simka_soldering_0004.png", "simka_soldering_0005.png",
        "simka_soldering_0006.png", "simka_soldering_0007.png", "simka_soldering_0008.png", "simka_soldering_0009.png", "simka_soldering_0010.png",
        "simka_soldering_0011.png", "simka_soldering_0012.png", "simka_soldering_0013.png", "simka_soldering_0014.png", "simka_soldering_0015.png",
        "simka_soldering_0016.png", "simka_soldering_0017.png", "simka_soldering_0018.png", "simka_soldering_0019.png", "simka_soldering_0020.png",
        "simka_soldering_0021.png", "simka_soldering_0022.png", "simka_soldering_0023.png", "simka_soldering_0024.png", "simka_soldering_0025.png",
        "simka_soldering_0026.png", "simka_soldering_0027.png", "simka_soldering_0028.png", "simka_soldering_0029.png", "simka_soldering_0030.png",
        "simka_soldering_0031.png", "simka_soldering_0032.png", "simka_soldering_0033.png", "simka_soldering_0034.png", "simka_soldering_0035.png",
        "simka_soldering_0036.png", "simka_soldering_0037.png", "simka_soldering_0038.png", "simka_soldering_0039.png", "simka_soldering_0040.png",

        "simka_soldering_0040_1.png", "simka_soldering_0040_2.png", "simka_soldering_0040_3.png", "simka_soldering_0040_4.png", "simka_soldering_0040_5.png",
        "simka_soldering_0040_6.png", "simka_soldering_0040_7.png", "simka_soldering_0040_8.png", "simka_soldering_0040_9.png",

        "simka_soldering_0040_1.png", "simka_soldering_0040_2.png", "simka_soldering_0040_3.png", "simka_soldering_0040_4.png", "simka_soldering_0040_5.png",
        "simka_soldering_0040_6.png", "simka_soldering_0040_7.png", "simka_soldering_0040_8.png", "simka_soldering_0040_9.png",

        "simka_soldering_0041.png", "simka_soldering_0042.png", "simka_soldering_0043.png", "simka_soldering_0044.png", "simka_soldering_0045.png",
        "simka_soldering_0046.png", "simka_soldering_0047.png", "simka_soldering_0048.png", "simka_soldering_0049.png", "simka_soldering_0050.png",
        "simka_soldering_0051.png", "simka_soldering_0052.png", "simka_soldering_0053.png", "simka_soldering_0054.png", "simka_soldering_0055.png",
        "simka_soldering_0056.png", "simka_soldering_0057.png", "simka_soldering_0058.png", "simka_soldering_0059.png", "simka_soldering_0060.png",
        "simka_soldering_0061.png", "simka_soldering_0062.png", "simka_soldering_0063.png", "simka_soldering_0064.png", "simka_soldering_0065.png",
        "simka_soldering_0066.png", "simka_soldering_0067.png"
    },

    SIMKA_WALK_LTR[] = {
        "simka_walk_ltr_0001.png", "simka_walk_ltr_0002.png", "simka_walk_ltr_0003.png", "simka_walk_ltr_0004.png", "simka_walk_ltr_0005.png",
        "simka_walk_ltr_0006.png", "simka_walk_ltr_0007.png", "simka_walk_ltr_0008.png", "simka_walk_ltr_0009.png", "simka_walk_ltr_0010.png",
        "simka_walk_ltr_0011.png", "simka_walk_ltr_0012.png", "simka_walk_ltr_0013.png", "simka_walk_ltr_0014.png", "simka_walk_ltr_0015.png",
        "simka_walk_ltr_0016.png", "simka_walk_ltr_0017.png", "simka_walk_ltr_0018.png", "simka_walk_ltr_0019.png", "simka_walk_ltr_0020.png",
        "simka_walk_ltr_0021.png", "simka_walk_ltr_0022.png", "simka_walk_ltr_0023.png", "simka_walk_ltr_0024.png", "simka_walk_ltr_0025.png",
        "simka_walk_ltr_0026.png"
    },

    SIMKA_TO_SHURUP[] = {
        "simka_to_shurup_0001.png", "simka_to_shurup_0002.png", "simka_to_shurup_0003.png", "simka_to_shurup_0004.png",
        "simka_to_shurup_0005.png", "simka_to_shurup_0006.png", "simka_to_shurup_0007.png", "simka_to_shurup_0008.png",
        "simka_to_shurup_0009.png", "simka_to_shurup_0010.png", "simka_to_shurup_0011.png", "simka_to_shurup_0012.png",
        "simka_to_shurup_0013.png", "simka_to_shurup_0014.png", "simka_to_shurup_0015.png", "simka_to_shurup_0016.png",
        "simka_to_shurup_0017.png", "simka_to_shurup_0018.png", "simka_to_shurup_0019.png", "simka_to_shurup_0020.png",
        "simka_to_shurup_0021.png", "simka_to_shurup_0022.png", "simka_to_shurup_0023.png", "simka_to_shurup_0024.png",
        "simka_to_shurup_0025.png", "simka_to_shurup_0026.png", "simka_to_shurup_0027.png", "simka_to_shurup_0028.png",
        "simka_to_shurup_0029.png", "simka_to_shurup_0030.png", "simka_to_shurup_0031.png", "simka_to_shurup_0032.png",
        "simka_to_shurup_0033.png", "simka_to_shurup_0034.png", "simka_to_shurup_0035.png", "simka_to_shurup_0036.png",
        "simka_to_shurup_0037.png", "simka_to_shurup_0038.png", "simka_to_shurup_0039.png", "simka_to_shurup_0040.png",
        "simka_to_shurup_0041.png", "simka_to_shurup_0042.png", "simka_to_shurup_0043.png", "simka_to_shurup_0044.png",
        "simka_to_shurup_0045.png", "simka_to_shurup_0046.png", "simka_to_shurup_0047.png", "simka_to_shurup_0048.png",
        "simka_to_shurup_0049.png", "simka_to_shurup_0050.png", "simka_to_shurup_0051.png", "simka_to_shurup_0052.png",
        "simka_to_shurup_0053.png", "simka_to_shurup_0054.png",
    },


    FIRER_BOARD_LTR[] = {
            "firer_board_ltr_0005.png", "firer_board_ltr_0006.png", "firer_board_ltr_0007.png", "firer_board_ltr_0008.png",
            "firer_board_ltr_0009.png", "firer_board_ltr_0010.png", "firer_board_ltr_0011.png", "firer_board_ltr_0012.png",
    },

    FIRER_BOARD_RTL[] = {
            "firer_board_rtl_0005.png", "firer_board_rtl_0006.png", "firer_board_rtl_0007.png",
            "firer_board_rtl_0008.png", "firer_board_rtl_0009.png", "firer_board_rtl_0010.png",
            "firer_board_rtl_0011.png", "firer_board_rtl_0012.png",
    },

    FIRER_MEASURE[] = {
            "firer_measure_0001.png", "firer_measure_0002.png", "firer_measure_0003.png", "firer_measure_0004.png",
            "firer_measure_0005.png", "firer_measure_0006.png", "firer_measure_0007.png", "firer_measure_0008.png",
            "firer_measure_0009.png", "firer_measure_0010.png", "firer_measure_0011.png", "firer_measure_0012.png",
            "firer_measure_0013.png", "firer_measure_0014.png", "firer_measure_0015.png", "firer_measure_0016.png",
            "firer_measure_0017.png", "firer_measure_0018.png", "firer_measure_0019.png", "firer_measure_0020.png",
            "firer_measure_0021.png", "firer_measure_0022.png", "firer_measure_0023.png", "firer_measure_0024.png",
            "firer_measure_0025.png", "firer_measure_0026.png", "firer_measure_0027.png", "firer_measure_0028.png",
            "firer_measure_0029.png", "firer_measure_0030.png", "firer_measure_0031.png", "firer_measure_0032.png",
            "firer_measure_0033.png", "firer_measure_0034.png", "firer_measure_0035.png", "firer_measure_0036.png",
            "firer_measure_0037.png", "firer_measure_0038.png", "firer_measure_0039.png", "firer_measure_0040.png",
            "firer_measure_0041.png", "firer_measure_0042.png", "firer_measure_0043.png", "firer_measure_0044.png",
            "firer_measure_0045.png", "firer_measure_0046.png", "firer_measure_0047.png", "firer_measure_0048.png",
            "firer_measure_0049.png", "firer_measure_0050.png", "firer_measure_0051.png", "firer_measure_0052.png",
            "firer_measure_0053.png", "firer_measure_0054.png", "firer_measure_0055.png", "firer_measure_0056.png",
            "firer_measure_0057.png", "firer_measure_0058.png", "firer_measure_0059.png", "firer_measure_0060.png",
            "firer_measure_0061.png", "firer_measure_0062.png", "firer_measure_0063.png", "firer_measure_0064.png",
            "firer_measure_0065.png", "firer_measure_0066.png", "firer_measure_0067.png", "firer_measure_0068.png",
            "firer_measure_0069.png", "firer_measure_0070.png", "firer_measure_0071.png", "firer_measure_0072.png",
            "firer_measure_0073.png", "firer_measure_0074.png", "firer_measure_0075.png", "firer_measure_0076.png",
            "firer_measure_0077.png", "firer_measure_0078.png", "firer_measure_0079.png", "firer_measure_0080.png",
            "firer_measure_0081.png", "firer_measure_0082.png", "firer_measure_0083.png", "firer_measure_0084.png",
            "firer_measure_0085.png", "firer_measure_0086.png", "firer_measure_0087.png", "firer_measure_0088.png",
            "firer_measure_0089.png", "firer_measure_0090.png", "firer_measure_0091.png", "firer_measure_0092.png",
            "firer_measure_0093.png", "firer_measure_0094.png", "firer_measure_0095.png", "firer_measure_0096.png",
            "firer_measure_0097.png", "firer_measure_0098.png", "firer_measure_0099.png", "firer_measure_0100.png",
            "firer_measure_0101.png", "firer_measure_0102.png", "firer_measure_0103.png", "firer_measure_0104.png",
            "firer_measure_0105.png", "firer_measure_0106.png", "firer_measure_0107.png", "firer_measure_0108.png",
            "firer_measure_0109.png", "firer_measure_0110.png", "firer_measure_0111.png", "firer_measure_0112.png",
            "firer_measure_0113.png", "firer_measure_0114.png", "firer_measure_0115.png", "firer_measure_0116.png"
    };

    /**
     * This list has 76 frames, files 0004 to 0079 of the firer_electroshock set, so index i names
     * file i + 4. Index 0 is 0004 and index 75 is 0079. No array here names files 0001 to 0003 of
     * this set. The numbering continues exactly where this list stops: FIRER_AFTER_SHOCK_RTL
     * begins at 0080, so playing this array and then that one shows 0004 through 0101 without a
     * gap. Rows hold three names each: 25 full rows and a final row with only 0079 (25 × 3 + 1 =
     * 76).
     */
    public static final String FIRER_SHOCK[] = {
            "firer_electroshock_0004.png", "firer_electroshock_0005.png", "firer_electroshock_0006.png",
            "firer_electroshock_0007.png", "firer_electroshock_0008.png", "firer_electroshock_0009.png",
            "firer_electroshock_0010.png", "firer_electroshock_0011.png", "firer_electroshock_0012.png",
            "firer_electroshock_0013.png", "firer_electroshock_0014.png", "firer_electroshock_0015.png",
            "firer_electroshock_0016.png", "firer_electroshock_0017.png", "firer_electroshock_0018.png",
            "firer_electroshock_0019.png", "firer_electroshock_0020.png", "firer_electroshock_0021.png",
            "firer_electroshock_0022.png", "firer_electroshock_0023.png", "firer_electroshock_0024.png",
            "firer_electroshock_0025.png", "firer_electroshock_0026.png", "firer_electroshock_0027.png",
            "firer_electroshock_0028.png", "firer_electroshock_0029.png", "firer_electroshock_0030.png",
            "firer_electroshock_0031.png", "firer_electroshock_0032.png", "firer_electroshock_0033.png",
            "firer_electroshock_0034.png", "firer_electroshock_0035.png", "firer_electroshock_0036.png",
            "firer_electroshock_0037.png", "firer_electroshock_0038.png", "firer_electroshock_0039.png",
            "firer_electroshock_0040.png", "firer_electroshock_0041.png", "firer_electroshock_0042.png",
            "firer_electroshock_0043.png", "firer_electroshock_0044.png", "firer_electroshock_0045.png",
            "firer_electroshock_0046.png", "firer_electroshock_0047.png", "firer_electroshock_0048.png",
            "firer_electroshock_0049.png", "firer_electroshock_0050.png", "firer_electroshock_0051.png",
            "firer_electroshock_0052.png", "firer_electroshock_0053.png", "firer_electroshock_0054.png",
            "firer_electroshock_0055.png", "firer_electroshock_0056.png", "firer_electroshock_0057.png",
            "firer_electroshock_0058.png", "firer_electroshock_0059.png", "firer_electroshock_0060.png",
            "firer_electroshock_0061.png", "firer_electroshock_0062.png", "firer_electroshock_0063.png",
            "firer_electroshock_0064.png", "firer_electroshock_0065.png", "firer_electroshock_0066.png",
            "firer_electroshock_0067.png", "firer_electroshock_0068.png", "firer_electroshock_0069.png",
            "firer_electroshock_0070.png", "firer_electroshock_0071.png", "firer_electroshock_0072.png",
            "firer_electroshock_0073.png", "firer_electroshock_0074.png", "firer_electroshock_0075.png",
            "firer_electroshock_0076.png", "firer_electroshock_0077.png", "firer_electroshock_0078.png",
            "firer_electroshock_0079.png",
    };

    /**
     * This list has 105 entries in 35 rows of three. The first 21 entries name files 0080 to 0100
     * once each, so index i is file i + 80. The remaining 84 entries, indices 21 to 104, all name
     * the same file, 0101. Stepping through one entry at a time therefore holds that image for 84
     * steps at the same pace as the moving part. For example, index 20 is 0100, and every index
     * from 21 up is 0101. Adding or removing 0101 entries lengthens or shortens that hold without
     * touching the frames before it.
     */
    public static final String FIRER_AFTER_SHOCK_RTL[] = {
            "firer_electroshock_0080.png", "firer_electroshock_0081.png", "firer_electroshock_0082.png",
            "firer_electroshock_0083.png", "firer_electroshock_0084.png", "firer_electroshock_0085.png",
            "firer_electroshock_0086.png", "firer_electroshock_0087.png", "firer_electroshock_0088.png",
            "firer_electroshock_0089.png", "firer_electroshock_0090.png", "firer_electroshock_0091.png",
            "firer_electroshock_0092.png", "firer_electroshock_0093.png", "firer_electroshock_0094.png",
            "firer_electroshock_0095.png", "firer_electroshock_0096.png", "firer_electroshock_0097.png",
            "firer_electroshock_0098.png", "firer_electroshock_0099.png", "firer_electroshock_0100.png",
            "firer_electroshock_0101.png", "firer_electroshock_0101.png", "firer_electroshock_0101.png",
            "firer_electroshock_0101.png", "firer_electroshock_0101.png", "firer_electroshock_0101.png",
            "firer_electroshock_0101.png", "firer_electroshock_0101.png", "firer_electroshock_0101.png",
            "firer_electroshock_0101.png", "firer_electroshock_0101.png", "firer_electroshock_0101.png",
            "firer_electroshock_0101.png", "firer_electroshock_0101.png", "firer_electroshock_0101.png",
            "firer_electroshock_0101.png", "firer_electroshock_0101.png", "firer_electroshock_0101.png",
            "firer_electroshock_0101.png", "firer_electroshock_0101.png", "firer_electroshock_0101.png",
            "firer_electroshock_0101.png", "firer_electroshock_0101.png", "firer_electroshock_0101.png",
            "firer_electroshock_0101.png", "firer_electroshock_0101.png", "firer_electroshock_0101.png",
            "firer_electroshock_0101.png", "firer_electroshock_0101.png", "firer_electroshock_0101.png",
            "firer_electroshock_0101.png", "firer_electroshock_0101.png", "firer_electroshock_0101.png",
            "firer_electroshock_0101.png", "firer_electroshock_0101.png", "firer_electroshock_0101.png",
            "firer_electroshock_0101.png", "firer_electroshock_0101.png", "firer_electroshock_0101.png",
            "firer_electroshock_0101.png", "firer_electroshock_0101.png", "firer_electroshock_0101.png",
            "firer_electroshock_0101.png", "firer_electroshock_0101.png", "firer_electroshock_0101.png",
            "firer_electroshock_0101.png", "firer_electroshock_0101.png", "firer_electroshock_0101.png",
            "firer_electroshock_0101.png", "firer_electroshock_0101.png", "firer_electroshock_0101.png",
            "firer_electroshock_0101.png", "firer_electroshock_0101.png", "firer_electroshock_0101.png",
            "firer_electroshock_0101.png", "firer_electroshock_0101.png", "firer_electroshock_0101.png",
            "firer_electroshock_0101.png", "firer_electroshock_0101.png", "firer_electroshock_0101.png",
            "firer_electroshock_0101.png", "firer_electroshock_0101.png", "firer_electroshock_0101.png",
            "firer_electroshock_0101.png", "firer_electroshock_0101.png", "firer_electroshock_0101.png",
            "firer_electroshock_0101.png", "firer_electroshock_0101.png", "firer_electroshock_0101.png",
            "firer_electroshock_0101.png", "firer_electroshock_0101.png", "firer_electroshock_0101.png",
            "firer_electroshock_0101.png", "firer_electroshock_0101.png", "firer_electroshock_0101.png",
            "firer_electroshock_0101.png", "firer_electroshock_0101.png", "firer_electroshock_0101.png",
            "firer_electroshock_0101.png", "firer_electroshock_0101.png", "firer_electroshock_0101.png",
            "firer_electroshock_0101.png", "firer_electroshock_0101.png", "firer_electroshock_0101.png",
    };


    /**
     * The constructor is private and empty, so no instance can be created from outside. The class
     * exists only to carry the static arrays above, which callers reach through the class name.
     * Java adds no default constructor once any constructor is declared. Removing this line would
     * make the compiler supply a public one, letting other code write new Sequences() for an
     * object that holds no state of its own.
     */
    private Sequences() {}
}
