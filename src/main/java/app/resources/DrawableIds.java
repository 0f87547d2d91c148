package app.resources;

/**
 * Each field name carries its value in hex. For example, drawable_7f0802bb holds 2131231419, which
 * is 0x7f0802bb, and every value here starts with 0x7f08. Keep name and value in step when
 * editing, and keep names unique, since a repeated name will not compile.
 */
public abstract class DrawableIds
{
    /**
     * Fields are static but not final, so they are not compile-time constants. They cannot be
     * switch case labels, and any code may reassign them. EqualizerBands copies some of them into
     * its arrays once at class initialization, so a later reassignment is seen by direct readers
     * but not by those arrays.
     */
    public static int drawable_7f0800d8 = 2131230936;
    public static int drawable_7f080228 = 2131231272;
    public static int drawable_7f0802ae = 2131231406;
    public static int drawable_7f0800d9 = 2131230937;
    public static int drawable_7f08022b = 2131231275;
    public static int drawable_7f0802af = 2131231407;
    public static int drawable_7f0800da = 2131230938;
    public static int drawable_7f08022c = 2131231276;
    /**
     * Every field from drawable_7f0802b5 to drawable_7f0802c2, and from drawable_7f0802d8 to
     * drawable_7f0802e7, is named in the EqualizerBands arrays. Removing or renaming one stops
     * that class from compiling.
     */
    public static int drawable_7f0802b5 = 2131231413;
    public static int drawable_7f0800db = 2131230939;
    public static int drawable_7f08022d = 2131231277;
    public static int drawable_7f0802b6 = 2131231414;
    public static int drawable_7f0800dc = 2131230940;
    public static int drawable_7f08022e = 2131231278;
    public static int drawable_7f0802b7 = 2131231415;
    public static int drawable_7f0800dd = 2131230941;
    public static int drawable_7f08022f = 2131231279;
    public static int drawable_7f0802b8 = 2131231416;
    public static int drawable_7f0800de = 2131230942;
    public static int drawable_7f080230 = 2131231280;
    public static int drawable_7f0802b9 = 2131231417;
    public static int drawable_7f0800df = 2131230943;
    public static int drawable_7f080231 = 2131231281;
    public static int drawable_7f0802ba = 2131231418;
    public static int drawable_7f0800e0 = 2131230944;
    public static int drawable_7f080232 = 2131231282;
    public static int drawable_7f0802bb = 2131231419;
    public static int drawable_7f0800e1 = 2131230945;
    public static int drawable_7f080233 = 2131231283;
    public static int drawable_7f0802bc = 2131231420;
    public static int drawable_7f0800e2 = 2131230946;
    public static int drawable_7f080234 = 2131231284;
    public static int drawable_7f0802bd = 2131231421;
    public static int drawable_7f0800e3 = 2131230947;
    public static int drawable_7f080235 = 2131231285;
    public static int drawable_7f0802be = 2131231422;
    public static int drawable_7f0800e4 = 2131230948;
    public static int drawable_7f080236 = 2131231286;
    public static int drawable_7f0802bf = 2131231423;
    public static int drawable_7f0800e5 = 2131230949;
    public static int drawable_7f080237 = 2131231287;
    public static int drawable_7f0802c0 = 2131231424;
    public static int drawable_7f0800e6 = 2131230950;
    public static int drawable_7f080238 = 2131231288;
    public static int drawable_7f0802c1 = 2131231425;
    public static int drawable_7f0800e7 = 2131230951;
    public static int drawable_7f080239 = 2131231289;
    public static int drawable_7f0802c2 = 2131231426;
    public static int drawable_7f0800e8 = 2131230952;
    public static int drawable_7f08023d = 2131231293;
    public static int drawable_7f0802d8 = 2131231448;
    public static int drawable_7f0800e9 = 2131230953;
    public static int drawable_7f08023f = 2131231295;
    public static int drawable_7f0802d9 = 2131231449;
    public static int drawable_7f0800ea = 2131230954;
    public static int drawable_7f080241 = 2131231297;
    public static int drawable_7f0802da = 2131231450;
    /**
     * Values are not contiguous. This entry follows drawable_7f0800ea, jumping from 2131230954 to
     * 2131230957, so no id can be reached by adding an offset to another.
     */
    public static int drawable_7f0800ed = 2131230957;
    public static int drawable_7f080242 = 2131231298;
    public static int drawable_7f0802db = 2131231451;
    public static int drawable_7f080106 = 2131230982;
    public static int drawable_7f080258 = 2131231320;
    public static int drawable_7f0802dc = 2131231452;
    public static int drawable_7f080107 = 2131230983;
    public static int drawable_7f080259 = 2131231321;
    public static int drawable_7f0802dd = 2131231453;
    public static int drawable_7f080108 = 2131230984;
    public static int drawable_7f08025a = 2131231322;
    public static int drawable_7f0802de = 2131231454;
    public static int drawable_7f080109 = 2131230985;
    public static int drawable_7f08025b = 2131231323;
    public static int drawable_7f0802df = 2131231455;
    public static int drawable_7f08010a = 2131230986;
    public static int drawable_7f080265 = 2131231333;
    public static int drawable_7f0802e0 = 2131231456;
    public static int drawable_7f08010b = 2131230987;
    public static int drawable_7f080266 = 2131231334;
    public static int drawable_7f0802e1 = 2131231457;
    /**
     * Declaration order is interleaved rather than sorted. Lower values such as this one appear
     * after higher ones, so neighbours in the list say nothing about neighbouring values.
     */
    public static int drawable_7f080099 = 2131230873;
    public static int drawable_7f08010c = 2131230988;
    public static int drawable_7f080283 = 2131231363;
    public static int drawable_7f0802e2 = 2131231458;
    public static int drawable_7f08009a = 2131230874;
    public static int drawable_7f08010d = 2131230989;
    public static int drawable_7f080292 = 2131231378;
    public static int drawable_7f0802e3 = 2131231459;
    public static int drawable_7f08009b = 2131230875;
    public static int drawable_7f08013e = 2131231038;
    public static int drawable_7f080293 = 2131231379;
    public static int drawable_7f0802e4 = 2131231460;
    public static int drawable_7f08009c = 2131230876;
    public static int drawable_7f08013f = 2131231039;
    public static int drawable_7f080294 = 2131231380;
    public static int drawable_7f0802e5 = 2131231461;
    public static int drawable_7f08009d = 2131230877;
    public static int drawable_7f080140 = 2131231040;
    public static int drawable_7f080295 = 2131231381;
    public static int drawable_7f0802e6 = 2131231462;
    public static int drawable_7f08009e = 2131230878;
    public static int drawable_7f080141 = 2131231041;
    public static int drawable_7f080296 = 2131231382;
    public static int drawable_7f0802e7 = 2131231463;
    public static int drawable_7f0800ae = 2131230894;
    public static int drawable_7f080142 = 2131231042;
    public static int drawable_7f080297 = 2131231383;
    public static int drawable_7f0802e8 = 2131231464;
    public static int drawable_7f0800b0 = 2131230896;
    public static int drawable_7f080143 = 2131231043;
    public static int drawable_7f08029a = 2131231386;
    public static int drawable_7f0800b1 = 2131230897;
    public static int drawable_7f080144 = 2131231044;
    public static int drawable_7f08029b = 2131231387;
    public static int drawable_7f0800b2 = 2131230898;
    public static int drawable_7f080145 = 2131231045;
    public static int drawable_7f08029d = 2131231389;
    public static int drawable_7f0800b3 = 2131230899;
    public static int drawable_7f080146 = 2131231046;
    public static int drawable_7f08029e = 2131231390;
    public static int drawable_7f0800b4 = 2131230900;
    public static int drawable_7f080147 = 2131231047;
    public static int drawable_7f08029f = 2131231391;
    public static int drawable_7f0800b5 = 2131230901;
    public static int drawable_7f080148 = 2131231048;
    public static int drawable_7f0802a0 = 2131231392;
    public static int drawable_7f0800b6 = 2131230902;
    public static int drawable_7f080149 = 2131231049;
    public static int drawable_7f0802a1 = 2131231393;
    public static int drawable_7f0800b7 = 2131230903;
    public static int drawable_7f08014a = 2131231050;
    public static int drawable_7f0802a2 = 2131231394;
    public static int drawable_7f0800b8 = 2131230904;
    public static int drawable_7f080151 = 2131231057;
    public static int drawable_7f0802a3 = 2131231395;
    public static int drawable_7f0800b9 = 2131230905;
    public static int drawable_7f080152 = 2131231058;
    public static int drawable_7f0802a4 = 2131231396;
    public static int drawable_7f0800ba = 2131230906;
    public static int drawable_7f080153 = 2131231059;
    public static int drawable_7f0802a5 = 2131231397;
    public static int drawable_7f0800bb = 2131230907;
    public static int drawable_7f080154 = 2131231060;
    public static int drawable_7f0802a6 = 2131231398;
    public static int drawable_7f0800bc = 2131230908;
    public static int drawable_7f080155 = 2131231061;
    public static int drawable_7f0802a7 = 2131231399;
    public static int drawable_7f0800c5 = 2131230917;
    public static int drawable_7f080160 = 2131231072;
    public static int drawable_7f0802a8 = 2131231400;
    public static int drawable_7f0800c7 = 2131230919;
    public static int drawable_7f080161 = 2131231073;
    public static int drawable_7f0802a9 = 2131231401;
    public static int drawable_7f0800ca = 2131230922;
    public static int drawable_7f080162 = 2131231074;
    public static int drawable_7f0802aa = 2131231402;
    public static int drawable_7f0800cb = 2131230923;
    public static int drawable_7f080163 = 2131231075;
    public static int drawable_7f0802ab = 2131231403;
    public static int drawable_7f0800cd = 2131230925;
    public static int drawable_7f080164 = 2131231076;
    public static int drawable_7f0802ac = 2131231404;
    public static int drawable_7f0800ce = 2131230926;
    public static int drawable_7f080165 = 2131231077;
    public static int drawable_7f0802ad = 2131231405;
}
