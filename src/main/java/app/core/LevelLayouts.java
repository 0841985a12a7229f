/*
 * Supplies a fixed list of small integers for each level index from 0 to 13 and returns the one a
 * caller asks for. Each call to getLayout rebuilds all fourteen lists from literal values, adds
 * them to the shared static layouts list in index order, and then reads out one entry. Between
 * calls, the shared list holds only the set built by the most recent call. A list a caller kept
 * from an earlier call is a separate object that later calls neither reuse nor change. The values
 * run from 1 to 15, and list lengths differ by level, from 9 entries up to 230.
 */
package app.core;

import java.util.ArrayList;

/**
 * Has no instance state; all work goes through the static field and the static method, so nothing
 * here needs an instance.
 */
public class LevelLayouts {

    /**
     * Shared, public and mutable. getLayout clears it and refills it with fourteen lists on every
     * call, so between calls it holds whatever the last call built. Anything added to it from
     * outside is dropped by the next clear. A list's position in here is the level index that
     * getLayout reads.
     */
    public static ArrayList<ArrayList<Integer>> layouts = new ArrayList<ArrayList<Integer>>();

    /**
     * Returns the sequence for level, counting from 0. Valid indices are 0 to 13; any other value
     * makes layouts.get throw IndexOutOfBoundsException, but only after the full rebuild has run.
     * Example: getLayout(4) builds all fourteen lists and returns the fifth one added, thirty 1s
     * followed by 2, 2, 1, 1, 1, 1, which is 36 entries.
     */
    public static ArrayList<Integer> getLayout(int level){
        // Clearing first keeps the shared list at exactly fourteen entries. Without it, the list
        // would grow by fourteen per call, and get(level) would keep returning the lists from the
        // first call rather than the ones just built.
        layouts.clear();
        // Declared before level 0, but its index comes from the order of the adds at the end, not
        // from where it is declared, so it ends up at index 1. It holds 230 values and is the only
        // list containing 14.
        ArrayList<Integer> level_1_layout = new ArrayList<>();
        // Each row of adds fills five consecutive positions: this first row fills positions 0 to
        // 4, starting with 10, and the next row continues at 5.
        level_1_layout.add(10);level_1_layout.add(1);level_1_layout.add(1);level_1_layout.add(1);level_1_layout.add(10);
        level_1_layout.add(1);level_1_layout.add(1);level_1_layout.add(1);level_1_layout.add(9);level_1_layout.add(1);
        level_1_layout.add(1);level_1_layout.add(1);level_1_layout.add(1);level_1_layout.add(2);level_1_layout.add(1);
        level_1_layout.add(1);level_1_layout.add(1);level_1_layout.add(1);level_1_layout.add(1);level_1_layout.add(2);
        level_1_layout.add(2);level_1_layout.add(2);level_1_layout.add(2);level_1_layout.add(2);level_1_layout.add(2);
        level_1_layout.add(1);level_1_layout.add(5);level_1_layout.add(8);level_1_layout.add(3);level_1_layout.add(2);
        level_1_layout.add(2);level_1_layout.add(1);level_1_layout.add(1);level_1_layout.add(10);level_1_layout.add(1);
        level_1_layout.add(1);level_1_layout.add(1);level_1_layout.add(10);level_1_layout.add(1);level_1_layout.add(1);
        level_1_layout.add(1);level_1_layout.add(1);level_1_layout.add(2);level_1_layout.add(1);level_1_layout.add(1);
        level_1_layout.add(1);level_1_layout.add(2);level_1_layout.add(1);level_1_layout.add(2);level_1_layout.add(1);
        level_1_layout.add(1);level_1_layout.add(1);level_1_layout.add(1);level_1_layout.add(2);level_1_layout.add(2);
        level_1_layout.add(2);level_1_layout.add(2);level_1_layout.add(2);level_1_layout.add(2);level_1_layout.add(3);
        level_1_layout.add(5);level_1_layout.add(8);level_1_layout.add(3);level_1_layout.add(2);level_1_layout.add(2);
        level_1_layout.add(1);level_1_layout.add(1);level_1_layout.add(2);level_1_layout.add(1);level_1_layout.add(1);
        level_1_layout.add(1);level_1_layout.add(1);level_1_layout.add(1);level_1_layout.add(1);level_1_layout.add(1);
        level_1_layout.add(1);level_1_layout.add(1);level_1_layout.add(1);level_1_layout.add(1);level_1_layout.add(11);
        level_1_layout.add(2);level_1_layout.add(2);level_1_layout.add(2);level_1_layout.add(1);level_1_layout.add(1);
        level_1_layout.add(1);level_1_layout.add(1);level_1_layout.add(2);level_1_layout.add(1);level_1_layout.add(1);
        level_1_layout.add(1);level_1_layout.add(1);level_1_layout.add(1);level_1_layout.add(1);level_1_layout.add(1);
        level_1_layout.add(2);level_1_layout.add(1);level_1_layout.add(1);level_1_layout.add(1);level_1_layout.add(1);
        level_1_layout.add(2);level_1_layout.add(2);level_1_layout.add(2);level_1_layout.add(2);level_1_layout.add(2);
        level_1_layout.add(1);level_1_layout.add(1);level_1_layout.add(1);level_1_layout.add(1);level_1_layout.add(1);
        level_1_layout.add(8);level_1_layout.add(1);level_1_layout.add(1);level_1_layout.add(3);level_1_layout.add(3);
        level_1_layout.add(3);level_1_layout.add(3);level_1_layout.add(3);level_1_layout.add(3);level_1_layout.add(3);
        level_1_layout.add(1);level_1_layout.add(1);level_1_layout.add(8);level_1_layout.add(1);level_1_layout.add(1);
        level_1_layout.add(2);level_1_layout.add(2);level_1_layout.add(2);level_1_layout.add(2);level_1_layout.add(2);
        level_1_layout.add(2);level_1_layout.add(2);level_1_layout.add(8);level_1_layout.add(1);level_1_layout.add(1);
        level_1_layout.add(2);level_1_layout.add(1);level_1_layout.add(1);level_1_layout.add(2);level_1_layout.add(1);
        level_1_layout.add(1);level_1_layout.add(1);level_1_layout.add(1);level_1_layout.add(2);level_1_layout.add(1);
        level_1_layout.add(1);level_1_layout.add(1);level_1_layout.add(2);level_1_layout.add(1);level_1_layout.add(1);
        level_1_layout.add(3);level_1_layout.add(2);level_1_layout.add(2);level_1_layout.add(1);level_1_layout.add(3);
        level_1_layout.add(1);level_1_layout.add(1);level_1_layout.add(1);level_1_layout.add(1);level_1_layout.add(14);
        level_1_layout.add(13);level_1_layout.add(1);level_1_layout.add(2);level_1_layout.add(4);level_1_layout.add(1);
        level_1_layout.add(1);level_1_layout.add(3);level_1_layout.add(1);level_1_layout.add(1);level_1_layout.add(1);
        level_1_layout.add(1);level_1_layout.add(1);level_1_layout.add(2);level_1_layout.add(1);level_1_layout.add(3);
        level_1_layout.add(1);level_1_layout.add(1);level_1_layout.add(3);level_1_layout.add(1);level_1_layout.add(1);
        level_1_layout.add(1);level_1_layout.add(1);level_1_layout.add(1);level_1_layout.add(2);level_1_layout.add(1);
        level_1_layout.add(2);level_1_layout.add(1);level_1_layout.add(3);level_1_layout.add(1);level_1_layout.add(1);
        level_1_layout.add(5);level_1_layout.add(1);level_1_layout.add(1);level_1_layout.add(1);level_1_layout.add(1);
        level_1_layout.add(1);level_1_layout.add(4);level_1_layout.add(11);level_1_layout.add(4);level_1_layout.add(3);
        level_1_layout.add(3);level_1_layout.add(1);level_1_layout.add(1);level_1_layout.add(2);level_1_layout.add(6);
        level_1_layout.add(1);level_1_layout.add(6);level_1_layout.add(2);level_1_layout.add(2);level_1_layout.add(2);
        level_1_layout.add(1);level_1_layout.add(1);level_1_layout.add(1);level_1_layout.add(1);level_1_layout.add(1);
        level_1_layout.add(3);level_1_layout.add(2);level_1_layout.add(1);level_1_layout.add(2);level_1_layout.add(2);
        level_1_layout.add(2);level_1_layout.add(2);level_1_layout.add(2);level_1_layout.add(2);level_1_layout.add(4);
        level_1_layout.add(13);level_1_layout.add(1);level_1_layout.add(7);level_1_layout.add(1);level_1_layout.add(1);

        // Index 0: nine 1s and nothing else, the shortest list.
        ArrayList<Integer> level_0_layout = new ArrayList<>();
        for(int i = 0; i < 9; i++){
            level_0_layout.add(1);
        }

        // Index 2: starts with eleven 1s from this loop.
        ArrayList<Integer> level_2_layout = new ArrayList<>();
        for(int i = 0; i < 11; i++){
            level_2_layout.add(1);
        }
        // From here, each add appends one value, filling positions 11 through 82, for 83 entries
        // in all.
        level_2_layout.add(2);
        level_2_layout.add(1);
        level_2_layout.add(1);
        level_2_layout.add(1);
        level_2_layout.add(1);
        level_2_layout.add(1);
        level_2_layout.add(1);
        level_2_layout.add(2);
        level_2_layout.add(1);
        level_2_layout.add(1);
        level_2_layout.add(2);
        level_2_layout.add(1);
        level_2_layout.add(3);
        level_2_layout.add(1);
        level_2_layout.add(1);
        level_2_layout.add(1);
        level_2_layout.add(1);
        level_2_layout.add(5);
        level_2_layout.add(1);
        level_2_layout.add(1);
        level_2_layout.add(2);
        level_2_layout.add(1);
        level_2_layout.add(2);
        level_2_layout.add(1);
        level_2_layout.add(2);
        level_2_layout.add(1);
        level_2_layout.add(2);
        level_2_layout.add(1);
        level_2_layout.add(1);
        level_2_layout.add(1);
        level_2_layout.add(1);
        level_2_layout.add(5);
        level_2_layout.add(1);
        level_2_layout.add(3);
        level_2_layout.add(2);
        level_2_layout.add(1);
        level_2_layout.add(1);
        level_2_layout.add(3);
        level_2_layout.add(1);
        level_2_layout.add(1);
        level_2_layout.add(2);
        level_2_layout.add(1);
        level_2_layout.add(2);
        level_2_layout.add(1);
        level_2_layout.add(1);
        level_2_layout.add(1);
        level_2_layout.add(2);
        level_2_layout.add(1);
        level_2_layout.add(1);
        level_2_layout.add(1);
        level_2_layout.add(1);
        level_2_layout.add(5);
        level_2_layout.add(2);
        level_2_layout.add(2);
        level_2_layout.add(5);
        level_2_layout.add(1);
        level_2_layout.add(1);
        level_2_layout.add(1);
        level_2_layout.add(1);
        level_2_layout.add(1);
        level_2_layout.add(1);
        level_2_layout.add(3);
        level_2_layout.add(1);
        level_2_layout.add(1);
        level_2_layout.add(1);
        level_2_layout.add(1);
        level_2_layout.add(3);
        level_2_layout.add(2);
        level_2_layout.add(1);
        level_2_layout.add(1);
        level_2_layout.add(2);
        level_2_layout.add(2);

        // Index 3: fifteen mixed values, then a run of fifteen 1s.
        ArrayList<Integer> level_3_layout = new ArrayList<>();
        level_3_layout.add(1);level_3_layout.add(1);level_3_layout.add(1);level_3_layout.add(1);level_3_layout.add(2);
        level_3_layout.add(1);level_3_layout.add(1);level_3_layout.add(1);level_3_layout.add(3);level_3_layout.add(1);
        level_3_layout.add(2);level_3_layout.add(1);level_3_layout.add(3);level_3_layout.add(1);level_3_layout.add(2);
        for(int i = 0; i < 15; i++){
            level_3_layout.add(1);
        }
        // Seven mixed values follow the first run of 1s, then a second run of twelve 1s and six
        // closing values, giving 55 entries in total.
        level_3_layout.add(3);level_3_layout.add(1);level_3_layout.add(2);level_3_layout.add(1);
        level_3_layout.add(3);level_3_layout.add(1);level_3_layout.add(2);
        for(int i = 0; i < 12; i++){
            level_3_layout.add(1);
        }
        level_3_layout.add(2);level_3_layout.add(2);level_3_layout.add(1);level_3_layout.add(1);level_3_layout.add(1);
        level_3_layout.add(1);

        // Index 4: 36 entries. The only values other than 1 are the two 2s at positions 30 and 31,
        // counting from 0.
        ArrayList<Integer> level_4_layout = new ArrayList<>();
        for(int i =0; i < 30;i++){
            level_4_layout.add(1);
        }
        level_4_layout.add(2);level_4_layout.add(2);
        level_4_layout.add(1);level_4_layout.add(1);level_4_layout.add(1);level_4_layout.add(1);


        // Index 5: three values per row of adds plus one trailing 1, 67 entries. It contains the
        // 15, the largest value in any list.
        ArrayList<Integer> level_5_layout = new ArrayList<>();
        level_5_layout.add(1);level_5_layout.add(1);level_5_layout.add(1);
        level_5_layout.add(1);level_5_layout.add(4);level_5_layout.add(1);
        level_5_layout.add(1);level_5_layout.add(1);level_5_layout.add(1);
        level_5_layout.add(2);level_5_layout.add(1);level_5_layout.add(9);
        level_5_layout.add(1);level_5_layout.add(1);level_5_layout.add(1);
        level_5_layout.add(2);level_5_layout.add(1);level_5_layout.add(6);
        level_5_layout.add(1);level_5_layout.add(1);level_5_layout.add(1);
        level_5_layout.add(1);level_5_layout.add(1);level_5_layout.add(1);
        level_5_layout.add(2);level_5_layout.add(1);level_5_layout.add(7);
        level_5_layout.add(1);level_5_layout.add(3);level_5_layout.add(2);
        level_5_layout.add(1);level_5_layout.add(1);level_5_layout.add(3);
        level_5_layout.add(3);level_5_layout.add(4);level_5_layout.add(3);
        level_5_layout.add(3);level_5_layout.add(1);level_5_layout.add(3);
        level_5_layout.add(1);level_5_layout.add(1);level_5_layout.add(15);
        level_5_layout.add(1);level_5_layout.add(3);level_5_layout.add(3);
        level_5_layout.add(3);level_5_layout.add(3);level_5_layout.add(1);
        level_5_layout.add(3);level_5_layout.add(3);level_5_layout.add(3);
        level_5_layout.add(2);level_5_layout.add(2);level_5_layout.add(1);
        level_5_layout.add(1);level_5_layout.add(1);level_5_layout.add(4);
        level_5_layout.add(2);level_5_layout.add(2);level_5_layout.add(1);
        level_5_layout.add(1);level_5_layout.add(2);level_5_layout.add(2);
        level_5_layout.add(2);level_5_layout.add(2);level_5_layout.add(1);
        level_5_layout.add(1);

        // Index 6: fifteen listed values followed by fourteen 1s from the loop, 29 entries.
        ArrayList<Integer> level_6_layout = new ArrayList<>();
        level_6_layout.add(1);level_6_layout.add(1);level_6_layout.add(1);level_6_layout.add(1);level_6_layout.add(1);
        level_6_layout.add(1);level_6_layout.add(1);level_6_layout.add(1);level_6_layout.add(3);level_6_layout.add(1);
        level_6_layout.add(2);level_6_layout.add(1);level_6_layout.add(2);level_6_layout.add(1);level_6_layout.add(2);
        for(int i = 0; i< 14; i++){
            level_6_layout.add(1);
        }

        // Index 7: 69 entries. The third row of adds holds four values instead of five, so the
        // positions of later values cannot be found by counting five per row.
        ArrayList<Integer> level_7_layout = new ArrayList<>();
        level_7_layout.add(3);level_7_layout.add(3);level_7_layout.add(1);level_7_layout.add(2);level_7_layout.add(9);
        level_7_layout.add(2);level_7_layout.add(2);level_7_layout.add(1);level_7_layout.add(1);level_7_layout.add(1);
        level_7_layout.add(1);level_7_layout.add(1);level_7_layout.add(1);level_7_layout.add(2);
        level_7_layout.add(3);level_7_layout.add(1);level_7_layout.add(2);level_7_layout.add(1);level_7_layout.add(1);
        level_7_layout.add(2);level_7_layout.add(1);level_7_layout.add(1);level_7_layout.add(1);level_7_layout.add(1);
        level_7_layout.add(1);level_7_layout.add(1);level_7_layout.add(1);level_7_layout.add(1);level_7_layout.add(1);
        level_7_layout.add(2);level_7_layout.add(1);level_7_layout.add(2);level_7_layout.add(1);level_7_layout.add(2);
        level_7_layout.add(1);level_7_layout.add(1);level_7_layout.add(1);level_7_layout.add(1);level_7_layout.add(1);
        level_7_layout.add(2);level_7_layout.add(1);level_7_layout.add(2);level_7_layout.add(2);level_7_layout.add(2);
        level_7_layout.add(2);level_7_layout.add(1);level_7_layout.add(2);level_7_layout.add(1);level_7_layout.add(6);
        level_7_layout.add(3);level_7_layout.add(1);level_7_layout.add(1);level_7_layout.add(1);level_7_layout.add(2);
        level_7_layout.add(1);level_7_layout.add(1);level_7_layout.add(5);level_7_layout.add(1);level_7_layout.add(4);
        level_7_layout.add(1);level_7_layout.add(1);level_7_layout.add(1);level_7_layout.add(1);level_7_layout.add(1);
        level_7_layout.add(1);level_7_layout.add(1);level_7_layout.add(1);level_7_layout.add(2);level_7_layout.add(2);


        // Index 8: eight rows of five values and a closing 2, 2, 42 entries.
        ArrayList<Integer> level_8_layout = new ArrayList<>();
        level_8_layout.add(1);level_8_layout.add(1);level_8_layout.add(1);level_8_layout.add(1);level_8_layout.add(1);
        level_8_layout.add(1);level_8_layout.add(2);level_8_layout.add(1);level_8_layout.add(1);level_8_layout.add(1);
        level_8_layout.add(2);level_8_layout.add(1);level_8_layout.add(2);level_8_layout.add(2);level_8_layout.add(1);
        level_8_layout.add(4);level_8_layout.add(1);level_8_layout.add(4);level_8_layout.add(1);level_8_layout.add(10);
        level_8_layout.add(8);level_8_layout.add(1);level_8_layout.add(1);level_8_layout.add(3);level_8_layout.add(1);
        level_8_layout.add(1);level_8_layout.add(1);level_8_layout.add(3);level_8_layout.add(3);level_8_layout.add(11);
        level_8_layout.add(1);level_8_layout.add(1);level_8_layout.add(4);level_8_layout.add(4);level_8_layout.add(1);
        level_8_layout.add(4);level_8_layout.add(1);level_8_layout.add(4);level_8_layout.add(1);level_8_layout.add(1);
        level_8_layout.add(2);level_8_layout.add(2);

        // Index 9: seven rows of five values and a final 3, 2, 2... ending in 3, 2 after the last
        // full row, 38 entries in all.
        ArrayList<Integer> level_9_layout = new ArrayList<>();
        level_9_layout.add(1);level_9_layout.add(1);level_9_layout.add(1);level_9_layout.add(1);level_9_layout.add(1);
        level_9_layout.add(1);level_9_layout.add(1);level_9_layout.add(1);level_9_layout.add(2);level_9_layout.add(2);
        level_9_layout.add(1);level_9_layout.add(1);level_9_layout.add(1);level_9_layout.add(2);level_9_layout.add(1);
        level_9_layout.add(2);level_9_layout.add(1);level_9_layout.add(1);level_9_layout.add(1);level_9_layout.add(2);
        level_9_layout.add(1);level_9_layout.add(1);level_9_layout.add(1);level_9_layout.add(1);level_9_layout.add(1);
        level_9_layout.add(1);level_9_layout.add(1);level_9_layout.add(1);level_9_layout.add(1);level_9_layout.add(1);
        level_9_layout.add(1);level_9_layout.add(2);level_9_layout.add(2);level_9_layout.add(3);level_9_layout.add(2);
        level_9_layout.add(2);level_9_layout.add(3);level_9_layout.add(2);

        // Index 10: nineteen 1s.
        ArrayList<Integer> level_10_layout = new ArrayList<>();
        for(int i = 0; i < 19; i++){
            level_10_layout.add(1);
        }

        // Index 11: twelve 1s.
        ArrayList<Integer> level_11_layout = new ArrayList<>();
        for(int i = 0; i < 12; i++){
            level_11_layout.add(1);
        }

        // Index 12: eleven 1s to start, at positions 0 to 10.
        ArrayList<Integer> level_12_layout = new ArrayList<>();
        for(int i = 0; i < 11; i++){
            level_12_layout.add(1);
        }
        // Positions 11 to 17 hold 4, five 1s and 3; the loop below then adds seventeen 1s, giving
        // 35 entries.
        level_12_layout.add(4);level_12_layout.add(1);level_12_layout.add(1);level_12_layout.add(1);level_12_layout.add(1);
        level_12_layout.add(1);level_12_layout.add(3);
        for(int i = 0; i < 17; i++){
            level_12_layout.add(1);
        }

        // Index 13: twenty-one 1s.
        ArrayList<Integer> level_13_layout = new ArrayList<>();
        for(int i = 0; i < 21; i++){
            level_13_layout.add(1);
        }

        // These adds fix each list's level index: the nth add becomes index n minus 1. Reordering
        // them changes which sequence each level gets, even if the variable names stay the same.
        // All fourteen must be added for every index from 0 to 13 to be valid.
        layouts.add(level_0_layout);
        layouts.add(level_1_layout);
        layouts.add(level_2_layout);
        layouts.add(level_3_layout);
        layouts.add(level_4_layout);
        layouts.add(level_5_layout);
        layouts.add(level_6_layout);
        layouts.add(level_7_layout);
        layouts.add(level_8_layout);
        layouts.add(level_9_layout);
        layouts.add(level_10_layout);
        layouts.add(level_11_layout);
        layouts.add(level_12_layout);
        layouts.add(level_13_layout);

        // Reads from the shared list that was just refilled. The returned object is the one added
        // above, so changes a caller makes to it show through layouts until the next call clears
        // the list.
        return layouts.get(level);
    }

}
