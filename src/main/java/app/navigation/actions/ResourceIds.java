package app.navigation.actions;

/**
 * A holder for int fields only. Being abstract, it cannot be created with new even though no
 * constructor is declared, so every field is reached through the class name. Each initializer is a
 * plain literal that depends on no other field.
 */
public abstract class ResourceIds {

	/**
	 * Every value uses the Android resource ID layout 0xPPTTEEEE: a package byte, a type byte,
	 * then a 16-bit entry index. For example 0x7F14003F splits into package 0x7F, type 0x14 and
	 * entry 0x003F, which is 63. Every field in this class shares the 0x7F14 prefix, so only the
	 * low 16 bits tell them apart; they span entry 0x0000 to 0x0568, which is 1384.
	 */
	public static int resIdA = 0x7F14003F;
	/**
	 * Android assigns these numbers when resources are compiled, so a literal is only right while
	 * it matches the resource table it is looked up in. Adding or removing resources can shift
	 * entries, after which the same number names a different resource or none at all; looking up
	 * an ID with no entry throws Resources.NotFoundException.
	 */
	public static int resIdLowerA = 0x7F140000;
	/**
	 * The Lower fields with suffix 0 run upward from 0x8A here to resIdLowerZ0 at 0xAD. The plain
	 * 0 fields then run from resIdA0 at 0xAF to resIdZ0 at 0x11E, one below resIdLowerA1 at 0x11F,
	 * so the 0 and 1 slots sit back to back.
	 */
	public static int resIdLowerA0 = 0x7F14008A;
	/**
	 * Declaration order is not numeric order. resIdA (entry 0x3F) is declared before resIdLowerA
	 * (entry 0x00), and in later groups a Lower field is sometimes listed first. Moving lines
	 * around changes no value, as long as each literal stays with its name.
	 */
	public static int resIdA0 = 0x7F1400AF;
	/**
	 * Fields with the same suffix form an ascending run from A to Z. In the 1 slot, resIdA1 is
	 * 0x14F and resIdB1 through resIdW1 follow one apart up to 0x165. Then resIdX1 is 0x167 and
	 * resIdZ1 is 0x17C, so the step is not always one, and the gaps are entries with no field in
	 * this class.
	 */
	public static int resIdA1 = 0x7F14014F;
	public static int resIdA2 = 0x7F1401AD;
	/**
	 * The fields are public static but not final, so none is a compile-time constant. They cannot
	 * be used as switch case labels or as annotation values. Each read fetches the field's current
	 * value, so an assignment from any class changes what every later reader sees.
	 */
	public static int resIdA3 = 0x7F1401F9;
	public static int resIdA4 = 0x7F14022D;
	/**
	 * The Lower fields with a given suffix form their own ascending run. resIdLowerA1 is 0x11F and
	 * resIdLowerZ1 is 0x14E, one below resIdA1 at 0x14F, so in this slot the Lower run ends before
	 * the plain run starts.
	 */
	public static int resIdLowerA1 = 0x7F14011F;
	public static int resIdLowerA2 = 0x7F14017D;
	public static int resIdLowerA3 = 0x7F1401D5;
	public static int resIdLowerA4 = 0x7F140213;
	public static int resIdA5 = 0x7F1402DF;
	public static int resIdLowerA5 = 0x7F14024E;
	public static int resIdA6 = 0x7F140384;
	public static int resIdLowerA6 = 0x7F14035A;
	public static int resIdA7 = 0x7F1403E7;
	public static int resIdLowerA7 = 0x7F1403C8;
	public static int resIdA8 = 0x7F140434;
	public static int resIdLowerA8 = 0x7F14040E;
	public static int resIdLowerA9 = 0x7F14046A;
	public static int resIdA9 = 0x7F14049A;
	/**
	 * Only letters A to F have a Lower field with the a suffix; there is no resIdLowerGa or later
	 * one. These six are 0x55A, 0x55B, 0x55D, 0x560, 0x561 and 0x568, starting directly above
	 * resIdZ9 at 0x559.
	 */
	public static int resIdLowerAa = 0x7F14055A;
	
