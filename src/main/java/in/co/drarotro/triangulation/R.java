package in.co.drarotro.triangulation;

public final class R {
    public static final class array {
        public static final int facingEntries = 2131034114;
        public static final int facingValues = 2131034115;
        public static final int unitsEntries = 2131034112;
        public static final int unitsValues = 2131034113;
    }
    public static final class attr {
        public static final int bevelColor = 2130771970;
        public static final int bevelSize = 2130771969;
        public static final int cornerRadius = 2130771968;
    }
    public static final class color {
        public static final int Blue = 2131099650;
        public static final int Green = 2131099649;
        public static final int Red = 2131099648;
        public static final int bevel = 2131099651;
        public static final int black = 2131099654;
        public static final int grey = 2131099652;
        public static final int transparent = 2131099655;
        public static final int white = 2131099653;
    }
    public static final class dimen {
        public static final int layMarTop1 = 2131165185;
        public static final int layMarTop2 = 2131165186;
        public static final int lineLayMar = 2131165184;
    }
    public static final class drawable {
        public static final int blue = 2130837504;
        public static final int border = 2130837505;
        public static final int building = 2130837506;
        public static final int buildingdistance = 2130837507;
        public static final int buildingobserver1 = 2130837508;
        public static final int buildingobserver2 = 2130837509;
        public static final int buildingr1 = 2130837510;
        public static final int buildingr2 = 2130837511;
        public static final int buildingr3 = 2130837512;
        public static final int buildingr4 = 2130837513;
        public static final int buildingr5 = 2130837514;
        public static final int buildingwidth = 2130837515;
        public static final int c1g = 2130837516;
        public static final int c1w = 2130837517;
        public static final int c2g = 2130837518;
        public static final int c2w = 2130837519;
        public static final int c3g = 2130837520;
        public static final int c3w = 2130837521;
        public static final int c4g = 2130837522;
        public static final int c4w = 2130837523;
        public static final int c5g = 2130837524;
        public static final int c5w = 2130837525;
        public static final int c6g = 2130837526;
        public static final int c6w = 2130837527;
        public static final int c7g = 2130837528;
        public static final int c7w = 2130837529;
        public static final int c8g = 2130837530;
        public static final int c8w = 2130837531;
        public static final int c9g = 2130837532;
        public static final int c9w = 2130837533;
        public static final int camera = 2130837534;
        public static final int check = 2130837535;
        public static final int clear = 2130837536;
        public static final int clg = 2130837537;
        public static final int clw = 2130837538;
        public static final int crosshair = 2130837539;
        public static final int eiffel = 2130837540;
        public static final int eiffeldistance = 2130837541;
        public static final int eiffelheight = 2130837542;
        public static final int eiffelobserver1 = 2130837543;
        public static final int eiffelobserver2 = 2130837544;
        public static final int eiffelr1 = 2130837545;
        public static final int eiffelr2 = 2130837546;
        public static final int eiffelr3 = 2130837547;
        public static final int eiffeltarget = 2130837548;
        public static final int empty = 2130837549;
        public static final int ic_launcher = 2130837550;
        public static final int l1 = 2130837551;
        public static final int l2 = 2130837552;
        public static final int l3 = 2130837553;
        public static final int l4 = 2130837554;
        public static final int lock = 2130837555;
        public static final int mountain = 2130837556;
        public static final int mountainheight = 2130837557;
        public static final int mountainobserver1 = 2130837558;
        public static final int mountainobserver2 = 2130837559;
        public static final int mountainr1 = 2130837560;
        public static final int mountainr2 = 2130837561;
        public static final int mountainr3 = 2130837562;
        public static final int mountaintarget = 2130837563;
        public static final int next = 2130837564;
        public static final int pencil = 2130837565;
        public static final int previous = 2130837566;
        public static final int scenario1 = 2130837567;
        public static final int scenario1_annotated = 2130837568;
        public static final int scenario2 = 2130837569;
        public static final int scenario2_annotated = 2130837570;
        public static final int scenario3 = 2130837571;
        public static final int scenario3_annotated = 2130837572;
        public static final int scenario4 = 2130837573;
        public static final int scenario4_annotated = 2130837574;
        public static final int tree = 2130837575;
        public static final int treedistance = 2130837576;
        public static final int treeheight = 2130837577;
        public static final int treeobserver1 = 2130837578;
        public static final int treeobserver2 = 2130837579;
        public static final int treer1 = 2130837580;
        public static final int treetarget = 2130837581;
        public static final int triangulation = 2130837582;
        public static final int uncheck = 2130837583;
        public static final int zoomin = 2130837584;
        public static final int zoomout = 2130837585;
    }
    public static final class id {
        public static final int Building = 2131492948;
        public static final int BuildingDistance = 2131492949;
        public static final int BuildingObserver1 = 2131492951;
        public static final int BuildingObserver2 = 2131492952;
        public static final int BuildingR1 = 2131492953;
        public static final int BuildingR2 = 2131492954;
        public static final int BuildingR3 = 2131492955;
        public static final int BuildingR4 = 2131492956;
        public static final int BuildingR5 = 2131492957;
        public static final int BuildingWidth = 2131492950;
        public static final int Eiffel = 2131492939;
        public static final int EiffelDistance = 2131492940;
        public static final int EiffelHeight = 2131492941;
        public static final int EiffelObserver1 = 2131492942;
        public static final int EiffelObserver2 = 2131492943;
        public static final int EiffelR1 = 2131492944;
        public static final int EiffelR2 = 2131492945;
        public static final int EiffelR3 = 2131492946;
        public static final int EiffelTarget = 2131492947;
        public static final int Mountain = 2131492958;
        public static final int MountainHeight = 2131492959;
        public static final int MountainObserver1 = 2131492960;
        public static final int MountainObserver2 = 2131492961;
        public static final int MountainR1 = 2131492962;
        public static final int MountainR2 = 2131492963;
        public static final int MountainR3 = 2131492964;
        public static final int MountainTarget = 2131492965;
        public static final int Tree = 2131492932;
        public static final int TreeDistance = 2131492933;
        public static final int TreeHeight = 2131492934;
        public static final int TreeObserver1 = 2131492935;
        public static final int TreeObserver2 = 2131492936;
        public static final int TreeR1 = 2131492937;
        public static final int TreeTarget = 2131492938;
        public static final int a1r = 2131492888;
        public static final int a1t1 = 2131492891;
        public static final int a1t2 = 2131492917;
        public static final int a2o1 = 2131492901;
        public static final int a2r = 2131492895;
        public static final int a2t1 = 2131492898;
        public static final int a2t2 = 2131492919;
        public static final int action = 2131492925;
        public static final int allTerrain = 2131492967;
        public static final int b1 = 2131492886;
        public static final int b11 = 2131492889;
        public static final int b12 = 2131492915;
        public static final int b2 = 2131492893;
        public static final int b21 = 2131492896;
        public static final int b22 = 2131492899;
        public static final int b23 = 2131492920;
        public static final int b3 = 2131492903;
        public static final int b4 = 2131492908;
        public static final int camera_preview = 2131492910;
        public static final int crosshair = 2131492911;
        public static final int editSubSegment = 2131492926;
        public static final int gps = 2131492902;
        public static final int gpsid = 2131492904;
        public static final int gpsinstruct = 2131492927;
        public static final int gpsreview = 2131492905;
        public static final int i1r = 2131492887;
        public static final int i1t1 = 2131492890;
        public static final int i1t2 = 2131492916;
        public static final int i2o1 = 2131492900;
        public static final int i2r = 2131492894;
        public static final int i2t1 = 2131492897;
        public static final int i2t2 = 2131492918;
        public static final int instruction = 2131492924;
        public static final int instructionSegment = 2131492922;
        public static final int layout = 2131492921;
        public static final int lock = 2131492913;
        public static final int menu_settings = 2131492966;
        public static final int noneditSubSegment = 2131492923;
        public static final int o1 = 2131492885;
        public static final int o2 = 2131492892;
        public static final int planarHeightLayered = 2131492968;
        public static final int planarHeightRelative = 2131492969;
        public static final int planarWidthLayered = 2131492970;
        public static final int planarWidthRelative = 2131492971;
        public static final int progressSegment = 2131492931;
        public static final int r1 = 2131492907;
        public static final int refresh = 2131492906;
        public static final int result = 2131492909;
        public static final int resultSegment = 2131492929;
        public static final int resultbreak = 2131492930;
        public static final int scenario = 2131492884;
        public static final int scenario11 = 2131492864;
        public static final int scenario12 = 2131492865;
        public static final int scenario13 = 2131492866;
        public static final int scenario14 = 2131492867;
        public static final int scenario15 = 2131492868;
        public static final int scenario21 = 2131492869;
        public static final int scenario22 = 2131492870;
        public static final int scenario23 = 2131492871;
        public static final int scenario24 = 2131492872;
        public static final int scenario25 = 2131492873;
        public static final int scenario31 = 2131492874;
        public static final int scenario32 = 2131492875;
        public static final int scenario33 = 2131492876;
        public static final int scenario34 = 2131492877;
        public static final int scenario35 = 2131492878;
        public static final int scenario41 = 2131492879;
        public static final int scenario42 = 2131492880;
        public static final int scenario43 = 2131492881;
        public static final int scenario44 = 2131492882;
        public static final int scenario45 = 2131492883;
        public static final int simpleLayered = 2131492972;
        public static final int simpleRelative = 2131492973;
        public static final int spacer = 2131492928;
        public static final int zoomin = 2131492914;
        public static final int zoomout = 2131492912;
    }
    public static final class integer {
        public static final int bevelColor = 2131230721;
        public static final int bevelSize = 2131230722;
        public static final int cornerRadius = 2131230720;
    }
    public static final class layout {
        public static final int activity_main = 2130903040;
        public static final int gpsterrain_relative = 2130903041;
        public static final int lock = 2130903042;
        public static final int planarheight_relative = 2130903043;
        public static final int planarwidth_relative = 2130903044;
        public static final int simple_layered = 2130903045;
        public static final int simple_relative = 2130903046;
    }
    public static final class menu {
        public static final int activity_main1 = 2131427328;
        public static final int activity_planar_width_layered = 2131427329;
        public static final int settings = 2131427330;
        public static final int simple_layered1 = 2131427331;
    }
    public static final class string {
        public static final int app_name = 2131361792;
        public static final int appprefs = 2131361815;
        public static final int cameraLock = 2131361798;
        public static final int facing = 2131361818;
        public static final int facingdesc = 2131361819;
        public static final int gps = 2131361813;
        public static final int gpsTerrain = 2131361797;
        public static final int gpsreview = 2131361811;
        public static final int height = 2131361816;
        public static final int heightdesc = 2131361817;
        public static final int hello_world = 2131361826;
        public static final int i1 = 2131361802;
        public static final int i1r = 2131361803;
        public static final int i1t1 = 2131361804;
        public static final int i1t2 = 2131361805;
        public static final int i2 = 2131361806;
        public static final int i2o1 = 2131361810;
        public static final int i2r = 2131361807;
        public static final int i2t1 = 2131361808;
        public static final int i2t2 = 2131361809;
        public static final int main = 2131361793;
        public static final int menu_settings = 2131361800;
        public static final int planarHeight = 2131361795;
        public static final int planarHeightRelative = 2131361830;
        public static final int planarWidth = 2131361796;
        public static final int planarWidthRelative = 2131361831;
        public static final int result = 2131361812;
        public static final int scenario1_desc = 2131361822;
        public static final int scenario2_desc = 2131361823;
        public static final int scenario3_desc = 2131361824;
        public static final int scenario4_desc = 2131361825;
        public static final int settings = 2131361799;
        public static final int simple = 2131361794;
        public static final int simpleRelative = 2131361832;
        public static final int title_activity_main1 = 2131361828;
        public static final int title_activity_planar_height_layered = 2131361827;
        public static final int title_activity_planar_width_layered = 2131361829;
        public static final int title_activity_simple = 2131361801;
        public static final int unit = 2131361820;
        public static final int unitdesc = 2131361821;
        public static final int userprefs = 2131361814;
    }
    public static final class style {
        public static final int AppBaseTheme = 2131296268;
        public static final int AppTheme = 2131296269;
        public static final int DialogTheme = 2131296270;
        public static final int border_1 = 2131296258;
        public static final int border_2 = 2131296259;
        public static final int button = 2131296260;
        public static final int edit_text = 2131296265;
        public static final int header_1 = 2131296262;
        public static final int header_2 = 2131296263;
        public static final int image_button = 2131296264;
        public static final int instruction_text = 2131296266;
        public static final int orientation = 2131296256;
        public static final int portrait = 2131296261;
        public static final int scenario = 2131296257;
        public static final int scenario_image = 2131296267;
        public static final int text = 2131296271;
    }
    public static final class styleable {
        public static final int RoundedCornerImageView_bevelColor = 2;
        public static final int RoundedCornerImageView_bevelSize = 1;
        public static final int RoundedCornerImageView_cornerRadius = 0;
        public static final int[] RoundedCornerImageView = {
            0x7f010000, 0x7f010001, 0x7f010002
        };
    }
    public static final class xml {
        public static final int app_preferences = 2130968576;
    }
}
