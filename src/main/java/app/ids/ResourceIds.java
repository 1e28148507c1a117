/*
 * Declares a table of constants with no methods: int arrays whose values fall in two magnitude
 * bands, one near 16.8 million and one near 2.13 billion, and small int constants from 0 to 64.
 * Each array lists its values in ascending order, and in arrays that mix both bands all
 * smaller-band values come first. Many arrays share single values or long runs of values, so a
 * shared value usually sits at a different index in each array. The ID_ constants are compile-time
 * constants copied into the classes that read them, while the arrays are built once, when this
 * class is initialized.
 */
package app.ids;

/**
 * Being final, the class cannot be extended, and since every member is static, callers read the
 * fields through the class name without creating an instance.
 */
public final class ResourceIds {
    /**
     * Twenty-nine upper-band values. Because the order is ascending, a value's index equals the
     * count of smaller values in the same array: 2130969031 is at index 13 here but at index 3 in
     * ARR_e, which holds only 2130968647, 2130968654 and 2130968800 below it. The run 2130968843
     * to 2130968848 also appears in ARR_I6, and 2130969608 appears in ARR_g1 and ARR_I6.
     */
    public static final int[] ARR_a = {2130968647, 2130968654, 2130968655, 2130968843, 2130968844, 2130968845, 2130968846, 2130968847,
            2130968848, 2130968887, 2130968906, 2130968907, 2130968937, 2130969031, 2130969038, 2130969046,
            2130969047, 2130969050, 2130969070, 2130969088, 2130969213, 2130969314, 2130969365, 2130969372,
            2130969373, 2130969495, 2130969499, 2130969608, 2130969620};
    /**
     * A one-element array, so 0 is its only valid index; its value 16842931 also opens ARR_l2 and
     * ARR_p1, at index 0 in both.
     */
    public static final int[] ARR_b = {16842931};
    /**
     * The value 16843071 is at index 0 here and in ARR_Y, index 3 in ARR_J6 and ARR_s5, index 11
     * in ARR_k1 and ARR_n1, and index 16 in ARR_l1, shifted each time by the smaller values placed
     * before it.
     */
    public static final int[] ARR_c = {16843071};
    /**
     * Length zero: a loop over it runs no iterations, and any index, 0 included, throws
     * ArrayIndexOutOfBoundsException. The new int[0] expression gives this field its own object,
     * distinct under == from any other empty array.
     */
    public static final int[] ARR_d = new int[0];
    /**
     * Five of these six values also appear in ARR_a; 2130968800 does not.
     */
    public static final int[] ARR_e = {2130968647, 2130968654, 2130968800, 2130969031, 2130969499, 2130969620};
    public static final int[] ARR_f = {2130968961, 2130969076};
    /**
     * One lower-band value followed by seven upper-band ones, the layout every mixed array here
     * follows: the lower band first, then the upper band, each ascending.
     */
    public static final int[] ARR_g = {16842994, 2130968710, 2130968711, 2130969201, 2130969202, 2130969309, 2130969436, 2130969448};
    /**
     * Same six values in the same order as ARR_U4, but the two initializers create two separate
     * arrays, so == between the fields is false while Arrays.equals is true, and editing one
     * declaration leaves the other unchanged.
     */
    public static final int[] ARR_h = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    /**
     * 16843161 is at index 1 here, at index 0 in ARR_j and is the only element of ARR_V4, so the
     * shared value has no common index across the three arrays.
     */
    public static final int[] ARR_i = {16842960, 16843161};
    public static final int[] ARR_j = {16843161, 16843849, 16843850, 16843851};
    /**
     * Three lower-band values, then five upper-band ones; 2130968937 at index 3 also appears in
     * ARR_a, ARR_D, ARR_s1, ARR_w1, ARR_w2, ARR_d4, ARR_f4 and ARR_J4.
     */
    public static final int[] ARR_k = {16842964, 16843919, 16844096, 2130968937, 2130968962, 2130969191, 2130969192, 2130969489};
    public static final int[] ARR_l = {2130969483, 2130969484, 2130969486, 2130969487};
    public static final int[] ARR_m = {2130969188, 2130969189};
    public static final int[] ARR_p = {16843033, 2130969472, 2130969606, 2130969607};
    /**
     * 16843074 opens this array and is at index 2 in ARR_X4, behind 16843044 and 16843045.
     */
    public static final int[] ARR_q = {16843074, 2130969601, 2130969602, 2130969603};
    /**
     * 16842804 opens this array and also ARR_s, ARR_a0, ARR_E6, ARR_J6 and ARR_L3, at index 0 in
     * each since none of them holds a smaller value.
     */
    public static final int[] ARR_r = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    /**
     * 16842804 at index 0, then twenty upper-band values. The last four, 2130969009, 2130969018,
     * 2130969541 and 2130969575 at indices 15, 16, 19 and 20, also end ARR_c5, where twelve
     * lower-band values put them at indices 12 to 15. The value 2130969194 at index 18 also ends
     * ARR_H3 and ARR_L3.
     */
    public static final int[] ARR_s = {16842804, 2130968640, 2130968641, 2130968642, 2130968643, 2130968644, 2130968915, 2130968916,
            2130968917, 2130968922, 2130968924, 2130968925, 2130968926, 2130968927, 2130968987, 2130969009,
            2130969018, 2130969114, 2130969194, 2130969541, 2130969575};
    /**
     * Two lower-band values come first, so the first upper-band value, 2130968578, lands at index
     * 2; from there 2130968578 to 2130968590 form an unbroken run of thirteen values before the
     * sequence moves to 2130968592. The array ends with the consecutive run 2130969691 to
     * 2130969700.
     */
    public static final int[] ARR_t = {16842839, 16842926, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583,
            2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968592,
            2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600,
            2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608,
            2130968609, 2130968610, 2130968614, 2130968618, 2130968619, 2130968620, 2130968621, 2130968639,
            2130968684, 2130968702, 2130968703, 2130968704, 2130968705, 2130968706, 2130968713, 2130968714,
            2130968748, 2130968758, 2130968808, 2130968809, 2130968810, 2130968811, 2130968812, 2130968813,
            2130968814, 2130968821, 2130968822, 2130968829, 2130968858, 2130968903, 2130968904, 2130968905,
            2130968908, 2130968910, 2130968929, 2130968932, 2130968934, 2130968935, 2130968936, 2130969046,
            2130969063, 2130969197, 2130969198, 2130969199, 2130969200, 2130969203, 2130969204, 2130969205,
            2130969206, 2130969207, 2130969208, 2130969209, 2130969210, 2130969211, 2130969339, 2130969340,
            2130969341, 2130969364, 2130969366, 2130969380, 2130969382, 2130969383, 2130969384, 2130969416,
            2130969417, 2130969418, 2130969419, 2130969464, 2130969465, 2130969508, 2130969552, 2130969554,
            2130969555, 2130969556, 2130969558, 2130969559, 2130969560, 2130969561, 2130969569, 2130969570,
            2130969622, 2130969623, 2130969625, 2130969626, 2130969677, 2130969691, 2130969692, 2130969693,
            2130969694, 2130969695, 2130969696, 2130969697, 2130969698, 2130969699, 2130969700};
    /**
     * Seven values with none from the lower band, so index 0 holds the smallest upper-band value,
     * 2130968648.
     */
    public static final int[] ARR_u = {2130968648, 2130968658, 2130968660, 2130969048, 2130969257, 2130969320, 2130969676};
    /**
     * One lower-band value, 16843065, then eight upper-band ones. ARR_H4 holds 2130969641,
     * 2130969642, 2130969643 and 2130969645, so the two arrays interleave around these values and
     * share only 2130969641.
     */
    public static final int[] ARR_C = {16843065, 2130969036, 2130969071, 2130969270, 2130969429, 2130969431, 2130969641, 2130969644,
            2130969646};
    /**
     * Eleven upper-band values ending with 2130969332, 2130969334 and 2130969335, the first three
     * values of ARR_a2; ARR_a2 also holds 2130969338, which this array lacks.
     */
    public static final int[] ARR_D = {2130968656, 2130968937, 2130968974, 2130968975, 2130968976, 2130968977, 2130968978, 2130969039,
            2130969332, 2130969334, 2130969335};
    public static final int[] ARR_E = {2130969083};
    /**
     * Two lower-band values, then sixteen upper-band ones. All four values of ARR_a2 form a
     * consecutive block here at indices 12 to 15, and indices 16 and 17 hold the pair that ARR_E3
     * contains.
     */
    public static final int[] ARR_F = {16843039, 16843840, 2130968656, 2130968669, 2130968670, 2130968671, 2130968672, 2130968673,
            2130968675, 2130968676, 2130968677, 2130969026, 2130969332, 2130969334, 2130969335, 2130969338,
            2130969423, 2130969426};
    public static final int[] ARR_X = {2130968622};
    /**
     * Two lower-band values, then eleven upper-band ones. Its 2130968849, 2130968850, 2130968852,
     * 2130968853 and 2130968855 lie inside ARR_G4's run 2130968849 to 2130968855, which also holds
     * 2130968851 and 2130968854, so 2130968852 is at index 10 here but at index 3 in ARR_G4.
     */
    public static final int[] ARR_Y = {16843071, 16843072, 2130968729, 2130968730, 2130968731, 2130968733, 2130968734, 2130968735,
            2130968849, 2130968850, 2130968852, 2130968853, 2130968855};
    /**
     * Seven lower-band values, then thirty-five upper-band ones, forty-two in all. Its values
     * 2130969398, 2130969423, 2130969426 and 2130969433 also appear consecutively, in the same
     * order, in ARR_w1.
     */
    public static final int[] ARR_a0 = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968752, 2130968753,
            2130968756, 2130968757, 2130968759, 2130968760, 2130968761, 2130968763, 2130968764, 2130968765,
            2130968766, 2130968767, 2130968768, 2130968769, 2130968774, 2130968775, 2130968776, 2130968778,
            2130968793, 2130968794, 2130968795, 2130968796, 2130968797, 2130968798, 2130968799, 2130968952,
            2130969037, 2130969051, 2130969055, 2130969398, 2130969423, 2130969426, 2130969433, 2130969571,
            2130969580};
    /**
     * Both this array and ARR_Q2 hold 2130969420 and 2130969450, but 2130969449 sits between them
     * here, so 2130969450 is at index 6 here and at index 2 in ARR_Q2.
     */
    public static final int[] ARR_Q0 = {2130968751, 2130968770, 2130968771, 2130968772, 2130969420, 2130969449, 2130969450};
    public static final int[] ARR_Y0 = {2130969072, 2130969074, 2130969075};
    public static final int[] ARR_Z0 = {2130968789, 2130968792};
    /**
     * The middle value, 2130969249, is the only element of ARR_l4.
     */
    public static final int[] ARR_c1 = {2130968790, 2130969249, 2130969421};
    /**
     * Twenty upper-band values, including the run 2130968964 to 2130968970. After 2130969608,
     * which ARR_a and ARR_I6 also hold, this array continues with 2130969610 and 2130969611, while
     * ARR_I6 continues with 2130969612.
     */
    public static final int[] ARR_g1 = {2130968804, 2130968805, 2130968856, 2130968964, 2130968965, 2130968966, 2130968967, 2130968968,
            2130968969, 2130968970, 2130968973, 2130969020, 2130969261, 2130969406, 2130969408, 2130969490,
            2130969608, 2130969610, 2130969611, 2130969621};
    public static final int[] ARR_h1 = {2130969126, 2130969127};
    /**
     * 16843173 opens this array and ARR_Y1; three lower-band values from 16843173 to 16844359 come
     * before two upper-band ones.
     */
    public static final int[] ARR_i1 = {16843173, 16843551, 16844359, 2130968623, 2130969110};
    /**
     * 2130968715 at index 2 also opens ARR_y3 and ARR_B3.
     */
    public static final int[] ARR_j1 = {16843015, 2130968707, 2130968715, 2130968716};
    /**
     * Twenty-seven lower-band values come first, so the first upper-band value, 2130968627, is at
     * index 27. In ARR_n1 two extra lower-band values push 16843551 from index 13 here to index 15
     * there, so these two near-identical arrays cannot share index positions.
     */
    public static final int[] ARR_k1 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
            16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968627, 2130968628,
            2130968664, 2130968665, 2130968666, 2130968747, 2130968838, 2130968839, 2130968914, 2130968989,
            2130968990, 2130968991, 2130968992, 2130968993, 2130968994, 2130968995, 2130968996, 2130968997,
            2130968998, 2130968999, 2130969000, 2130969001, 2130969003, 2130969004, 2130969005, 2130969006,
            2130969007, 2130969128, 2130969129, 2130969130, 2130969131, 2130969132, 2130969133, 2130969134,
            2130969135, 2130969136, 2130969137, 2130969138, 2130969139, 2130969140, 2130969141, 2130969142,
            2130969143, 2130969144, 2130969145, 2130969146, 2130969147, 2130969148, 2130969149, 2130969150,
            2130969151, 2130969152, 2130969153, 2130969154, 2130969155, 2130969156, 2130969157, 2130969158,
            2130969159, 2130969160, 2130969161, 2130969162, 2130969163, 2130969164, 2130969165, 2130969166,
            2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969172, 2130969173, 2130969175,
            2130969176, 2130969177, 2130969178, 2130969179, 2130969180, 2130969181, 2130969182, 2130969183,
            2130969186, 2130969190, 2130969303, 2130969304, 2130969347, 2130969354, 2130969362, 2130969374,
            2130969375, 2130969376, 2130969649, 2130969651, 2130969653, 2130969682};
    /**
     * The long upper-band run from 2130969128 to 2130969183 also appears in ARR_k1, ARR_n1 and
     * ARR_j2, but the arrays drop different members: ARR_n1 lacks 2130969146 and 2130969169,
     * ARR_j2 lacks 2130969162, and none of the four holds 2130969174, 2130969184 or 2130969185.
     */
    public static final int[] ARR_l1 = {16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
            16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699,
            16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968664, 2130968665, 2130968666,
            2130968747, 2130968782, 2130968783, 2130968784, 2130968785, 2130968786, 2130968835, 2130968838,
            2130968839, 2130968989, 2130968990, 2130968991, 2130968992, 2130968993, 2130968994, 2130968995,
            2130968996, 2130968997, 2130968998, 2130968999, 2130969000, 2130969001, 2130969003, 2130969004,
            2130969005, 2130969006, 2130969007, 2130969120, 2130969128, 2130969129, 2130969130, 2130969131,
            2130969132, 2130969133, 2130969134, 2130969135, 2130969136, 2130969137, 2130969138, 2130969139,
            2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969145, 2130969146, 2130969147,
            2130969148, 2130969149, 2130969150, 2130969151, 2130969152, 2130969153, 2130969154, 2130969155,
            2130969156, 2130969157, 2130969158, 2130969159, 2130969160, 2130969161, 2130969162, 2130969163,
            2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171,
            2130969172, 2130969173, 2130969175, 2130969176, 2130969177, 2130969178, 2130969179, 2130969180,
            2130969181, 2130969182, 2130969183, 2130969186, 2130969187, 2130969190};
    public static final int[] ARR_m1 = {2130968841, 2130969358};
    /**
     * 16843189 and 16843190 at indices 13 and 14 are the lower-band values that ARR_k1 lacks, and
     * 2130968627, at index 29 here, is at index 27 in ARR_k1 for that reason.
     */
    public static final int[] ARR_n1 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
            16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
            2130968627, 2130968628, 2130968664, 2130968665, 2130968666, 2130968747, 2130968834, 2130968838,
            2130968839, 2130968902, 2130968914, 2130968989, 2130968990, 2130968991, 2130968992, 2130968993,
            2130968994, 2130968995, 2130968996, 2130968997, 2130968998, 2130968999, 2130969000, 2130969001,
            2130969003, 2130969004, 2130969005, 2130969006, 2130969007, 2130969128, 2130969129, 2130969130,
            2130969131, 2130969132, 2130969133, 2130969134, 2130969135, 2130969136, 2130969137, 2130969138,
            2130969139, 2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969145, 2130969147,
            2130969148, 2130969149, 2130969150, 2130969151, 2130969152, 2130969153, 2130969154, 2130969155,
            2130969156, 2130969157, 2130969158, 2130969159, 2130969160, 2130969161, 2130969162, 2130969163,
            2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 2130969170, 2130969171, 2130969172,
            2130969173, 2130969175, 2130969176, 2130969177, 2130969178, 2130969179, 2130969180, 2130969181,
            2130969182, 2130969183, 2130969186, 2130969190, 2130969303, 2130969304, 2130969347, 2130969354,
            2130969362, 2130969376, 2130969651, 2130969653};
    public static final int[] ARR_o1 = {2130969108, 2130969488};
    /**
     * After 16842931 come 2130969174, 2130969184 and 2130969185, the values that the long run
     * shared by ARR_k1, ARR_l1, ARR_n1 and ARR_j2 skips.
     */
    public static final int[] ARR_p1 = {16842931, 2130969123, 2130969124, 2130969125, 2130969174, 2130969184, 2130969185};
    /**
     * Eleven upper-band values with the run 2130968881 to 2130968886 followed by 2130968888 to
     * 2130968890; 2130968887 appears in ARR_a instead.
     */
    public static final int[] ARR_q1 = {2130968637, 2130968881, 2130968882, 2130968883, 2130968884, 2130968885, 2130968886, 2130968888,
            2130968889, 2130968890, 2130969268};
    public static final int[] ARR_r1 = {2130968635, 2130968636, 2130968661, 2130968807, 2130968923, 2130969025, 2130969463, 2130969589};
    public static final int[] ARR_s1 = {2130968803, 2130968937, 2130968971, 2130969037, 2130969433, 2130969446};
    /**
     * ARR_M1 holds only the first of these two values, 2130968667.
     */
    public static final int[] ARR_t1 = {2130968667, 2130968668};
    /**
     * 16842766 opens this array and also ARR_U3, ARR_H4 and ARR_s5; in ARR_V3 it is at index 1,
     * behind 16842754.
     */
    public static final int[] ARR_w1 = {16842766, 2130968656, 2130968657, 2130968683, 2130968937, 2130968952, 2130968979, 2130968980,
            2130969037, 2130969049, 2130969259, 2130969371, 2130969398, 2130969423, 2130969426, 2130969433,
            2130969669};
    public static final int[] ARR_M1 = {2130968667};
    public static final int[] ARR_O1 = {2130969098, 2130969195};
    public static final int[] ARR_R1 = {2130969010, 2130969011, 2130969012, 2130969013, 2130969014, 2130969015, 2130969016};
    /**
     * Five lower-band values, then five upper-band ones; 2130969018 is at index 7 here, index 16
     * in ARR_s and index 13 in ARR_c5.
     */
    public static final int[] ARR_S1 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969008, 2130969017, 2130969018, 2130969019,
            2130969658};
    public static final int[] ARR_T1 = {16843017, 16843264, 2130969021};
    /**
     * Twelve values, all from the lower band, so it mixes nothing from the upper band.
     */
    public static final int[] ARR_X1 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
            16844049, 16844050, 16844051};
    public static final int[] ARR_Y1 = {16843173, 16844052};
    public static final int[] ARR_Z1 = {2130968625, 2130968680, 2130968700, 2130968857, 2130968878, 2130969064, 2130969065, 2130969066,
            2130969067, 2130969330, 2130969400, 2130969401, 2130969403, 2130969684};
    /**
     * These four values appear as one consecutive block in ARR_F; ARR_D holds the first three of
     * them.
     */
    public static final int[] ARR_a2 = {2130969332, 2130969334, 2130969335, 2130969338};
    /**
     * Nineteen values, twelve from the lower band. ARR_R6 repeats eleven of those lower-band
     * values, 16843552 to 16843560 plus 16843770 and 16843840, and of the upper-band ones keeps
     * only 2130969649.
     */
    public static final int[] ARR_e2 = {16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
            16843560, 16843770, 16843840, 2130968880, 2130969024, 2130969303, 2130969305, 2130969649, 2130969651,
            2130969653};
    /**
     * Twenty-one values; the first sixteen match ARR_h2 value for value. After that this array has
     * 2130969686 to 2130969690 while ARR_h2 has 2130969685 to 2130969689, so 2130969686 is at
     * index 16 here but at index 17 there.
     */
    public static final int[] ARR_f2 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130968880, 2130969024, 2130969303, 2130969305, 2130969651, 2130969653, 2130969686,
            2130969687, 2130969688, 2130969689, 2130969690};
    /**
     * Twelve upper-band values, including the run 2130969349 to 2130969352; 2130969347 just before
     * that run also appears in ARR_k1, ARR_n1, ARR_Y3 and ARR_S6.
     */
    public static final int[] ARR_g2 = {2130968880, 2130968914, 2130969024, 2130969106, 2130969305, 2130969347, 2130969349, 2130969350,
            2130969351, 2130969352, 2130969451, 2130969651};
    public static final int[] ARR_h2 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130968880, 2130969024, 2130969303, 2130969305, 2130969651, 2130969653, 2130969685,
            2130969686, 2130969687, 2130969688, 2130969689};
    public static final int[] ARR_i2 = {2130969024, 2130969305, 2130969306, 2130969307, 2130969322, 2130969324, 2130969325, 2130969655,
            2130969656, 2130969657, 2130969679, 2130969680, 2130969681};
    /**
     * Nine lower-band values come first, so 2130968664 is at index 9 here but at index 29 in
     * ARR_k1, which has twenty-seven lower-band values and two upper-band values before it. The
     * array ends with 2130969258, 2130969263, 2130969269 and 2130969273, which the other long
     * arrays do not share.
     */
    public static final int[] ARR_j2 = {16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
            2130968664, 2130968665, 2130968666, 2130968747, 2130968838, 2130968839, 2130969128, 2130969129,
            2130969130, 2130969131, 2130969132, 2130969133, 2130969134, 2130969135, 2130969136, 2130969137,
            2130969138, 2130969139, 2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969145,
            2130969146, 2130969147, 2130969148, 2130969149, 2130969150, 2130969151, 2130969152, 2130969153,
            2130969154, 2130969155, 2130969156, 2130969157, 2130969158, 2130969159, 2130969160, 2130969161,
            2130969163, 2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 2130969169, 2130969170,
            2130969171, 2130969172, 2130969173, 2130969175, 2130969176, 2130969177, 2130969178, 2130969179,
            2130969180, 2130969181, 2130969182, 2130969183, 2130969186, 2130969190, 2130969258, 2130969263,
            2130969269, 2130969273};
    public static final int[] ARR_k2 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130968907, 2130968909, 2130969265, 2130969432};
    public static final int[] ARR_l2 = {16842931, 16842996, 16842997, 16843137};
    public static final int[] ARR_m2 = {2130969069, 2130969073};
    public static final int[] ARR_n2 = {16843436, 16843437};
    /**
     * Four consecutive values, 2130968649 to 2130968652.
     */
    public static final int[] ARR_o2 = {2130968649, 2130968650, 2130968651, 2130968652};
    /**
     * Five consecutive values, 2130969226 to 2130969230.
     */
    public static final int[] ARR_t2 = {2130969226, 2130969227, 2130969228, 2130969229, 2130969230};
    /**
     * 16843296 is also at index 2 in ARR_u4.
     */
    public static final int[] ARR_u2 = {16843296};
    /**
     * 16843191 to 16843194 sit at indices 1 to 4 here and at indices 0 to 3 in ARR_d3, offset by
     * the 16842964 placed first here.
     */
    public static final int[] ARR_w2 = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968656, 2130968657, 2130968866,
            2130968937, 2130969050, 2130969052, 2130969053, 2130969054, 2130969056, 2130969057, 2130969398,
            2130969423, 2130969426, 2130969491, 2130969492};
    public static final int[] ARR_Q2 = {2130968750, 2130969420, 2130969450};
    public static final int[] ARR_U2 = {16843277, 2130968892, 2130968893, 2130968894, 2130968895, 2130969319, 2130969381, 2130969702,
            2130969703, 2130969704};
    public static final int[] ARR_d3 = {16843191, 16843192, 16843193, 16843194, 2130969081, 2130969090, 2130969091, 2130969099,
            2130969100, 2130969104};
    /**
     * Like ARR_w2 and ARR_G4, this array ends with 2130969491 and 2130969492, right after the pair
     * ARR_E3 holds.
     */
    public static final int[] ARR_o3 = {16843237, 2130968732, 2130968752, 2130968754, 2130968755, 2130968756, 2130969398, 2130969423,
            2130969426, 2130969485, 2130969491, 2130969492};
    /**
     * Same values as ARR_B3 but a separate object, so == between the two fields is false; both end
     * with 2130969670, the only element of ARR_Y4.
     */
    public static final int[] ARR_y3 = {2130968715, 2130969670};
    public static final int[] ARR_B3 = {2130968715, 2130969670};
    /**
     * This pair also appears, adjacent and in this order, in ARR_F, ARR_a0, ARR_w1, ARR_w2,
     * ARR_o3, ARR_f4, ARR_G4 and ARR_s5.
     */
    public static final int[] ARR_E3 = {2130969423, 2130969426};
    /**
     * Differs from ARR_L3 only at index 0; both end with 16844159 and 2130969194.
     */
    public static final int[] ARR_H3 = {16843958, 16844159, 2130969194};
    public static final int[] ARR_L3 = {16842804, 16844159, 2130969194};
    public static final int[] ARR_P3 = {2130968791, 2130969107};
    public static final int[] ARR_Q3 = {2130969313, 2130969496, 2130969609};
    /**
     * The first five values also appear in ARR_V3, but ARR_V3 lacks 16843232 and continues instead
     * with 16843233 to 16843237.
     */
    public static final int[] ARR_U3 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static final int[] ARR_V3 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
            16843235, 16843236, 16843237, 16843375, 2130968591, 2130968611, 2130968613, 2130968624, 2130968842,
            2130969056, 2130969057, 2130969321, 2130969430, 2130969628};
    /**
     * Holds the six consecutive lower-band values 16843052 to 16843057 between 16842926 and two
     * upper-band values.
     */
    public static final int[] ARR_W3 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969370, 2130969493};
    /**
     * Six consecutive values, 2130969274 to 2130969279.
     */
    public static final int[] ARR_X3 = {2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279};
    /**
     * 2130968627 and 2130968628 sit at indices 0 and 1 here, 27 and 28 in ARR_k1, and 29 and 30 in
     * ARR_n1.
     */
    public static final int[] ARR_Y3 = {2130968627, 2130968628, 2130968914, 2130969302, 2130969304, 2130969347, 2130969374, 2130969375,
            2130969376, 2130969651};
    public static final int[] ARR_Z3 = {2130969323, 2130969326};
    public static final int[] ARR_a4 = {2130968633, 2130968879, 2130969120, 2130969280, 2130969303, 2130969434};
    public static final int[] ARR_b4 = {2130968896, 2130969121};
    public static final int[] ARR_c4 = {2130969538, 2130969539, 2130969540};
    public static final int[] ARR_d4 = {2130968656, 2130968937, 2130969080, 2130969085, 2130969086, 2130969089, 2130969102, 2130969103,
            2130969104, 2130969113, 2130969266};
    /**
     * 2130969030 opens this array and is at index 4 in ARR_f4.
     */
    public static final int[] ARR_e4 = {2130969030, 2130969267};
    /**
     * Three lower-band values, then twenty upper-band ones. It shares 2130968937, 2130969080,
     * 2130969085, 2130969086, 2130969104 and 2130969266 with ARR_d4 but not the other five values
     * of ARR_d4, and it ends with the ARR_E3 pair.
     */
    public static final int[] ARR_f4 = {16842964, 16842973, 16843039, 2130968937, 2130969030, 2130969080, 2130969082, 2130969084,
            2130969085, 2130969086, 2130969087, 2130969090, 2130969091, 2130969092, 2130969093, 2130969094,
            2130969095, 2130969096, 2130969101, 2130969104, 2130969266, 2130969423, 2130969426};
    public static final int[] ARR_g4 = {2130968788, 2130969537};
    /**
     * Nineteen upper-band values with three runs: 2130968911 to 2130968913, 2130969467 to
     * 2130969471 and 2130969636 to 2130969638.
     */
    public static final int[] ARR_h4 = {2130968638, 2130968911, 2130968912, 2130968913, 2130969193, 2130969254, 2130969262, 2130969308,
            2130969317, 2130969328, 2130969399, 2130969467, 2130969468, 2130969469, 2130969470, 2130969471,
            2130969636, 2130969637, 2130969638};
    public static final int[] ARR_i4 = {16843126, 16843465, 2130969329};
    public static final int[] ARR_j4 = {2130969482};
    /**
     * 2130969162 here is the value that ARR_j2's long run omits.
     */
    public static final int[] ARR_k4 = {16842972, 16843551, 2130969162, 2130969303, 2130969682};
    public static final int[] ARR_l4 = {2130969249};
    public static final int[] ARR_n4 = {2130969271, 2130969675};
    public static final int[] ARR_o4 = {2130969331, 2130969337};
    /**
     * 16842948 at index 0 is the only element of ARR_W6.
     */
    public static final int[] ARR_p4 = {16842948, 16842987, 16842993, 2130968981, 2130968982, 2130968983, 2130968984, 2130968985,
            2130969122, 2130969397, 2130969462, 2130969473};
    public static final int[] ARR_q4 = {2130969077};
    public static final int[] ARR_s4 = {2130968674};
    public static final int[] ARR_u4 = {16842970, 16843039, 16843296, 16843364, 2130968793, 2130968833, 2130968897, 2130969027,
            2130969058, 2130969119, 2130969377, 2130969378, 2130969414, 2130969415, 2130969494, 2130969503,
            2130969683};
    /**
     * Ten values from 2130968861 to 2130968871 with 2130968866 not among them; that value appears
     * in ARR_w2.
     */
    public static final int[] ARR_v4 = {2130968861, 2130968862, 2130968863, 2130968864, 2130968865, 2130968867, 2130968868, 2130968869,
            2130968870, 2130968871};
    public static final int[] ARR_G4 = {2130968849, 2130968850, 2130968851, 2130968852, 2130968853, 2130968854, 2130968855, 2130969423,
            2130969426, 2130969491, 2130969492};
    /**
     * Five lower-band values, then seventeen upper-band ones, twenty-two in all.
     */
    public static final int[] ARR_H4 = {16842766, 16842788, 16843078, 16843486, 16843487, 2130969028, 2130969029, 2130969111, 2130969112,
            2130969590, 2130969591, 2130969592, 2130969593, 2130969594, 2130969598, 2130969599, 2130969600,
            2130969604, 2130969641, 2130969642, 2130969643, 2130969645};
    public static final int[] ARR_I4 = {2130969453, 2130969454, 2130969455};
    public static final int[] ARR_J4 = {16843039, 2130968612, 2130968629, 2130968653, 2130968656, 2130968657, 2130968937, 2130969255};
    /**
     * 2130969365 at the end also appears in ARR_a and ARR_I6.
     */
    public static final int[] ARR_S4 = {16842930, 16843126, 16843131, 16843362, 2130969365};
    public static final int[] ARR_T4 = {16842960, 2130968840};
    /**
     * Same contents as ARR_h but a separate array object.
     */
    public static final int[] ARR_U4 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] ARR_V4 = {16843161};
    public static final int[] ARR_W4 = {2130968898};
    public static final int[] ARR_X4 = {16843044, 16843045, 16843074, 2130969435, 2130969466, 2130969506, 2130969507, 2130969509,
            2130969595, 2130969596, 2130969597, 2130969640, 2130969647, 2130969648};
    public static final int[] ARR_Y4 = {2130969670};
    /**
     * 16842754 opens both this array and ARR_V3.
     */
    public static final int[] ARR_a5 = {16842754, 16842994, 16843087};
    /**
     * Twenty-six values from 2130969510 to 2130969536 with 2130969533 not among them, so for
     * indices 0 to 22 the value is 2130969510 plus the index, and from index 23 it is 2130969511
     * plus the index: index 23 holds 2130969534.
     */
    public static final int[] ARR_b5 = {2130969510, 2130969511, 2130969512, 2130969513, 2130969514, 2130969515, 2130969516, 2130969517,
            2130969518, 2130969519, 2130969520, 2130969521, 2130969522, 2130969523, 2130969524, 2130969525,
            2130969526, 2130969527, 2130969528, 2130969529, 2130969530, 2130969531, 2130969532, 2130969534,
            2130969535, 2130969536};
    public static final int[] ARR_c5 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
            16843108, 16843692, 16844165, 2130969009, 2130969018, 2130969541, 2130969575};
    public static final int[] ARR_q5 = {2130969573};
    /**
     * Five lower-band values, then upper-band runs; the first, 2130968689 to 2130968699, fills
     * indices 5 to 15.
     */
    public static final int[] ARR_s5 = {16842766, 16842906, 16843039, 16843071, 16843088, 2130968689, 2130968690, 2130968691, 2130968692,
            2130968693, 2130968694, 2130968695, 2130968696, 2130968697, 2130968698, 2130968699, 2130968872,
            2130968873, 2130968874, 2130968875, 2130968876, 2130968877, 2130968944, 2130968945, 2130968946,
            2130968947, 2130968948, 2130968949, 2130968954, 2130968955, 2130968956, 2130968957, 2130968958,
            2130968959, 2130968960, 2130968963, 2130969032, 2130969033, 2130969034, 2130969035, 2130969042,
            2130969043, 2130969044, 2130969045, 2130969342, 2130969343, 2130969344, 2130969345, 2130969346,
            2130969355, 2130969356, 2130969357, 2130969367, 2130969368, 2130969369, 2130969423, 2130969426,
            2130969477, 2130969478, 2130969479, 2130969480, 2130969481, 2130969500, 2130969501, 2130969502};
    public static final int[] ARR_E6 = {16842804, 2130968950, 2130968951};
    /**
     * Two lower-band values, then twenty-eight upper-band ones, ending with the run 2130969612 to
     * 2130969619.
     */
    public static final int[] ARR_I6 = {16842927, 16843072, 2130968708, 2130968801, 2130968802, 2130968843, 2130968844, 2130968845,
            2130968846, 2130968847, 2130968848, 2130969213, 2130969214, 2130969256, 2130969266, 2130969311,
            2130969312, 2130969365, 2130969495, 2130969497, 2130969498, 2130969608, 2130969612, 2130969613,
            2130969614, 2130969615, 2130969616, 2130969617, 2130969618, 2130969619};
    public static final int[] ARR_J6 = {16842804, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968656};
    public static final int[] ARR_R6 = {16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
            16843770, 16843840, 2130969649};
    /**
     * 2130969347 here also appears in ARR_g2, ARR_k1, ARR_n1 and ARR_Y3.
     */
    public static final int[] ARR_S6 = {16842960, 2130968645, 2130968836, 2130968837, 2130968933, 2130969121, 2130969300, 2130969347,
            2130969474, 2130969650, 2130969652};
    public static final int[] ARR_T6 = {2130968840, 2130969390, 2130969391, 2130969392, 2130969393};
    public static final int[] ARR_U6 = {16842752, 16842970, 2130969333, 2130969336, 2130969587};
    public static final int[] ARR_V6 = {16842964, 2130968656, 2130968657};
    /**
     * The only value, 16842948, opens ARR_k1, ARR_l1, ARR_n1, ARR_j2 and ARR_p4 and is at index 1
     * in ARR_k2.
     */
    public static final int[] ARR_W6 = {16842948};
    public static final int[] ARR_X6 = {16842960, 16842994, 16842995};
    /**
     * The ID_ fields are constant variables, so Java copies their values into every class that
     * reads them: a change here reaches another class only when that class is recompiled, and
     * reading one does not initialize this class or build its arrays. They are declared in sorted
     * order of their names, and every value lies from 0 to 64.
     */
    public static final int ID_A = 5;
    /**
     * ID_b0 through ID_z0 take 0 to 24, one per letter, and ID_A0 continues at 25 up to ID_M0 at
     * 37; ID_N0 is 39, followed by ID_O0 at 40 and ID_P0 at 41.
     */
    public static final int ID_A0 = 25;
    /**
     * ID_A1 and ID_A2 both equal 3. Two constants with equal values cannot label cases in the same
     * switch, because Java rejects duplicate case labels.
     */
    public static final int ID_A1 = 3;
    public static final int ID_A2 = 3;
    public static final int ID_A3 = 1;
    public static final int ID_A4 = 4;
    public static final int ID_A5 = 7;
    /**
     * ID_A6 to ID_D6, 61 to 64, extend the run that starts with ID_a6 at 33. ID_D6, at 64, holds
     * the largest value among the ID_ constants.
     */
    public static final int ID_A6 = 61;
    public static final int ID_B = 6;
    public static final int ID_B0 = 26;
    public static final int ID_B1 = 4;
    public static final int ID_B2 = 4;
    public static final int ID_B4 = 5;
    public static final int ID_B5 = 8;
    public static final int ID_B6 = 62;
    public static final int ID_C0 = 27;
    public static final int ID_C1 = 5;
    public static final int ID_C2 = 5;
    public static final int ID_C3 = 0;
    public static final int ID_C4 = 6;
    public static final int ID_C5 = 9;
    public static final int ID_C6 = 63;
    public static final int ID_D0 = 28;
    public static final int ID_D1 = 6;
    public static final int ID_D2 = 6;
    public static final int ID_D3 = 1;
    public static final int ID_D4 = 7;
    public static final int ID_D5 = 10;
    public static final int ID_D6 = 64;
    public static final int ID_E0 = 29;
    public static final int ID_E1 = 7;
    public static final int ID_E2 = 7;
    public static final int ID_E4 = 8;
    public static final int ID_E5 = 11;
    public static final int ID_F0 = 30;
    public static final int ID_F1 = 8;
    public static final int ID_F2 = 8;
    public static final int ID_F3 = 0;
    public static final int ID_F4 = 9;
    public static final int ID_F5 = 12;
    public static final int ID_F6 = 0;
    /**
     * ID_G through ID_W count 0 to 16, one per letter, while ID_A and ID_B equal 5 and 6, the same
     * values as ID_L and ID_M.
     */
    public static final int ID_G = 0;
    public static final int ID_G0 = 31;
    public static final int ID_G1 = 9;
    public static final int ID_G2 = 9;
    public static final int ID_G3 = 1;
    public static final int ID_G5 = 13;
    public static final int ID_G6 = 1;
    public static final int ID_H = 1;
    public static final int ID_H0 = 32;
    public static final int ID_H1 = 10;
    public static final int ID_H2 = 10;
    public static final int ID_H5 = 14;
    public static final int ID_H6 = 2;
    public static final int ID_I = 2;
    public static final int ID_I0 = 33;
    public static final int ID_I1 = 11;
    public static final int ID_I2 = 11;
    public static final int ID_I3 = 0;
    public static final int ID_I5 = 15;
    public static final int ID_J = 3;
    public static final int ID_J0 = 34;
    public static final int ID_J1 = 12;
    public static final int ID_J2 = 12;
    public static final int ID_J3 = 1;
    public static final int ID_J5 = 16;
    public static final int ID_K = 4;
    public static final int ID_K0 = 35;
    /**
     * After ID_J1 at 12, ID_K1 jumps to 15, so consecutive names do not always hold consecutive
     * values.
     */
    public static final int ID_K1 = 15;
    public static final int ID_K2 = 13;
    public static final int ID_K3 = 2;
    public static final int ID_K4 = 0;
    public static final int ID_K5 = 17;
    public static final int ID_K6 = 0;
    public static final int ID_L = 5;
    public static final int ID_L0 = 36;
    public static final int ID_L1 = 16;
    public static final int ID_L2 = 14;
    public static final int ID_L4 = 1;
    public static final int ID_L5 = 18;
    public static final int ID_L6 = 1;
    public static final int ID_M = 6;
    public static final int ID_M0 = 37;
    public static final int ID_M2 = 15;
    public static final int ID_M3 = 0;
    public static final int ID_M4 = 2;
    public static final int ID_M5 = 19;
    public static final int ID_M6 = 2;
    public static final int ID_N = 7;
    public static final int ID_N0 = 39;
    public static final int ID_N1 = 0;
    public static final int ID_N2 = 16;
    public static final int ID_N3 = 1;
    public static final int ID_N4 = 3;
    public static final int ID_N5 = 20;
    public static final int ID_N6 = 3;
    public static final int ID_O = 8;
    public static final int ID_O0 = 40;
    /**
     * ID_N2 is 16 and ID_O2 jumps to 19, followed by ID_P2 at 20.
     */
    public static final int ID_O2 = 19;
    public static final int ID_O3 = 2;
    public static final int ID_O4 = 4;
    public static final int ID_O5 = 21;
    public static final int ID_O6 = 4;
    public static final int ID_P = 9;
    public static final int ID_P0 = 41;
    public static final int ID_P1 = 0;
    public static final int ID_P2 = 20;
    public static final int ID_P4 = 5;
    public static final int ID_P5 = 22;
    public static final int ID_P6 = 5;
    public static final int ID_Q = 10;
    public static final int ID_Q1 = 1;
    public static final int ID_Q4 = 6;
    public static final int ID_Q5 = 23;
    public static final int ID_Q6 = 6;
    public static final int ID_R = 11;
    /**
     * ID_R0 to ID_X0 start again at 0 and run to 6, so ID_R0 equals ID_b0, and a value alone does
     * not tell which constant produced it.
     */
    public static final int ID_R0 = 0;
    public static final int ID_R2 = 0;
    public static final int ID_R3 = 0;
    public static final int ID_R4 = 7;
    public static final int ID_R5 = 24;
    public static final int ID_S = 12;
    public static final int ID_S0 = 1;
    public static final int ID_S2 = 1;
    public static final int ID_S3 = 1;
    public static final int ID_S5 = 25;
    public static final int ID_T = 13;
    public static final int ID_T0 = 2;
    public static final int ID_T2 = 2;
    public static final int ID_T3 = 2;
    public static final int ID_T5 = 26;
    public static final int ID_U = 14;
    public static final int ID_U0 = 3;
    public static final int ID_U1 = 0;
    public static final int ID_U5 = 27;
    public static final int ID_V = 15;
    public static final int ID_V0 = 4;
    public static final int ID_V1 = 1;
    public static final int ID_V2 = 1;
    public static final int ID_V5 = 28;
    public static final int ID_W = 16;
    public static final int ID_W0 = 5;
    public static final int ID_W1 = 2;
    public static final int ID_W2 = 2;
    public static final int ID_W5 = 29;
    public static final int ID_X0 = 6;
    public static final int ID_X2 = 3;
    public static final int ID_X5 = 30;
    public static final int ID_Y2 = 4;
    public static final int ID_Y5 = 31;
    public static final int ID_Z = 3;
    public static final int ID_Z2 = 6;
    public static final int ID_Z4 = 0;
    public static final int ID_Z5 = 32;
    /**
     * All names with uppercase suffixes come before those with lowercase suffixes, following
     * character order.
     */
    public static final int ID_a1 = 0;
    public static final int ID_a3 = 7;
    public static final int ID_a6 = 33;
    public static final int ID_b0 = 0;
    public static final int ID_b1 = 1;
    public static final int ID_b2 = 0;
    public static final int ID_b3 = 8;
    public static final int ID_b6 = 34;
    public static final int ID_c0 = 1;
    public static final int ID_c2 = 1;
    public static final int ID_c3 = 9;
    public static final int ID_c6 = 35;
    public static final int ID_d0 = 2;
    public static final int ID_d1 = 0;
    public static final int ID_d2 = 2;
    public static final int ID_d5 = 0;
    public static final int ID_d6 = 36;
    public static final int ID_e0 = 3;
    public static final int ID_e1 = 1;
    public static final int ID_e3 = 0;
    public static final int ID_e5 = 1;
    public static final int ID_e6 = 37;
    public static final int ID_f0 = 4;
    public static final int ID_f1 = 2;
    public static final int ID_f3 = 1;
    public static final int ID_f5 = 2;
    public static final int ID_f6 = 38;
    public static final int ID_g0 = 5;
    public static final int ID_g3 = 2;
    public static final int ID_g5 = 3;
    public static final int ID_g6 = 39;
    public static final int ID_h0 = 6;
    public static final int ID_h3 = 3;
    public static final int ID_h5 = 4;
    public static final int ID_h6 = 40;
    public static final int ID_i0 = 7;
    public static final int ID_i3 = 4;
    public static final int ID_i5 = 5;
    public static final int ID_i6 = 41;
    public static final int ID_j0 = 8;
    public static final int ID_j3 = 5;
    public static final int ID_j5 = 6;
    public static final int ID_j6 = 42;
    public static final int ID_k0 = 9;
    public static final int ID_k3 = 6;
    public static final int ID_k5 = 7;
    public static final int ID_k6 = 43;
    public static final int ID_l0 = 10;
    public static final int ID_l3 = 7;
    public static final int ID_l5 = 8;
    public static final int ID_l6 = 44;
    public static final int ID_m0 = 11;
    public static final int ID_m3 = 8;
    public static final int ID_m4 = 0;
    public static final int ID_m5 = 9;
    public static final int ID_m6 = 45;
    public static final int ID_n = 0;
    public static final int ID_n0 = 12;
    public static final int ID_n3 = 9;
    public static final int ID_n5 = 10;
    public static final int ID_n6 = 46;
    public static final int ID_o = 1;
    public static final int ID_o0 = 13;
    /**
     * ID_n5 is 10 and ID_o5 is 12, then ID_p5 is 14, so this run steps by two at its end.
     */
    public static final int ID_o5 = 12;
    public static final int ID_o6 = 47;
    public static final int ID_p0 = 14;
    public static final int ID_p2 = 0;
    public static final int ID_p3 = 0;
    public static final int ID_p5 = 14;
    public static final int ID_p6 = 48;
    public static final int ID_q0 = 15;
    public static final int ID_q2 = 1;
    public static final int ID_q3 = 1;
    public static final int ID_q6 = 49;
    public static final int ID_r0 = 16;
    public static final int ID_r2 = 2;
    public static final int ID_r3 = 2;
    public static final int ID_r4 = 0;
    public static final int ID_r5 = 0;
    public static final int ID_r6 = 50;
    public static final int ID_s0 = 17;
    public static final int ID_s2 = 3;
    public static final int ID_s3 = 3;
    public static final int ID_s6 = 51;
    public static final int ID_t0 = 18;
    public static final int ID_t3 = 4;
    public static final int ID_t4 = 0;
    public static final int ID_t5 = 0;
    public static final int ID_t6 = 52;
    public static final int ID_u0 = 19;
    public static final int ID_u1 = 0;
    public static final int ID_u3 = 5;
    public static final int ID_u5 = 1;
    public static final int ID_u6 = 53;
    public static final int ID_v = 0;
    public static final int ID_v0 = 20;
    public static final int ID_v1 = 1;
    public static final int ID_v2 = 0;
    public static final int ID_v3 = 6;
    public static final int ID_v5 = 2;
    public static final int ID_v6 = 54;
    public static final int ID_w = 1;
    public static final int ID_w0 = 21;
    public static final int ID_w3 = 10;
    public static final int ID_w4 = 0;
    public static final int ID_w5 = 3;
    /**
     * ID_v6 is 54 and ID_w6 resumes at 57, then ID_x6 to ID_z6 take 58 to 60, continuing into
     * ID_A6.
     */
    public static final int ID_w6 = 57;
    public static final int ID_x = 2;
    public static final int ID_x0 = 22;
    public static final int ID_x1 = 0;
    public static final int ID_x2 = 0;
    public static final int ID_x3 = 11;
    public static final int ID_x4 = 1;
    public static final int ID_x5 = 4;
    public static final int ID_x6 = 58;
    public static final int ID_y = 3;
    public static final int ID_y0 = 23;
    public static final int ID_y1 = 1;
    public static final int ID_y2 = 1;
    public static final int ID_y4 = 2;
    public static final int ID_y5 = 5;
    public static final int ID_y6 = 59;
    public static final int ID_z = 4;
    public static final int ID_z0 = 24;
    public static final int ID_z1 = 2;
    public static final int ID_z2 = 2;
    public static final int ID_z3 = 0;
    public static final int ID_z4 = 3;
    public static final int ID_z5 = 6;
    public static final int ID_z6 = 60;
}