	/**
	 * The distance between matching fields of neighbouring letters is not fixed. resIdB is resIdA
	 * plus 1 (0x40 against 0x3F), but resIdLowerB1 is resIdLowerA1 plus 5 (0x124 against 0x11F).
	 * An ID therefore cannot be derived by adding an offset to a neighbour's value.
	 */
	public static int resIdB = 0x7F140040;
	public static int resIdLowerB = 0x7F140001;
	public static int resIdLowerB0 = 0x7F14008B;
	public static int resIdB0 = 0x7F1400B0;
	public static int resIdB1 = 0x7F140150;
	public static int resIdB2 = 0x7F1401AE;
	public static int resIdB3 = 0x7F1401FA;
	public static int resIdB4 = 0x7F14022E;
	public static int resIdLowerB1 = 0x7F140124;
	public static int resIdLowerB2 = 0x7F14017E;
	public static int resIdLowerB3 = 0x7F1401D6;
	public static int resIdLowerB4 = 0x7F140214;
	public static int resIdB5 = 0x7F1402E0;
	public static int resIdLowerB5 = 0x7F14024F;
	public static int resIdB6 = 0x7F140385;
	public static int resIdLowerB6 = 0x7F140364;
	public static int resIdB7 = 0x7F1403E8;
	public static int resIdLowerB7 = 0x7F1403C9;
	public static int resIdB8 = 0x7F140435;
	public static int resIdLowerB8 = 0x7F14040F;
	public static int resIdLowerB9 = 0x7F14046C;
	public static int resIdB9 = 0x7F14049B;
	public static int resIdLowerBa = 0x7F14055B;
	
	public static int resIdLowerC0 = 0x7F14008C;
	public static int resIdC = 0x7F140041;
	public static int resIdLowerC = 0x7F14001F;
	public static int resIdC0 = 0x7F1400B2;
	public static int resIdC1 = 0x7F140151;
	public static int resIdC2 = 0x7F1401B4;
	public static int resIdC3 = 0x7F1401FB;
	public static int resIdC4 = 0x7F14022F;
	public static int resIdLowerC1 = 0x7F140125;
	public static int resIdLowerC2 = 0x7F140180;
	public static int resIdLowerC3 = 0x7F1401D7;
	public static int resIdLowerC4 = 0x7F140215;
	public static int resIdC5 = 0x7F1402FC;
	public static int resIdLowerC5 = 0x7F140250;
	public static int resIdC6 = 0x7F140386;
	public static int resIdLowerC6 = 0x7F140365;
	public static int resIdC7 = 0x7F1403E9;
	public static int resIdLowerC7 = 0x7F1403CA;
	public static int resIdC8 = 0x7F140436;
	public static int resIdLowerC8 = 0x7F140410;
	public static int resIdLowerC9 = 0x7F14046D;
	public static int resIdC9 = 0x7F14049C;
	public static int resIdLowerCa = 0x7F14055D;
	
	public static int resIdLowerD0 = 0x7F14008D;
	public static int resIdD = 0x7F140043;
	public static int resIdLowerD = 0x7F140020;
	public static int resIdD0 = 0x7F1400B4;
	public static int resIdD1 = 0x7F140152;
	public static int resIdD2 = 0x7F1401B5;
	public static int resIdD3 = 0x7F1401FC;
	public static int resIdD4 = 0x7F140230;
	public static int resIdLowerD1 = 0x7F140126;
	public static int resIdLowerD2 = 0x7F140181;
	public static int resIdLowerD3 = 0x7F1401D8;
	public static int resIdLowerD4 = 0x7F140216;
	public static int resIdD5 = 0x7F1402FD;
	public static int resIdLowerD5 = 0x7F140251;
	public static int resIdD6 = 0x7F140387;
	public static int resIdLowerD6 = 0x7F140366;
	public static int resIdD7 = 0x7F1403EA;
	public static int resIdLowerD7 = 0x7F1403CC;
	public static int resIdLowerD8 = 0x7F140411;
	public static int resIdD8 = 0x7F140439;
	public static int resIdD9 = 0x7F14049D;
	public static int resIdLowerD9 = 0x7F14046E;
	public static int resIdLowerDa = 0x7F140560;
	
	public static int resIdE = 0x7F140044;
	public static int resIdLowerE = 0x7F140021;
	public static int resIdLowerE0 = 0x7F140090;
	public static int resIdE0 = 0x7F1400B6;
	public static int resIdE1 = 0x7F140153;
	public static int resIdE2 = 0x7F1401B9;
	public static int resIdE3 = 0x7F1401FD;
	public static int resIdE4 = 0x7F140231;
	public static int resIdLowerE1 = 0x7F140129;
	public static int resIdLowerE2 = 0x7F140182;
	public static int resIdLowerE3 = 0x7F1401D9;
	public static int resIdLowerE4 = 0x7F140217;
	public static int resIdE5 = 0x7F1402FE;
	public static int resIdLowerE5 = 0x7F140255;
	public static int resIdE6 = 0x7F140388;
	public static int resIdLowerE6 = 0x7F140367;
	public static int resIdE7 = 0x7F1403EC;
	public static int resIdLowerE7 = 0x7F1403CF;
	public static int resIdLowerE8 = 0x7F140412;
	public static int resIdE8 = 0x7F14043F;
	public static int resIdE9 = 0x7F14049E;
	public static int resIdLowerE9 = 0x7F140474;
	public static int resIdLowerEa = 0x7F140561;
	
