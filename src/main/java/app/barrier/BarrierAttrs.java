/*
 * Holds attribute lookup tables for Barrier: int arrays of attribute resource IDs, each in
 * ascending order, and int constants whose values are positions within such arrays. Barrier.init
 * passes barrierAttrIds to obtainStyledAttributes. TypedArray.getIndex then reports positions in
 * that array, and init compares them with attr5 and attr6 to pick out the gone-widget flag and the
 * barrier type. Every member is static and fixed.
 */
package app.barrier;

/**
 * Every constant's value equals the number in its name. For example, attr26b is 26 and attr73 is
 * 73, so the name alone gives the position it matches.
 */
public final class BarrierAttrs {
    /**
     * attr74 to attr79 continue the unsuffixed run that starts at attr0 further down, and together
     * they cover 0 to 79.
     */
    public static final int attr74 = 74;
    public static final int attr75 = 75;
    public static final int attr76 = 76;
    public static final int attr77 = 77;
    public static final int attr78 = 78;
    public static final int attr79 = 79;
    /**
     * Together with attr7, the b-suffixed constants cover 0 to 8, 13 to 30 and 33 to 59, all below
     * the 60 entries of barrierAttrIds.
     */
    public static final int attr26b = 26;
    public static final int attr27b = 27;
    public static final int attr28b = 28;
    public static final int attr29b = 29;
    public static final int attr30b = 30;
    public static final int attr33b = 33;
    public static final int attr34b = 34;
    public static final int attr35b = 35;
    public static final int attr36b = 36;
    public static final int attr37b = 37;
    public static final int attr38b = 38;
    public static final int attr39b = 39;
    public static final int attr40b = 40;
    public static final int attr41b = 41;
    public static final int attr42b = 42;
    public static final int attr43b = 43;
    public static final int attr44b = 44;
    public static final int attr45b = 45;
    public static final int attr46b = 46;
    public static final int attr47b = 47;
    public static final int attr48b = 48;
    public static final int attr49b = 49;
    public static final int attr50b = 50;
    public static final int attr51b = 51;
    public static final int attr52b = 52;
    public static final int attr53b = 53;
    public static final int attr54b = 54;
    public static final int attr55b = 55;
    public static final int attr56b = 56;
    public static final int attr57b = 57;
    public static final int attr58b = 58;
    public static final int attr59b = 59;
    /**
     * attr0b and attr0 both equal 0. Wherever both runs define a number their values coincide, so
     * only the suffix tells them apart.
     */
    public static final int attr0b = 0;
    public static final int attr1b = 1;
    public static final int attr2b = 2;
    public static final int attr3b = 3;
    public static final int attr4b = 4;
    public static final int attr5b = 5;
    public static final int attr6b = 6;
    /**
     * No b-suffixed name exists for 7, and the unsuffixed run below goes from attr6 straight to
     * attr8, so attr7 is the single constant with value 7.
     */
    public static final int attr7 = 7;
    public static final int attr8b = 8;
    /**
     * The b run skips 9 to 12 here, so those positions of barrierAttrIds have no b-suffixed name.
     */
    public static final int attr13b = 13;
    public static final int attr14b = 14;
    public static final int attr15b = 15;
    public static final int attr16b = 16;
    public static final int attr17b = 17;
    public static final int attr18b = 18;
    public static final int attr19b = 19;
    public static final int attr20b = 20;
    public static final int attr21b = 21;
    public static final int attr22b = 22;
    public static final int attr23b = 23;
    public static final int attr24b = 24;
    public static final int attr25b = 25;
    /**
     * Sixty IDs at positions 0 to 59. Barrier.init reads position 6 as the barrier type and
     * position 5 as the gone-widget flag. Inserting or removing an entry before them shifts those
     * positions, and attr5 and attr6 would no longer match.
     */
    public static final int[] barrierAttrIds = new int[]{ 16842948, 16843039, 16843040, 16843071, 16843072,         2130968646, 2130968647,         2130968689,                                     2130968763, 2130968764,         2130968948, 2130968949, 2130968950, 2130968951, 2130968952, 2130968953, 2130968954, 2130968955, 2130968956, 2130968957, 2130968958, 2130968959, 2130968960, 2130968961, 2130968962, 2130968963, 2130968964, 2130968965, 2130968966, 2130968967, 2130968968, 2130968969, 2130968970,         2130968971, 2130968972, 2130968973, 2130968974, 2130968975, 2130968976, 2130968977, 2130968978, 2130968979, 2130968980, 2130968981, 2130968982, 2130968983, 2130968984, 2130968985, 2130968986, 2130968987, 2130968988,         2130968990, 2130968991, 2130968992, 2130968993, 2130968994, 2130968995, 2130968996, 2130968997, 2130969000 };
    /**
     * Eighty IDs at positions 0 to 79. It opens with the same ID as barrierAttrIds and holds all
     * of that array's entries except 2130968763 and 2130969000, plus further IDs.
     */
    public static final int[] barrierAllAttrIds = new int[]{ 16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968646, 2130968647, 2130968689,                                                     2130968764, 2130968948, 2130968949, 2130968950, 2130968951, 2130968952, 2130968953, 2130968954, 2130968955, 2130968956, 2130968957, 2130968958, 2130968959, 2130968960, 2130968961, 2130968962, 2130968963, 2130968964, 2130968965, 2130968966, 2130968967, 2130968968, 2130968969, 2130968970, 2130968971, 2130968972, 2130968973, 2130968974, 2130968975, 2130968976, 2130968977, 2130968978, 2130968979, 2130968980, 2130968981, 2130968982, 2130968983, 2130968984, 2130968985, 2130968986, 2130968987, 2130968988, 2130968990, 2130968991, 2130968992, 2130968993, 2130968994, 2130968995, 2130968996, 2130968997 };
    /**
     * A single ID, the same one that opens the two larger arrays.
     */
    public static final int[] barrierAndroidAttrIds = new int[]{ 16842948 };
    /**
     * The unsuffixed values run from 0 to 79, the same range as the positions of
     * barrierAllAttrIds. Only 7 is missing from this run.
     */
    public static final int attr0 = 0;
    public static final int attr1 = 1;
    public static final int attr2 = 2;
    public static final int attr3 = 3;
    public static final int attr4 = 4;
    public static final int attr5 = 5;
    public static final int attr6 = 6;
    public static final int attr8 = 8;
    public static final int attr9 = 9;
    public static final int attr10 = 10;
    public static final int attr11 = 11;
    public static final int attr12 = 12;
    public static final int attr13 = 13;
    public static final int attr14 = 14;
    public static final int attr15 = 15;
    public static final int attr16 = 16;
    public static final int attr17 = 17;
    public static final int attr18 = 18;
    public static final int attr19 = 19;
    public static final int attr20 = 20;
    public static final int attr21 = 21;
    public static final int attr22 = 22;
    public static final int attr23 = 23;
    public static final int attr24 = 24;
    public static final int attr25 = 25;
    public static final int attr26 = 26;
    public static final int attr27 = 27;
    public static final int attr28 = 28;
    public static final int attr29 = 29;
    public static final int attr30 = 30;
    public static final int attr31 = 31;
    public static final int attr32 = 32;
    public static final int attr33 = 33;
    public static final int attr34 = 34;
    public static final int attr35 = 35;
    public static final int attr36 = 36;
    public static final int attr37 = 37;
    public static final int attr38 = 38;
    public static final int attr39 = 39;
    public static final int attr40 = 40;
    public static final int attr41 = 41;
    public static final int attr42 = 42;
    public static final int attr43 = 43;
    public static final int attr44 = 44;
    public static final int attr45 = 45;
    public static final int attr46 = 46;
    public static final int attr47 = 47;
    public static final int attr48 = 48;
    public static final int attr49 = 49;
    public static final int attr50 = 50;
    public static final int attr51 = 51;
    public static final int attr52 = 52;
    public static final int attr53 = 53;
    public static final int attr54 = 54;
    public static final int attr55 = 55;
    public static final int attr56 = 56;
    public static final int attr57 = 57;
    public static final int attr58 = 58;
    public static final int attr59 = 59;
    public static final int attr60 = 60;
    public static final int attr61 = 61;
    public static final int attr62 = 62;
    public static final int attr63 = 63;
    public static final int attr64 = 64;
    public static final int attr65 = 65;
    public static final int attr66 = 66;
    public static final int attr67 = 67;
    public static final int attr68 = 68;
    public static final int attr69 = 69;
    public static final int attr70 = 70;
    public static final int attr71 = 71;
    public static final int attr72 = 72;
    public static final int attr73 = 73;
    /**
     * Two IDs that appear in neither barrierAttrIds nor barrierAllAttrIds.
     */
    public static final int[] barrierExtraAttrIds = new int[]{ 2130968765, 2130968821 };
}
