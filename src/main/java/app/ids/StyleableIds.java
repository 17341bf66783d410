/*
 * Holds int arrays of attribute ids and int constants that give positions inside those arrays, all
 * static and final, with no methods. An index constant belongs to the array whose name it extends.
 * For example, attrs7f040073Count6Index1 is a position in attrs7f040073Count6, so
 * attrs7f040073Count6[attrs7f040073Count6Index1] yields 2130968707. The index constants are
 * compile-time constants that javac inlines at each use. The arrays are built once, when the class
 * initializes. Arrays with equal contents are still distinct objects that share no state.
 */
package app.ids;

/**
 * Attribute id arrays, named by the hex id of their first attribute and their length,
 * and the positions of single attributes within those arrays.
 */
public final class StyleableIds {
    /**
     * Shares its first two elements, 2130968635 and 2130968641, with attrs7f04003bCount6, so the
     * hex part of a name alone does not identify an array; the count suffix does, here 29 elements
     * with valid positions 0 through 28. The hex comes from the first element: 2130968635 is
     * 0x7f04003b.
     */
    public static final int[] attrs7f04003bCount29 = {
            2130968635, 2130968641, 2130968642, 2130968767, 2130968768, 2130968769, 2130968770, 2130968771, 2130968772, 2130968798, 2130968807, 2130968808, 2130968820, 2130968891, 2130968897, 2130968903, 2130968904, 2130968906, 2130968918, 2130968929, 2130969018, 2130969035, 2130969058, 2130969062, 2130969063, 2130969118, 2130969121, 2130969191, 2130969207};

    /**
     * Position in attrs7f040073Count6 only. Together with the constants for indices 0, 2, 3, 4 and
     * 5 it covers all six slots of that array; any value outside 0 to 5 would throw
     * ArrayIndexOutOfBoundsException when used there.
     */
    public static final int attrs7f040073Count6Index1 = 1;
    public static final int attrs7f0400cdCount10Index3 = 3;
    /**
     * Reads attrs01010095Count13[4], which is 16842906 and not 16842901 + 4 = 16842905, because
     * the ids in that array have gaps. So an index cannot be turned into an id by adding it to the
     * first element.
     */
    public static final int attrs01010095Count13Index4 = 4;

    /**
     * One-element array whose only valid position is 0. The arrays attrs010100b3Count7 and
     * attrs010100b3Count4 begin with the same id 16842931, so all three share a name prefix and
     * differ only in the count.
     */
    public static final int[] attrs010100b3Count1 = {16842931};

    public static final int attrs7f040073Count6Index2 = 2;
    /**
     * With attrs01010109Count3Index1 and Index2 this covers positions 0, 1 and 2 of
     * attrs01010109Count3, which read 16843017, 16843264 and 2130968886 in turn.
     */
    public static final int attrs01010109Count3Index0 = 0;
    public static final int attrs7f0400cdCount10Index4 = 4;
    public static final int attrs01010095Count13Index5 = 5;

    public static final int[] attrs0101013fCount1 = {16843071};

    public static final int attrs7f040073Count6Index3 = 3;
    public static final int attrs01010109Count3Index1 = 1;
    public static final int attrs7f0400cdCount10Index5 = 5;
    public static final int attrs01010095Count13Index6 = 6;

    /**
     * Shares its prefix with attrs7f04003bCount29, but its third element, 2130968730, differs from
     * that array's third element, 2130968642. So a position taken from one of the two arrays reads
     * a different id in the other.
     */
    public static final int[] attrs7f04003bCount6 = {2130968635, 2130968641, 2130968730, 2130968891, 2130969121, 2130969207};

    public static final int attrs7f040073Count6Index4 = 4;
    /**
     * Indexes attrs7f040043Count7, one of three arrays that start with 2130968643; the other two
     * have 8 and 22 elements. Position 1 gives 2130968649 in Count7, but 2130968644 in Count22 and
     * 2130968820 in Count8, so this constant must be paired only with the Count7 array.
     */
    public static final int attrs7f040043Count7Index0 = 0;
    public static final int attrs01010109Count3Index2 = 2;
    public static final int attrs7f0400cdCount10Index6 = 6;
    public static final int attrs01010095Count13Index7 = 7;

    public static final int[] attrs7f0400feCount2 = {2130968830, 2130968919};