	public static int resIdLowerF0 = 0x7F140091;
	public static int resIdF = 0x7F140046;
	public static int resIdLowerF = 0x7F140022;
	public static int resIdF0 = 0x7F1400B7;
	public static int resIdF1 = 0x7F140154;
	public static int resIdF2 = 0x7F1401BD;
	public static int resIdF3 = 0x7F1401FE;
	public static int resIdF4 = 0x7F140232;
	public static int resIdLowerF1 = 0x7F14012A;
	public static int resIdLowerF2 = 0x7F14018B;
	public static int resIdLowerF3 = 0x7F1401DA;
	public static int resIdLowerF4 = 0x7F140218;
	public static int resIdF5 = 0x7F1402FF;
	public static int resIdLowerF5 = 0x7F140256;
	public static int resIdF6 = 0x7F140389;
	public static int resIdLowerF6 = 0x7F14036A;
	public static int resIdF7 = 0x7F1403ED;
	public static int resIdLowerF7 = 0x7F1403D0;
	public static int resIdF8 = 0x7F140440;
	public static int resIdLowerF8 = 0x7F140414;
	public static int resIdF9 = 0x7F14049F;
	public static int resIdLowerF9 = 0x7F140476;
	public static int resIdLowerFa = 0x7F140568;
	
	public static int resIdLowerG0 = 0x7F140092;
	public static int resIdG = 0x7F140047;
	public static int resIdLowerG = 0x7F140023;
	public static int resIdG0 = 0x7F1400B9;
	public static int resIdG1 = 0x7F140155;
	public static int resIdG2 = 0x7F1401BE;
	public static int resIdG3 = 0x7F1401FF;
	public static int resIdG4 = 0x7F140234;
	public static int resIdLowerG1 = 0x7F14012B;
	public static int resIdLowerG2 = 0x7F14018D;
	public static int resIdLowerG3 = 0x7F1401DB;
	public static int resIdLowerG4 = 0x7F140219;
	public static int resIdG5 = 0x7F140300;
	public static int resIdLowerG5 = 0x7F140258;
	public static int resIdG6 = 0x7F14038A;
	public static int resIdLowerG6 = 0x7F14036C;
	public static int resIdG7 = 0x7F1403EE;
	public static int resIdLowerG7 = 0x7F1403D1;
	public static int resIdLowerG8 = 0x7F140415;
	public static int resIdG8 = 0x7F140442;
	public static int resIdG9 = 0x7F1404A0;
	public static int resIdLowerG9 = 0x7F140477;
	
	/**
	 * resIdH at 0x56 is 15 above resIdG at 0x47, and resIdT at 0x83 is 32 above resIdS at 0x63.
	 * The entries in between have no field in this class.
	 */
	public static int resIdH = 0x7F140056;
	public static int resIdLowerH = 0x7F140026;
	public static int resIdLowerH0 = 0x7F140093;
	public static int resIdH0 = 0x7F1400BA;
	public static int resIdH1 = 0x7F140156;
	public static int resIdH2 = 0x7F1401BF;
	public static int resIdH3 = 0x7F140200;
	public static int resIdH4 = 0x7F140236;
	public static int resIdLowerH1 = 0x7F14012C;
	public static int resIdLowerH2 = 0x7F140195;
	public static int resIdLowerH3 = 0x7F1401DC;
	public static int resIdLowerH4 = 0x7F14021A;
	public static int resIdH5 = 0x7F140301;
	public static int resIdLowerH5 = 0x7F140259;
	public static int resIdH6 = 0x7F14038B;
	public static int resIdLowerH6 = 0x7F14036D;
	public static int resIdH7 = 0x7F1403EF;
	public static int resIdLowerH7 = 0x7F1403D3;
	public static int resIdLowerH8 = 0x7F140418;
	public static int resIdH8 = 0x7F140443;
	public static int resIdLowerH9 = 0x7F140479;
	public static int resIdH9 = 0x7F1404A1;
	
