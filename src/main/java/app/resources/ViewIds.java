/*
 * Publishes view ids as public static int fields that other classes read by name. The first block
 * assigns integer literals; the second copies R.id members when the class is initialized. Both
 * blocks are assigned top to bottom the first time any field is read. No field is final or
 * volatile, so these are shared mutable values: one assignment changes what every reader in the
 * process sees.
 */
package app.resources;

import com.fenvaro.equalizer17.R;

/**
 * Abstract, so it cannot be instantiated directly; it serves only as a namespace for the static
 * fields below, read as ViewIds.name.
 */
public abstract class ViewIds
{
    /**
     * Literal ids are used as written and are independent of R: if R.id holds different numbers,
     * id_7f0901c0 still reads 2131296704. The fields are not sorted by value, so code must not
     * assume that neighboring fields hold neighboring ids.
     */
    public static int id_7f0901c0 = 2131296704;
    public static int id_7f0903cd = 2131297229;
    public static int id_7f0901c2 = 2131296706;
    public static int id_7f0903ce = 2131297230;
    public static int id_7f0901c3 = 2131296707;
    public static int id_7f0903d3 = 2131297235;
    public static int id_7f0901c4 = 2131296708;
    public static int id_7f0903d4 = 2131297236;
    public static int id_7f0901c5 = 2131296709;
    public static int id_7f0903d5 = 2131297237;
    public static int id_7f0901cf = 2131296719;
    public static int id_7f0903e1 = 2131297249;
    public static int id_7f0901d0 = 2131296720;
    public static int id_7f0903e4 = 2131297252;
    public static int id_7f0901d1 = 2131296721;
    public static int id_7f0903e6 = 2131297254;
    public static int id_7f0901d3 = 2131296723;
    public static int id_7f0903ec = 2131297260;
    public static int id_7f0901d5 = 2131296725;
    public static int id_7f0903ed = 2131297261;
    public static int id_7f0901dd = 2131296733;
    public static int id_7f0903f5 = 2131297269;
    public static int id_7f0901df = 2131296735;
    public static int id_7f0903f7 = 2131297271;
    public static int id_7f0901e0 = 2131296736;
    public static int id_7f0903f8 = 2131297272;
    /**
     * Because each is a static field rather than a constant, a read compiles to a field access, so
     * a reassignment made elsewhere takes effect at the next read in every class.
     */
    public static int id_7f0901e5 = 2131296741;
    public static int id_7f0903fb = 2131297275;
    public static int id_7f0901e6 = 2131296742;
    public static int id_7f0903fd = 2131297277;
    public static int id_7f0901e7 = 2131296743;
    public static int id_7f0903fe = 2131297278;
    public static int id_7f0901e8 = 2131296744;
    public static int id_7f0903ff = 2131297279;
    public static int id_7f0901e9 = 2131296745;
    public static int id_7f090408 = 2131297288;
    public static int id_7f0901ec = 2131296748;
    public static int id_7f09040d = 2131297293;
    public static int id_7f0901ed = 2131296749;
    public static int id_7f090410 = 2131297296;
    public static int id_7f0901ee = 2131296750;
    public static int id_7f090416 = 2131297302;
    public static int id_7f090225 = 2131296805;
    public static int id_7f090417 = 2131297303;
    public static int id_7f090226 = 2131296806;
    public static int id_7f090418 = 2131297304;
    public static int id_7f09022a = 2131296810;
    public static int id_7f090419 = 2131297305;
    public static int id_7f09022f = 2131296815;
    public static int id_7f09042a = 2131297322;
    public static int id_7f090274 = 2131296884;
    public static int id_7f09042b = 2131297323;
    /**
     * None of these can be used as a switch case label, since case labels need constant
     * expressions; matching a view id against them takes an if/else chain or a lookup built at run
     * time.
     */
    public static int id_7f090080 = 2131296384;
    public static int id_7f090275 = 2131296885;
    public static int id_7f09042f = 2131297327;
    public static int id_7f090084 = 2131296388;
    public static int id_7f09027b = 2131296891;
    public static int id_7f090432 = 2131297330;
    public static int id_7f090085 = 2131296389;
    public static int id_7f09027c = 2131296892;
    public static int id_7f090438 = 2131297336;
    public static int id_7f090087 = 2131296391;
    public static int id_7f09027d = 2131296893;
    public static int id_7f09043b = 2131297339;
    public static int id_7f090093 = 2131296403;
    public static int id_7f09027e = 2131296894;
    public static int id_7f09044a = 2131297354;
    public static int id_7f090094 = 2131296404;
    public static int id_7f09027f = 2131296895;
    public static int id_7f09044b = 2131297355;
    public static int id_7f090095 = 2131296405;
    public static int id_7f090280 = 2131296896;
    public static int id_7f090096 = 2131296406;
    public static int id_7f090281 = 2131296897;
    public static int id_7f090097 = 2131296407;
    public static int id_7f090282 = 2131296898;
    /**
     * Reads and writes of these fields are not synchronized, so a value assigned on one thread is
     * guaranteed visible to another thread only after a happens-before edge, such as both threads
     * using the same lock.
     */
    public static int id_7f090098 = 2131296408;
    public static int id_7f090283 = 2131296899;
    public static int id_7f090099 = 2131296409;
    public static int id_7f090284 = 2131296900;
    public static int id_7f09009d = 2131296413;
    public static int id_7f0902b4 = 2131296948;
    public static int id_7f0900b0 = 2131296432;
    public static int id_7f0902cf = 2131296975;
    public static int id_7f090103 = 2131296515;
    public static int id_7f0902dd = 2131296989;
    public static int id_7f09010c = 2131296524;
    public static int id_7f0902e7 = 2131296999;
    public static int id_7f090115 = 2131296533;
    public static int id_7f0902e8 = 2131297000;
    public static int id_7f090128 = 2131296552;
    public static int id_7f0902e9 = 2131297001;
    public static int id_7f09012a = 2131296554;
    public static int id_7f090328 = 2131297064;
    public static int id_7f09012c = 2131296556;
    public static int id_7f09032d = 2131297069;
    /**
     * A first read such as ViewIds.id_7f090142 initializes the whole class, so every R-backed
     * field below is assigned at that moment too, not only the one that was read.
     */
    public static int id_7f090142 = 2131296578;
    public static int id_7f09034b = 2131297099;
    public static int id_7f090145 = 2131296581;
    public static int id_7f09034d = 2131297101;
    public static int id_7f090158 = 2131296600;
    public static int id_7f0903ab = 2131297195;
    public static int id_7f09017c = 2131296636;
    public static int id_7f0903ac = 2131297196;
    public static int id_7f0901bd = 2131296701;
    public static int id_7f0903b5 = 2131297205;
    public static int id_7f0901be = 2131296702;
    public static int id_7f0903cb = 2131297227;
    public static int id_7f0901bf = 2131296703;
    public static int id_7f0903cc = 2131297228;