    public static final int attrs7f040073Count6Index5 = 5;
    public static final int attrs7f040043Count7Index1 = 1;
    public static final int attrs7f0400cdCount10Index7 = 7;
    public static final int attrs01010095Count13Index8 = 8;

    /**
     * One id below 0x7f000000 comes first, then seven larger ids, and all eight values ascend. So
     * the first element, 16842994 (0x010100f2, the hex in the name), is also the smallest.
     */
    public static final int[] attrs010100f2Count8 = {16842994, 2130968675, 2130968676, 2130969009, 2130969010, 2130969031, 2130969093, 2130969094};

    public static final int attrs01010095Count13Index9 = 9;
    public static final int attrs7f040043Count7Index2 = 2;
    public static final int attrs7f0400cdCount10Index8 = 8;

    /**
     * Holds the same six values in the same order as attrs0101011cCount6Copy, but is a separate
     * array object. Comparing the two fields with == gives false while Arrays.equals gives true,
     * and writing an element of one leaves the other unchanged.
     */
    public static final int[] attrs0101011cCount6 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};

    public static final int attrs01010095Count13Index10 = 10;
    public static final int attrs7f040043Count7Index3 = 3;
    public static final int attrs7f04009dCount16Index0 = 0;
    public static final int attrs7f0400cdCount10Index9 = 9;

    public static final int[] attrs010100d0Count2 = {16842960, 16843161};

    public static final int attrs7f04009dCount16Index1 = 1;
    public static final int attrs7f040043Count7Index4 = 4;
    public static final int attrs01010095Count13Index11 = 11;

    public static final int[] attrs01010199Count4 = {16843161, 16843849, 16843850, 16843851};

    public static final int attrs7f04009dCount16Index2 = 2;
    public static final int attrs7f040043Count7Index5 = 5;
    public static final int attrs01010095Count13Index12 = 12;

    /**
     * Positions 0 through 6 of this array each have a constant named attrs010100d4Count7IndexN;
     * for example, Index3 reads 2130968820. The same first id, 16842964, also begins
     * attrs010100d4Count3 and attrs010100d4Count13.
     */
    public static final int[] attrs010100d4Count7 = {16842964, 16843919, 16844096, 2130968820, 2130968831, 2130969003, 2130969004};

    public static final int attrs7f04009dCount16Index3 = 3;
    public static final int attrs0101011fCount6Index0 = 0;

    public static final int attrs7f04009dCount16Index4 = 4;
    public static final int attrs0101011fCount6Index1 = 1;

    public static final int attrs7f04009dCount16Index5 = 5;
    public static final int attrs0101011fCount6Index2 = 2;
    /**
     * First of the positions for attrs010101b7Count18. Index16 reads 2130969114, and the highest,
     * Index17, reads the last element, 2130969115.
     */
    public static final int attrs010101b7Count18Index0 = 0;
    public static final int attrs01010034Count3Index0 = 0;

    public static final int attrs01010034Count40Index0 = 0;
    public static final int attrs7f04009dCount16Index6 = 6;
    public static final int attrs010101b7Count18Index1 = 1;
    public static final int attrs0101011fCount6Index3 = 3;
    /**
     * In the three-element attrs01010034Count3, index 1 reads 2130968822, while the same number in
     * attrs01010034Count40 reads 16842904. Both arrays hold 16842804 at position 0, so mixing
     * their constants changes the result only from position 1 onward.
     */
    public static final int attrs01010034Count3Index1 = 1;

    public static final int attrs01010034Count40Index2 = 2;
    public static final int attrs7f04009dCount16Index7 = 7;
    public static final int attrs010101b7Count18Index2 = 2;
    public static final int attrs0101011fCount6Index4 = 4;
    public static final int attrs01010034Count3Index2 = 2;

    public static final int attrs01010034Count40Index3 = 3;
    public static final int attrs7f04009dCount16Index8 = 8;
    public static final int attrs010101b7Count18Index3 = 3;
    public static final int attrs0101011fCount6Index5 = 5;

    public static final int attrs01010034Count40Index4 = 4;
    public static final int attrs7f04009dCount16Index9 = 9;
    public static final int attrs010101b7Count18Index4 = 4;

    public static final int attrs01010034Count40Index5 = 5;
    public static final int attrs7f04009dCount16Index10 = 10;
    public static final int attrs010101b7Count18Index5 = 5;

    public static final int attrs01010034Count40Index6 = 6;
    public static final int attrs7f04009dCount16Index11 = 11;
    public static final int attrs010101b7Count18Index6 = 6;

    public static final int attrs01010034Count40Index7 = 7;
    public static final int attrs7f04009dCount16Index12 = 12;
    public static final int attrs010101b7Count18Index7 = 7;

    public static final int attrs01010034Count40Index8 = 8;
    public static final int attrs7f04009dCount16Index13 = 13;
    public static final int attrs010101b7Count18Index8 = 8;

    public static final int attrs01010034Count40Index9 = 9;
    public static final int attrs7f04009dCount16Index14 = 14;
    public static final int attrs010101b7Count18Index9 = 9;

    public static final int attrs01010034Count40Index10 = 10;
    public static final int attrs7f04009dCount16Index15 = 15;
    public static final int attrs010101b7Count18Index10 = 10;

    public static final int attrs01010034Count40Index11 = 11;
    public static final int attrs010101b7Count18Index11 = 11;
    /**
     * Positions 0 through 21 of attrs7f040227Count25 read 2130969127 through 2130969148 in steps
     * of one. The run then breaks: Index22 reads 2130969150, not 2130969149.
     */
    public static final int attrs7f040227Count25Index0 = 0;

    public static final int attrs01010034Count40Index12 = 12;
    public static final int attrs7f040172Count2Index0 = 0;
    public static final int attrs010101b7Count18Index12 = 12;
    public static final int attrs7f040227Count25Index1 = 1;

    public static final int attrs01010034Count40Index13 = 13;
    public static final int attrs7f040172Count2Index1 = 1;
    public static final int attrs010101b7Count18Index13 = 13;
    public static final int attrs7f040227Count25Index2 = 2;

    public static final int attrs01010034Count40Index14 = 14;
    public static final int attrs010101b7Count18Index16 = 16;
    public static final int attrs7f040227Count25Index3 = 3;

    public static final int attrs01010034Count40Index15 = 15;
    public static final int attrs010101b7Count18Index17 = 17;
    public static final int attrs7f040227Count25Index4 = 4;

    public static final int attrs01010034Count40Index16 = 16;
    public static final int attrs7f040227Count25Index5 = 5;

    public static final int attrs01010034Count40Index17 = 17;
    public static final int attrs7f040227Count25Index6 = 6;

    public static final int attrs01010034Count40Index18 = 18;
    public static final int attrs7f040284Count1Index0 = 0;
    public static final int attrs7f040227Count25Index7 = 7;

    public static final int attrs01010034Count40Index19 = 19;
    public static final int attrs7f040227Count25Index8 = 8;

    public static final int attrs01010034Count40Index20 = 20;
    public static final int attrs7f040227Count25Index9 = 9;

    public static final int attrs01010034Count40Index21 = 21;
    /**
     * Indexes attrs7f040043Count22, not the Count7 or Count8 arrays that share its first id.
     * Index0 gives 2130968643 in all three, but the higher positions diverge.
     */
    public static final int attrs7f040043Count22Index0 = 0;
    /**
     * Pairs with attrs7f040284Count1Copy rather than attrs7f040284Count1. Both arrays hold only
     * 2130969220, so either pairing reads the same id.
     */
    public static final int attrs7f040284Count1CopyIndex0 = 0;
    public static final int attrs7f040227Count25Index10 = 10;

    public static final int attrs01010034Count40Index22 = 22;
    public static final int attrs7f040043Count22Index1 = 1;
    public static final int attrs7f040227Count25Index11 = 11;

    public static final int attrs01010034Count40Index23 = 23;
    public static final int attrs7f040043Count22Index2 = 2;
    /**
     * Indexes attrs7f0401fbCount2. Its ids, 2130969083 and 2130969086, also open
     * attrs7f0401fbCount4 and sit at positions 18 and 19 of attrs7f040043Count22 and at 35 and 36
     * of attrs01010034Count40. The position of one id therefore depends on which array is read.
     */
    public static final int attrs7f0401fbCount2Index0 = 0;
    public static final int attrs7f040227Count25Index12 = 12;

    public static final int attrs01010034Count40Index24 = 24;
    public static final int attrs7f040043Count22Index3 = 3;
    public static final int attrs7f0401fbCount2Index1 = 1;
    public static final int attrs7f040227Count25Index13 = 13;

    public static final int attrs010100d4Count7Index0 = 0;
    public static final int attrs01010034Count40Index25 = 25;
    public static final int attrs7f040043Count22Index4 = 4;
    public static final int attrs7f040227Count25Index14 = 14;

    public static final int attrs010100d4Count7Index1 = 1;
    public static final int attrs01010034Count40Index26 = 26;
    public static final int attrs7f040043Count22Index5 = 5;
    public static final int attrs7f040227Count25Index15 = 15;

    public static final int attrs010100d4Count7Index2 = 2;
    public static final int attrs01010034Count40Index27 = 27;
    /**
     * Reads attrs7f040043Count22[13], which is 2130968896; the same id sits at position 31 of
     * attrs01010034Count40.
     */
    public static final int attrs7f040043Count22Index13 = 13;
    public static final int attrs7f040227Count25Index16 = 16;

    public static final int attrs010100d4Count7Index3 = 3;
    public static final int attrs01010034Count40Index28 = 28;
    public static final int attrs7f040043Count22Index14 = 14;
    public static final int attrs7f040227Count25Index17 = 17;

    public static final int attrs010100d4Count7Index4 = 4;
    public static final int attrs01010034Count40Index29 = 29;
    public static final int attrs7f040043Count22Index15 = 15;
    public static final int attrs7f040227Count25Index18 = 18;

    public static final int attrs010100d4Count7Index5 = 5;
    public static final int attrs01010034Count40Index30 = 30;
    public static final int attrs7f040043Count22Index16 = 16;
    public static final int attrs7f040227Count25Index19 = 19;

    public static final int attrs010100d4Count7Index6 = 6;
    public static final int attrs01010034Count40Index31 = 31;
    public static final int attrs7f040043Count22Index17 = 17;
    public static final int attrs7f040227Count25Index20 = 20;

    public static final int attrs01010034Count40Index32 = 32;
    public static final int attrs7f040043Count22Index20 = 20;
    public static final int attrs7f040227Count25Index21 = 21;

    public static final int attrs01010034Count40Index33 = 33;
    public static final int attrs7f040043Count22Index21 = 21;
    public static final int attrs7f040227Count25Index22 = 22;

    public static final int attrs7f0401a9Count2Index0 = 0;
    public static final int attrs01010034Count40Index34 = 34;
    public static final int attrs7f040227Count25Index23 = 23;

    public static final int attrs7f0401a9Count2Index1 = 1;
    public static final int attrs01010034Count40Index35 = 35;
    /**
     * This constant and the next both index one-element arrays, so 0 is the only value either can
     * take.
     */
    public static final int attrs7f040048Count1Index0 = 0;
    public static final int attrs7f04004bCount1Index0 = 0;
    public static final int attrs7f040227Count25Index24 = 24;

    public static final int attrs01010034Count40Index37 = 37;

    public static final int attrs01010034Count40Index38 = 38;
    public static final int attrs7f040162Count2Index0 = 0;
    public static final int attrs01010095Count13Index0 = 0;

    public static final int attrs01010034Count40Index39 = 39;
    public static final int attrs7f040162Count2Index1 = 1;
    /**
     * Positions 0 through 9 of attrs7f0400cdCount10 are declared across the class, starting here.
     * The ten ids run from 2130968781 to 2130968791 and skip 2130968786, so Index5 reads
     * 2130968787.
     */
    public static final int attrs7f0400cdCount10Index0 = 0;
    public static final int attrs01010095Count13Index1 = 1;

    public static final int attrs7f0400cdCount10Index1 = 1;
    public static final int attrs01010095Count13Index2 = 2;

    public static final int attrs7f040073Count6Index0 = 0;
    public static final int attrs7f0400cdCount10Index2 = 2;
    public static final int attrs01010095Count13Index3 = 3;

    public static final int[] attrs7f040214Count4 = {2130969108, 2130969109, 2130969110, 2130969111};

    public static final int[] attrs7f0401a9Count2 = {2130969001, 2130969002};

    public static final int[] attrs01010119Count4 = {16843033, 2130969104, 2130969189, 2130969190};

    public static final int[] attrs01010142Count4 = {16843074, 2130969186, 2130969187, 2130969188};

    public static final int[] attrs01010034Count7 = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};

    public static final int[] attrs01010034Count11 = {16842804, 2130968630, 2130968631, 2130968632, 2130968633, 2130968634, 2130968871, 2130968874, 2130968939, 2130969005, 2130969154};

    /**
     * Largest array here, with 121 ids in ascending order, so Arrays.binarySearch can locate an id
     * in it. Valid positions run from 0 through 120, and two ids below 0x7f000000 come before 119
     * larger ones.
     */
    public static final int[] attrs01010057Count121 = {16842839, 16842926, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968611, 2130968615, 2130968616, 2130968617, 2130968618, 2130968629, 2130968655, 2130968669, 2130968670, 2130968671, 2130968672, 2130968673, 2130968678, 2130968679, 2130968690, 2130968695, 2130968736, 2130968737, 2130968738, 2130968739, 2130968740, 2130968741, 2130968742, 2130968754, 2130968755, 2130968761, 2130968779, 2130968804, 2130968805, 2130968806, 2130968809, 2130968811, 2130968815, 2130968816, 2130968817, 2130968818, 2130968819, 2130968903, 2130968917, 2130969007, 2130969008, 2130969011, 2130969012, 2130969013, 2130969014, 2130969015, 2130969016, 2130969017, 2130969045, 2130969046, 2130969047, 2130969057, 2130969059, 2130969067, 2130969068, 2130969069, 2130969070, 2130969079, 2130969080, 2130969081, 2130969082, 2130969101, 2130969102, 2130969125, 2130969165, 2130969166, 2130969167, 2130969168, 2130969170, 2130969171, 2130969172, 2130969173, 2130969176, 2130969177, 2130969209, 2130969210, 2130969211, 2130969212, 2130969221, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232};

    public static final int[] attrs7f040043Count8 = {2130968643, 2130968820, 2130968839, 2130968840, 2130968843, 2130968844, 2130968845, 2130968898};

    public static final int[] attrs7f0400f4Count10 = {2130968820, 2130968923, 2130968925, 2130968927, 2130968928, 2130968932, 2130968933, 2130968934, 2130968938, 2130969027};

    public static final int[] attrs7f040043Count7 = {2130968643, 2130968649, 2130968650, 2130968652, 2130968653, 2130969083, 2130969086};

    public static final int[] attrs7f04002eCount1 = {2130968622};

    public static final int[] attrs0101013fCount13 = {16843071, 16843072, 2130968682, 2130968683, 2130968684, 2130968685, 2130968686, 2130968687, 2130968773, 2130968774, 2130968775, 2130968776, 2130968777};

    /**
     * Forty ascending ids: six below 0x7f000000, then 34 larger ones. Constants named
     * attrs01010034Count40IndexN map into this array; for example, Index39 reads the last element,
     * 2130969180.
     */
    public static final int[] attrs01010034Count40 = {16842804, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968692, 2130968693, 2130968694, 2130968696, 2130968697, 2130968698, 2130968700, 2130968701, 2130968702, 2130968703, 2130968704, 2130968705, 2130968706, 2130968711, 2130968712, 2130968713, 2130968715, 2130968723, 2130968724, 2130968725, 2130968726, 2130968727, 2130968728, 2130968729, 2130968824, 2130968896, 2130968907, 2130968911, 2130969072, 2130969083, 2130969086, 2130969091, 2130969178, 2130969180};

    public static final int[] attrs7f040073Count6 = {2130968691, 2130968707, 2130968708, 2130968709, 2130969095, 2130969096};

    public static final int[] attrs7f04009dCount16 = {2130968733, 2130968734, 2130968778, 2130968832, 2130968833, 2130968834, 2130968835, 2130968836, 2130968837, 2130968838, 2130969074, 2130969076, 2130969113, 2130969191, 2130969195, 2130969208};

    public static final int[] attrs7f040172Count2 = {2130968946, 2130968947};

    public static final int[] attrs010101a5Count5 = {16843173, 16843551, 16844359, 2130968623, 2130968936};

    public static final int[] attrs01010107Count3 = {16843015, 2130968680, 2130968681};

    public static final int[] attrs7f040167Count2 = {2130968935, 2130969112};

    public static final int[] attrs010100b3Count7 = {16842931, 2130968943, 2130968944, 2130968945, 2130968989, 2130968998, 2130968999};

    public static final int[] attrs7f040052Count2 = {2130968658, 2130968659};

    public static final int[] attrs7f040033Count8 = {2130968627, 2130968628, 2130968645, 2130968735, 2130968812, 2130968887, 2130969100, 2130969182};

    public static final int[] attrs7f040043Count22 = {2130968643, 2130968644, 2130968654, 2130968820, 2130968846, 2130968849, 2130968855, 2130968856, 2130968857, 2130968859, 2130968863, 2130968864, 2130968865, 2130968896, 2130968905, 2130969025, 2130969061, 2130969072, 2130969083, 2130969086, 2130969091, 2130969219};

    public static final int[] attrs7f040048Count1 = {2130968648};

    public static final int[] attrs7f040162Count2 = {2130968930, 2130969006};

    public static final int[] attrs7f04012cCount7 = {2130968876, 2130968877, 2130968878, 2130968879, 2130968880, 2130968881, 2130968882};

    public static final int[] attrs01010532Count10 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130968873, 2130968883, 2130968884, 2130968885, 2130969217};

    public static final int[] attrs01010109Count3 = {16843017, 16843264, 2130968886};

    public static final int[] attrs0101019dCount12 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};

    public static final int[] attrs010101a5Count2 = {16843173, 16844052};

    public static final int[] attrs010100afCount9 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130968808, 2130968810, 2130969026, 2130969090};

    public static final int[] attrs010100b3Count4 = {16842931, 16842996, 16842997, 16843137};

    public static final int[] attrs010102acCount2 = {16843436, 16843437};

    public static final int[] attrs7f04003cCount4 = {2130968636, 2130968637, 2130968638, 2130968639};

    /**
     * Eighteen ids: four below 0x7f000000, then 14 larger ones. The last four, 2130969083,
     * 2130969086, 2130969114 and 2130969115, are exactly the contents of attrs7f0401fbCount4.
     */
    public static final int[] attrs010101b7Count18 = {16843191, 16843192, 16843193, 16843194, 2130968643, 2130968644, 2130968786, 2130968906, 2130968908, 2130968909, 2130968910, 2130968912, 2130968913, 2130969072, 2130969083, 2130969086, 2130969114, 2130969115};

    public static final int[] attrs7f0401fbCount4 = {2130969083, 2130969086, 2130969114, 2130969115};

    public static final int[] attrs7f040284Count1 = {2130969220};

    public static final int[] attrs01010031Count45 = {16842801, 2130968658, 2130968659, 2130968699, 2130968710, 2130968714, 2130968736, 2130968737, 2130968742, 2130968743, 2130968744, 2130968745, 2130968749, 2130968750, 2130968754, 2130968755, 2130968756, 2130968758, 2130968759, 2130968760, 2130968819, 2130968872, 2130969020, 2130969021, 2130969036, 2130969075, 2130969084, 2130969085, 2130969087, 2130969097, 2130969149, 2130969155, 2130969156, 2130969157, 2130969158, 2130969159, 2130969160, 2130969161, 2130969162, 2130969163, 2130969164, 2130969169, 2130969174, 2130969175, 2130969179};

    /**
     * Holds the same single value as attrs7f040284Count1 and attrs7f040284Count1SecondCopy, but in
     * its own array object; attrs7f040284Count1CopyIndex0 is the position paired with it.
     */
    public static final int[] attrs7f040284Count1Copy = {2130969220};

    public static final int[] attrs7f0401fbCount2 = {2130969083, 2130969086};

    public static final int[] attrs0101000eCount6 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};

    /**
     * Twenty-three ids starting with 16842754, which is 0x01010002. attrs01010002Count3 starts
     * with the same id, but its second element is 16842994, not 16842766.
     */
    public static final int[] attrs01010002Count23 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968590, 2130968608, 2130968610, 2130968624, 2130968766, 2130968912, 2130968913, 2130969039, 2130969089, 2130969213};

    public static final int[] attrs010100aeCount9 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969060, 2130969116};

    public static final int[] attrs010100d4Count13 = {16842964, 16842973, 16843039, 2130968820, 2130968890, 2130968923, 2130968924, 2130968926, 2130968927, 2130968928, 2130968931, 2130968934, 2130969027};

    public static final int[] attrs01010176Count3 = {16843126, 16843465, 2130969040};

    public static final int[] attrs7f040213Count1 = {2130969107};

    public static final int[] attrs7f0401d1Count2 = {2130969041, 2130969044};

    public static final int[] attrs010100c4Count11 = {16842948, 16842993, 2130968866, 2130968867, 2130968868, 2130968869, 2130968870, 2130968942, 2130969071, 2130969099, 2130969105};

    public static final int[] attrs7f040158Count1 = {2130968920};

    public static final int[] attrs7f04004bCount1 = {2130968651};

    public static final int[] attrs010100daCount17 = {16842970, 16843039, 16843296, 16843364, 2130968723, 2130968762, 2130968802, 2130968888, 2130968914, 2130968941, 2130969064, 2130969065, 2130969077, 2130969078, 2130969117, 2130969122, 2130969222};

    public static final int[] attrs7f0400cdCount10 = {2130968781, 2130968782, 2130968783, 2130968784, 2130968785, 2130968787, 2130968788, 2130968789, 2130968790, 2130968791};

    public static final int[] attrs7f040209Count2 = {2130969097, 2130969098};

    public static final int[] attrs0101011fCount6 = {16843039, 2130968609, 2130968625, 2130968640, 2130968820, 2130969023};

    public static final int[] attrs010100b2Count5 = {16842930, 16843126, 16843131, 16843362, 2130969058};

    public static final int[] attrs0101011cCount6Copy = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};

    public static final int[] attrs01010199Count1 = {16843161};

    public static final int[] attrs01010124Count14 = {16843044, 16843045, 16843074, 2130969092, 2130969103, 2130969123, 2130969124, 2130969126, 2130969183, 2130969184, 2130969185, 2130969214, 2130969215, 2130969216};

    public static final int[] attrs7f040284Count1SecondCopy = {2130969220};

    public static final int[] attrs01010002Count3 = {16842754, 16842994, 16843087};

    /**
     * Twenty-five ids that rise by one up to 2130969148 and then jump to 2130969150. From position
     * 22 on, an element is therefore no longer the first id plus its index.
     */
    public static final int[] attrs7f040227Count25 = {2130969127, 2130969128, 2130969129, 2130969130, 2130969131, 2130969132, 2130969133, 2130969134, 2130969135, 2130969136, 2130969137, 2130969138, 2130969139, 2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969145, 2130969146, 2130969147, 2130969148, 2130969150, 2130969151, 2130969152};

    /**
     * Thirteen ids, whose last two, 2130968874 and 2130969154, also appear at positions 7 and 10
     * of attrs01010034Count11. An index constant for one array cannot stand in for the other, even
     * where both hold the id.
     */
    public static final int[] attrs01010095Count13 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 2130968874, 2130969154};

    /**
     * The name comes from the first element, since 16842906 is 0x0101009a. The last two ids,
     * 2130969083 and 2130969086, are the pair held by attrs7f0401fbCount2.
     */
    public static final int[] attrs0101009aCount35 = {16842906, 16843088, 2130968660, 2130968661, 2130968662, 2130968663, 2130968664, 2130968665, 2130968666, 2130968667, 2130968668, 2130968792, 2130968793, 2130968794, 2130968795, 2130968796, 2130968797, 2130968826, 2130968827, 2130968828, 2130968892, 2130968893, 2130968894, 2130968895, 2130968899, 2130968900, 2130968901, 2130968902, 2130969048, 2130969049, 2130969050, 2130969051, 2130969052, 2130969083, 2130969086};

    public static final int[] attrs01010034Count3 = {16842804, 2130968822, 2130968823};

    /**
     * Shares its first id, 16842927, with the nine-element attrs010100afCount9; only the count
     * suffix tells the two apart.
     */
    public static final int[] attrs010100afCount29 = {16842927, 16843072, 2130968674, 2130968731, 2130968732, 2130968767, 2130968768, 2130968769, 2130968770, 2130968771, 2130968772, 2130969018, 2130969019, 2130969024, 2130969033, 2130969034, 2130969058, 2130969118, 2130969119, 2130969120, 2130969191, 2130969199, 2130969200, 2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206};

    /**
     * Its first id, 16842752, is 0x01010000, the lowest first element among these arrays.
     */
    public static final int[] attrs01010000Count5 = {16842752, 16842970, 2130969042, 2130969043, 2130969181};

    public static final int[] attrs010100d4Count3 = {16842964, 2130968643, 2130968644};

    /**
     * Three ascending ids beginning with 16842960, the same first id as attrs010100d0Count2; that
     * id is also the second element of attrs0101000eCount6.
     */
    public static final int[] attrs010100d0Count3 = {16842960, 16842994, 16842995};
}