	public static int resIdI = 0x7F140058;
	public static int resIdLowerI = 0x7F140027;
	public static int resIdLowerI0 = 0x7F140094;
	public static int resIdI0 = 0x7F1400BB;
	public static int resIdI1 = 0x7F140157;
	public static int resIdI2 = 0x7F1401C0;
	public static int resIdI3 = 0x7F140201;
	public static int resIdI4 = 0x7F140237;
	public static int resIdLowerI1 = 0x7F14012D;
	public static int resIdLowerI2 = 0x7F140196;
	public static int resIdLowerI3 = 0x7F1401DD;
	public static int resIdLowerI4 = 0x7F14021B;
	public static int resIdI5 = 0x7F140302;
	public static int resIdLowerI5 = 0x7F14025B;
	public static int resIdI6 = 0x7F14038C;
	public static int resIdLowerI6 = 0x7F14036E;
	public static int resIdI7 = 0x7F1403F0;
	public static int resIdLowerI7 = 0x7F1403D4;
	public static int resIdLowerI8 = 0x7F140419;
	public static int resIdI8 = 0x7F140446;
	public static int resIdI9 = 0x7F1404A7;
	public static int resIdLowerI9 = 0x7F14047A;
	
	public static int resIdJ = 0x7F140059;
	public static int resIdLowerJ = 0x7F140029;
	public static int resIdLowerJ0 = 0x7F140095;
	public static int resIdJ0 = 0x7F1400BD;
	public static int resIdJ1 = 0x7F140158;
	public static int resIdJ2 = 0x7F1401C1;
	public static int resIdJ3 = 0x7F140202;
	public static int resIdJ4 = 0x7F140238;
	public static int resIdLowerJ1 = 0x7F14012E;
	public static int resIdLowerJ2 = 0x7F140198;
	public static int resIdLowerJ3 = 0x7F1401DE;
	public static int resIdLowerJ4 = 0x7F14021C;
	public static int resIdJ5 = 0x7F140303;
	public static int resIdLowerJ5 = 0x7F140261;
	public static int resIdJ6 = 0x7F14038D;
	public static int resIdLowerJ6 = 0x7F14036F;
	public static int resIdJ7 = 0x7F1403F1;
	public static int resIdLowerJ7 = 0x7F1403D5;
	public static int resIdLowerJ8 = 0x7F14041A;
	public static int resIdJ8 = 0x7F14044B;
	public static int resIdLowerJ9 = 0x7F14047C;
	public static int resIdJ9 = 0x7F1404AA;
	
	public static int resIdK = 0x7F14005A;
	public static int resIdLowerK = 0x7F14002A;
	public static int resIdLowerK0 = 0x7F140096;
	public static int resIdK0 = 0x7F1400C4;
	public static int resIdK1 = 0x7F140159;
	public static int resIdK2 = 0x7F1401C2;
	public static int resIdK3 = 0x7F140203;
	public static int resIdK4 = 0x7F140239;
	public static int resIdLowerK1 = 0x7F14012F;
	public static int resIdLowerK2 = 0x7F14019B;
	public static int resIdLowerK3 = 0x7F1401DF;
	public static int resIdLowerK4 = 0x7F14021D;
	public static int resIdK5 = 0x7F140304;
	public static int resIdLowerK5 = 0x7F140262;
	public static int resIdK6 = 0x7F14038E;
	public static int resIdLowerK6 = 0x7F140370;
	public static int resIdK7 = 0x7F1403F6;
	public static int resIdLowerK7 = 0x7F1403D6;
	public static int resIdLowerK8 = 0x7F14041B;
	public static int resIdK8 = 0x7F140451;
	public static int resIdLowerK9 = 0x7F14047F;
	public static int resIdK9 = 0x7F1404AB;
	
	public static int resIdL = 0x7F14005B;
	public static int resIdLowerL = 0x7F14002B;
	public static int resIdLowerL0 = 0x7F140097;
	public static int resIdL0 = 0x7F1400C5;
	public static int resIdL1 = 0x7F14015A;
	public static int resIdL2 = 0x7F1401C3;
	public static int resIdL3 = 0x7F140204;
	public static int resIdL4 = 0x7F14023A;
	public static int resIdLowerL1 = 0x7F140130;
	public static int resIdLowerL2 = 0x7F14019C;
	public static int resIdLowerL3 = 0x7F1401E0;
	public static int resIdLowerL4 = 0x7F14021E;
	public static int resIdL5 = 0x7F140305;
	public static int resIdLowerL5 = 0x7F140263;
	public static int resIdL6 = 0x7F14038F;
	public static int resIdLowerL6 = 0x7F140372;
	public static int resIdL7 = 0x7F1403F8;
	public static int resIdLowerL7 = 0x7F1403D7;
	public static int resIdLowerL8 = 0x7F14041C;
	public static int resIdL8 = 0x7F140452;
	public static int resIdLowerL9 = 0x7F140480;
	public static int resIdL9 = 0x7F1404AC;
	