    /**
     * Each field here holds the value of the R.id member it names, copied once during class
     * initialization; later reads return that copy unless some code assigns the field.
     */
    public static int accentImage = R.id.accentImage;
    public static int adContainer = R.id.adContainer;
    public static int applyButton = R.id.applyButton;
    public static int arrowIcon = R.id.arrowIcon;
    public static int backButton = R.id.backButton;
    public static int bandList = R.id.bandList;
    public static int bassSeekbar = R.id.bassSeekbar;
    public static int boostLabel = R.id.boostLabel;
    public static int boostSeekbar = R.id.boostSeekbar;
    public static int boostValueText = R.id.boostValueText;
    public static int cancelButton = R.id.cancelButton;
    public static int checkBox = R.id.checkBox;
    public static int close = R.id.close;
    public static int collapsedLayout = R.id.collapsedLayout;
    public static int contentLayout = R.id.contentLayout;
    public static int customIndicator = R.id.customIndicator;
    public static int deleteButton = R.id.deleteButton;
    public static int dialogRoot = R.id.dialogRoot;
    public static int dialogTitle = R.id.dialogTitle;
    public static int drawerLayout = R.id.drawerLayout;
    public static int eqSwitchIcon = R.id.eqSwitchIcon;
    public static int fragmentContainer = R.id.fragmentContainer;
    public static int giftBadge = R.id.giftBadge;
    public static int giftCount = R.id.giftCount;
    public static int header = R.id.header;
    public static int headerIcon = R.id.headerIcon;
    public static int headerImage = R.id.headerImage;
    public static int headerTitle = R.id.headerTitle;
    public static int label = R.id.label;
    public static int level = R.id.level;
    /**
     * level0Button through level200Button, with matching Icon and Label fields for 60, 100, 150
     * and 200 but not for 0 or 30, are separate ids; nothing here links them, so code that treats
     * them as a set must list them itself.
     */
    public static int level0Button = R.id.level0Button;
    public static int level100Button = R.id.level100Button;
    public static int level100Icon = R.id.level100Icon;
    public static int level100Label = R.id.level100Label;
    public static int level150Button = R.id.level150Button;
    public static int level150Icon = R.id.level150Icon;
    public static int level150Label = R.id.level150Label;
    public static int level200Button = R.id.level200Button;
    public static int level200Icon = R.id.level200Icon;
    public static int level200Label = R.id.level200Label;
    public static int level30Button = R.id.level30Button;
    public static int level60Button = R.id.level60Button;
    public static int level60Icon = R.id.level60Icon;
    public static int level60Label = R.id.level60Label;
    /**
     * These four levelButton fields are distinct from the levelNNButton fields above, each read
     * from its own R.id member, so the two sets can hold different values.
     */
    public static int levelButton100 = R.id.levelButton100;
    public static int levelButton30 = R.id.levelButton30;
    public static int levelButton60 = R.id.levelButton60;
    public static int levelButton90 = R.id.levelButton90;
    public static int levelText = R.id.levelText;
    public static int mainSeekbar = R.id.mainSeekbar;
    public static int marqueeView = R.id.marqueeView;
    public static int menuButton = R.id.menuButton;
    public static int menuFeedback = R.id.menuFeedback;
    public static int menuGift = R.id.menuGift;
    public static int menuMarquee = R.id.menuMarquee;
    public static int menuPrivacy = R.id.menuPrivacy;
    public static int menuRate = R.id.menuRate;
    public static int menuService = R.id.menuService;
    public static int menuShare = R.id.menuShare;
    public static int menuVersion = R.id.menuVersion;
    public static int menuVibration = R.id.menuVibration;
    public static int nameInput = R.id.nameInput;
    public static int navigationView = R.id.navigationView;
    public static int next = R.id.next;
    public static int percentText = R.id.percentText;
    public static int presetList = R.id.presetList;
    public static int presetText = R.id.presetText;
    /**
     * preset_1 to preset_4 each pair with preset_icon_N and preset_text_N of the same number,
     * giving four triples; the numbering exists only in the names, so indexing them needs an array
     * the caller builds.
     */
    public static int preset_1 = R.id.preset_1;
    public static int preset_2 = R.id.preset_2;
    public static int preset_3 = R.id.preset_3;
    public static int preset_4 = R.id.preset_4;
    public static int preset_icon_1 = R.id.preset_icon_1;
    public static int preset_icon_2 = R.id.preset_icon_2;
    public static int preset_icon_3 = R.id.preset_icon_3;
    public static int preset_icon_4 = R.id.preset_icon_4;
    public static int preset_text_1 = R.id.preset_text_1;
    public static int preset_text_2 = R.id.preset_text_2;
    public static int preset_text_3 = R.id.preset_text_3;
    public static int preset_text_4 = R.id.preset_text_4;
    public static int prev = R.id.prev;
    public static int primaryBezier = R.id.primaryBezier;
    public static int promoContainer = R.id.promoContainer;
    public static int rootLayout = R.id.rootLayout;
    public static int saveButton = R.id.saveButton;
    public static int secondaryBezier = R.id.secondaryBezier;
    public static int smallMarquee = R.id.smallMarquee;
    public static int subtitleText = R.id.subtitleText;
    public static int summary = R.id.summary;
    public static int themeButton = R.id.themeButton;
    public static int themePager = R.id.themePager;
    public static int title = R.id.title;
    public static int titleContainer = R.id.titleContainer;
    public static int titleText = R.id.titleText;
    public static int toggleHeader = R.id.toggleHeader;
    public static int tvNext = R.id.tvNext;
    public static int type = R.id.type;
    public static int valueText = R.id.valueText;
    public static int versionText = R.id.versionText;
    /**
     * The fields from here on no longer follow the alphabetical order kept above, so an id has to
     * be found by name rather than by its expected position.
     */
    public static int trackArtist = R.id.trackArtist;
    public static int albumArt = R.id.albumArt;
    public static int trackTitle = R.id.trackTitle;
    public static int nextButton = R.id.nextButton;
    public static int emptyText = R.id.emptyText;
    public static int playButton = R.id.playButton;
    public static int previousButton = R.id.previousButton;
    public static int musicContainer = R.id.musicContainer;
    public static int bassContainer = R.id.bassContainer;
    public static int backgroundView = R.id.backgroundView;
    public static int virtualizerContainer = R.id.virtualizerContainer;
    public static int boosterContainer = R.id.boosterContainer;
    public static int visualizer = R.id.visualizer;
    /**
     * The virtualizerNNButton fields share the 30, 60, 90 and 100 steps of the levelButtonNN
     * fields by name only; each reads a different R.id member, so the two groups can hold
     * different ids.
     */
    public static int virtualizer100Button = R.id.virtualizer100Button;
    public static int virtualizer30Button = R.id.virtualizer30Button;
    public static int virtualizer60Button = R.id.virtualizer60Button;
    public static int virtualizer90Button = R.id.virtualizer90Button;
    public static int musicRoot = R.id.musicRoot;
    public static int equalizerContainer = R.id.equalizerContainer;
    public static int levelSeekbar = R.id.levelSeekbar;
    public static int displaySeekbar = R.id.displaySeekbar;
    public static int widgetImage = R.id.widgetImage;
    public static int widgetRoot = R.id.widgetRoot;
    public static int rowName = R.id.rowName;
    public static int bandSeekbar = R.id.bandSeekbar;
    public static int bandLabel = R.id.bandLabel;
    public static int presetName = R.id.presetName;
    public static int presetEdit = R.id.presetEdit;
    public static int presetDrag = R.id.presetDrag;
    /**
     * Last field; a field added after it also reads its R.id member during class initialization,
     * after all fields above it, since static initializers run in textual order.
     */
    public static int privacyLink = R.id.privacyLink;
}