	public static int resIdM = 0x7F14005C;
	public static int resIdLowerM = 0x7F14002C;
	public static int resIdLowerM0 = 0x7F140098;
	public static int resIdM0 = 0x7F1400C8;
	public static int resIdM1 = 0x7F14015B;
	public static int resIdM2 = 0x7F1401C4;
	public static int resIdM3 = 0x7F140205;
	public static int resIdM4 = 0x7F14023B;
	public static int resIdLowerM1 = 0x7F140134;
	public static int resIdLowerM2 = 0x7F14019D;
	public static int resIdLowerM3 = 0x7F1401E1;
	public static int resIdLowerM4 = 0x7F14021F;
	public static int resIdM5 = 0x7F140306;
	public static int resIdLowerM5 = 0x7F140265;
	public static int resIdM6 = 0x7F14039E;
	public static int resIdLowerM6 = 0x7F140373;
	public static int resIdM7 = 0x7F1403F9;
	public static int resIdLowerM7 = 0x7F1403D8;
	public static int resIdLowerM8 = 0x7F14041D;
	public static int resIdM8 = 0x7F140455;
	public static int resIdLowerM9 = 0x7F140481;
	public static int resIdM9 = 0x7F1404AD;
	
	public static int resIdN = 0x7F14005E;
	public static int resIdLowerN = 0x7F14002D;
	public static int resIdLowerN0 = 0x7F140099;
	public static int resIdN0 = 0x7F1400D0;
	public static int resIdN1 = 0x7F14015C;
	public static int resIdN2 = 0x7F1401C5;
	public static int resIdN3 = 0x7F140206;
	public static int resIdN4 = 0x7F14023C;
	public static int resIdLowerN1 = 0x7F140136;
	public static int resIdLowerN2 = 0x7F14019F;
	public static int resIdLowerN3 = 0x7F1401E4;
	public static int resIdLowerN4 = 0x7F140220;
	public static int resIdN5 = 0x7F140307;
	public static int resIdLowerN5 = 0x7F140266;
	public static int resIdN6 = 0x7F14039F;
	public static int resIdLowerN6 = 0x7F140374;
	public static int resIdN7 = 0x7F1403FA;
	public static int resIdLowerN7 = 0x7F1403D9;
	public static int resIdLowerN8 = 0x7F14041E;
	public static int resIdN8 = 0x7F140456;
	public static int resIdLowerN9 = 0x7F140482;
	public static int resIdN9 = 0x7F1404AE;
	
	public static int resIdO = 0x7F14005F;
	public static int resIdLowerO = 0x7F14002F;
	public static int resIdLowerO0 = 0x7F14009A;
	public static int resIdO0 = 0x7F1400D1;
	public static int resIdO1 = 0x7F14015D;
	public static int resIdO2 = 0x7F1401C7;
	public static int resIdO3 = 0x7F140207;
	public static int resIdO4 = 0x7F14023D;
	public static int resIdLowerO1 = 0x7F14013A;
	public static int resIdLowerO2 = 0x7F1401A1;
	public static int resIdLowerO3 = 0x7F1401E6;
	public static int resIdLowerO4 = 0x7F140221;
	public static int resIdO5 = 0x7F140308;
	public static int resIdLowerO5 = 0x7F140267;
	public static int resIdO6 = 0x7F1403A2;
	public static int resIdLowerO6 = 0x7F140375;
	public static int resIdO7 = 0x7F1403FB;
	public static int resIdLowerO7 = 0x7F1403DA;
	public static int resIdLowerO8 = 0x7F140420;
	public static int resIdO8 = 0x7F140457;
	public static int resIdLowerO9 = 0x7F140483;
	public static int resIdO9 = 0x7F1404B1;
	
	public static int resIdP = 0x7F140060;
	public static int resIdLowerP = 0x7F140030;
	public static int resIdLowerP0 = 0x7F14009B;
	public static int resIdP0 = 0x7F1400D2;
	public static int resIdP1 = 0x7F14015E;
	public static int resIdP2 = 0x7F1401C8;
	public static int resIdP3 = 0x7F140208;
	public static int resIdP4 = 0x7F14023E;
	public static int resIdLowerP1 = 0x7F14013B;
	public static int resIdLowerP2 = 0x7F1401A2;
	public static int resIdLowerP3 = 0x7F1401E7;
	public static int resIdLowerP4 = 0x7F140222;
	public static int resIdP5 = 0x7F140309;
	public static int resIdLowerP5 = 0x7F140268;
	public static int resIdP6 = 0x7F1403A3;
	public static int resIdLowerP6 = 0x7F140378;
	public static int resIdP7 = 0x7F1403FC;
	public static int resIdLowerP7 = 0x7F1403DC;
	public static int resIdLowerP8 = 0x7F140421;
	public static int resIdP8 = 0x7F140459;
	public static int resIdLowerP9 = 0x7F140484;
	/**
	 * The 9 slot jumps here. resIdA9 through resIdO9 stay between 0x49A and 0x4B1, while resIdP9
	 * is 0x532, 129 entries higher. The run still rises from there through resIdZ9 at 0x559.
	 */
	public static int resIdP9 = 0x7F140532;
	
	public static int resIdQ = 0x7F140061;
	public static int resIdLowerQ = 0x7F140031;
	public static int resIdLowerQ0 = 0x7F14009C;
	public static int resIdQ0 = 0x7F1400D6;
	public static int resIdQ1 = 0x7F14015F;
	public static int resIdQ2 = 0x7F1401C9;
	public static int resIdQ3 = 0x7F140209;
	public static int resIdQ4 = 0x7F14023F;
	public static int resIdLowerQ1 = 0x7F14013C;
	public static int resIdLowerQ2 = 0x7F1401A3;
	public static int resIdLowerQ3 = 0x7F1401E8;
	public static int resIdLowerQ4 = 0x7F140223;
	public static int resIdQ5 = 0x7F14030A;
	public static int resIdLowerQ5 = 0x7F140269;
	public static int resIdQ6 = 0x7F1403A4;
	public static int resIdLowerQ6 = 0x7F140379;
	public static int resIdQ7 = 0x7F1403FD;
	public static int resIdLowerQ7 = 0x7F1403DD;
	public static int resIdLowerQ8 = 0x7F140422;
	public static int resIdQ8 = 0x7F14045A;
	public static int resIdLowerQ9 = 0x7F140485;
	public static int resIdQ9 = 0x7F140537;
	
	public static int resIdR = 0x7F140062;
	public static int resIdLowerR = 0x7F140032;
	public static int resIdLowerR0 = 0x7F14009D;
	public static int resIdR0 = 0x7F1400D7;
	public static int resIdR1 = 0x7F140160;
	public static int resIdR2 = 0x7F1401CC;
	public static int resIdR3 = 0x7F14020A;
	public static int resIdR4 = 0x7F140240;
	public static int resIdLowerR1 = 0x7F14013D;
	public static int resIdLowerR2 = 0x7F1401A4;
	public static int resIdLowerR3 = 0x7F1401EB;
	public static int resIdLowerR4 = 0x7F140224;
	public static int resIdR5 = 0x7F14030B;
	public static int resIdLowerR5 = 0x7F14026A;
	public static int resIdR6 = 0x7F1403A5;
	public static int resIdLowerR6 = 0x7F14037A;
	public static int resIdR7 = 0x7F140403;
	public static int resIdLowerR7 = 0x7F1403DE;
	public static int resIdLowerR8 = 0x7F140424;
	public static int resIdR8 = 0x7F14045C;
	public static int resIdLowerR9 = 0x7F140486;
	public static int resIdR9 = 0x7F140538;
	
	public static int resIdS = 0x7F140063;
	public static int resIdLowerS = 0x7F140034;
	public static int resIdLowerS0 = 0x7F14009E;
	public static int resIdS0 = 0x7F1400DD;
	public static int resIdS1 = 0x7F140161;
	public static int resIdS2 = 0x7F1401CD;
	public static int resIdS3 = 0x7F14020B;
	public static int resIdS4 = 0x7F140242;
	public static int resIdLowerS1 = 0x7F14013E;
	public static int resIdLowerS2 = 0x7F1401A5;
	public static int resIdLowerS3 = 0x7F1401EC;
	public static int resIdLowerS4 = 0x7F140225;
	public static int resIdS5 = 0x7F14030C;
	public static int resIdLowerS5 = 0x7F14026B;
	public static int resIdS6 = 0x7F1403BA;
	public static int resIdLowerS6 = 0x7F14037B;
	public static int resIdS7 = 0x7F140404;
	public static int resIdLowerS7 = 0x7F1403DF;
	public static int resIdLowerS8 = 0x7F140425;
	public static int resIdS8 = 0x7F14045D;
	public static int resIdLowerS9 = 0x7F140487;
	public static int resIdS9 = 0x7F140539;
	
	public static int resIdT = 0x7F140083;
	public static int resIdLowerT = 0x7F140038;
	public static int resIdLowerT0 = 0x7F1400A7;
	public static int resIdT0 = 0x7F1400E7;
	public static int resIdT1 = 0x7F140162;
	public static int resIdT2 = 0x7F1401CE;
	public static int resIdT3 = 0x7F14020C;
	public static int resIdT4 = 0x7F140244;
	public static int resIdLowerT1 = 0x7F14013F;
	public static int resIdLowerT2 = 0x7F1401A6;
	public static int resIdLowerT3 = 0x7F1401F1;
	public static int resIdLowerT4 = 0x7F140226;
	public static int resIdT5 = 0x7F14030F;
	public static int resIdLowerT5 = 0x7F140270;
	public static int resIdT6 = 0x7F1403BB;
	public static int resIdLowerT6 = 0x7F14037C;
	public static int resIdT7 = 0x7F140405;
	public static int resIdLowerT7 = 0x7F1403E0;
	public static int resIdLowerT8 = 0x7F14042D;
	public static int resIdT8 = 0x7F14045E;
	public static int resIdLowerT9 = 0x7F140488;
	public static int resIdT9 = 0x7F14053C;
	
	public static int resIdU = 0x7F140084;
	public static int resIdLowerU = 0x7F140039;
	public static int resIdLowerU0 = 0x7F1400A8;
	public static int resIdU0 = 0x7F1400E8;
	public static int resIdU1 = 0x7F140163;
	public static int resIdU2 = 0x7F1401CF;
	public static int resIdU3 = 0x7F14020D;
	public static int resIdU4 = 0x7F140246;
	public static int resIdLowerU1 = 0x7F140140;
	public static int resIdLowerU2 = 0x7F1401A7;
	public static int resIdLowerU3 = 0x7F1401F3;
	public static int resIdLowerU4 = 0x7F140227;
	public static int resIdU5 = 0x7F140310;
	public static int resIdLowerU5 = 0x7F140272;
	public static int resIdU6 = 0x7F1403BD;
	public static int resIdLowerU6 = 0x7F14037D;
	public static int resIdU7 = 0x7F140406;
	public static int resIdLowerU7 = 0x7F1403E1;
	public static int resIdLowerU8 = 0x7F14042E;
	public static int resIdU8 = 0x7F14045F;
	public static int resIdLowerU9 = 0x7F140489;
	public static int resIdU9 = 0x7F14053D;
	
	public static int resIdV = 0x7F140085;
	public static int resIdLowerV = 0x7F14003A;
	public static int resIdLowerV0 = 0x7F1400A9;
	public static int resIdV0 = 0x7F1400E9;
	public static int resIdV1 = 0x7F140164;
	public static int resIdV2 = 0x7F1401D0;
	public static int resIdV3 = 0x7F14020E;
	public static int resIdV4 = 0x7F140248;
	public static int resIdLowerV1 = 0x7F140146;
	public static int resIdLowerV2 = 0x7F1401A8;
	public static int resIdLowerV3 = 0x7F1401F4;
	public static int resIdLowerV4 = 0x7F140228;
	public static int resIdV5 = 0x7F140311;
	public static int resIdLowerV5 = 0x7F140274;
	public static int resIdV6 = 0x7F1403BE;
	public static int resIdLowerV6 = 0x7F14037E;
	public static int resIdV7 = 0x7F140407;
	public static int resIdLowerV7 = 0x7F1403E2;
	public static int resIdLowerV8 = 0x7F14042F;
	public static int resIdV8 = 0x7F140460;
	public static int resIdLowerV9 = 0x7F14048B;
	public static int resIdV9 = 0x7F140542;
	
	public static int resIdW = 0x7F140086;
	public static int resIdLowerW = 0x7F14003B;
	public static int resIdLowerW0 = 0x7F1400AA;
	public static int resIdW0 = 0x7F1400EF;
	public static int resIdW1 = 0x7F140165;
	public static int resIdW2 = 0x7F1401D1;
	public static int resIdW3 = 0x7F14020F;
	public static int resIdW4 = 0x7F14024A;
	public static int resIdLowerW1 = 0x7F14014B;
	public static int resIdLowerW2 = 0x7F1401A9;
	public static int resIdLowerW3 = 0x7F1401F5;
	public static int resIdLowerW4 = 0x7F140229;
	public static int resIdW5 = 0x7F140316;
	public static int resIdLowerW5 = 0x7F140275;
	public static int resIdW6 = 0x7F1403C4;
	public static int resIdLowerW6 = 0x7F140380;
	public static int resIdW7 = 0x7F140408;
	public static int resIdLowerW7 = 0x7F1403E3;
	public static int resIdLowerW8 = 0x7F140430;
	public static int resIdW8 = 0x7F140461;
	public static int resIdLowerW9 = 0x7F140493;
	public static int resIdW9 = 0x7F14054F;
	
	public static int resIdX = 0x7F140087;
	public static int resIdLowerX = 0x7F14003C;
	public static int resIdLowerX0 = 0x7F1400AB;
	public static int resIdX0 = 0x7F14010A;
	public static int resIdX1 = 0x7F140167;
	public static int resIdX2 = 0x7F1401D2;
	public static int resIdX3 = 0x7F140210;
	public static int resIdX4 = 0x7F14024B;
	public static int resIdLowerX1 = 0x7F14014C;
	public static int resIdLowerX2 = 0x7F1401AA;
	public static int resIdLowerX3 = 0x7F1401F6;
	public static int resIdLowerX4 = 0x7F14022A;
	public static int resIdX5 = 0x7F140317;
	public static int resIdLowerX5 = 0x7F1402C6;
	public static int resIdX6 = 0x7F1403C5;
	public static int resIdLowerX6 = 0x7F140381;
	public static int resIdX7 = 0x7F140409;
	public static int resIdLowerX7 = 0x7F1403E4;
	public static int resIdLowerX8 = 0x7F140431;
	public static int resIdX8 = 0x7F140465;
	public static int resIdLowerX9 = 0x7F140495;
	public static int resIdX9 = 0x7F140550;
	
	public static int resIdY = 0x7F140088;
	public static int resIdLowerY = 0x7F14003D;
	public static int resIdLowerY0 = 0x7F1400AC;
	public static int resIdY0 = 0x7F14011D;
	public static int resIdY1 = 0x7F140168;
	public static int resIdY2 = 0x7F1401D3;
	public static int resIdY3 = 0x7F140211;
	public static int resIdY4 = 0x7F14024C;
	public static int resIdLowerY1 = 0x7F14014D;
	public static int resIdLowerY2 = 0x7F1401AB;
	public static int resIdLowerY3 = 0x7F1401F7;
	public static int resIdLowerY4 = 0x7F14022B;
	public static int resIdY5 = 0x7F140318;
	public static int resIdLowerY5 = 0x7F1402C7;
	public static int resIdY6 = 0x7F1403C6;
	public static int resIdLowerY6 = 0x7F140382;
	public static int resIdY7 = 0x7F14040A;
	public static int resIdLowerY7 = 0x7F1403E5;
	public static int resIdLowerY8 = 0x7F140432;
	public static int resIdY8 = 0x7F140467;
	public static int resIdLowerY9 = 0x7F140496;
	public static int resIdY9 = 0x7F140558;
	
	public static int resIdZ = 0x7F140089;
	public static int resIdLowerZ = 0x7F14003E;
	public static int resIdLowerZ0 = 0x7F1400AD;
	public static int resIdZ0 = 0x7F14011E;
	public static int resIdZ1 = 0x7F14017C;
	public static int resIdZ2 = 0x7F1401D4;
	public static int resIdZ3 = 0x7F140212;
	public static int resIdZ4 = 0x7F14024D;
	public static int resIdLowerZ1 = 0x7F14014E;
	public static int resIdLowerZ2 = 0x7F1401AC;
	public static int resIdLowerZ3 = 0x7F1401F8;
	public static int resIdLowerZ4 = 0x7F14022C;
	public static int resIdZ5 = 0x7F14031A;
	public static int resIdLowerZ5 = 0x7F1402C8;
	public static int resIdZ6 = 0x7F1403C7;
	public static int resIdLowerZ6 = 0x7F140383;
	public static int resIdZ7 = 0x7F14040C;
	public static int resIdLowerZ7 = 0x7F1403E6;
	public static int resIdLowerZ8 = 0x7F140433;
	public static int resIdZ8 = 0x7F140468;
	public static int resIdLowerZ9 = 0x7F140497;
	public static int resIdZ9 = 0x7F140559;
}
