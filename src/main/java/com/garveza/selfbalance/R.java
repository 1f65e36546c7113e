package com.garveza.selfbalance;

public final class R {
    public static final class attr {
        /** 是否自动拉伸
         */
        public static final int autoScaleEnable=0x7f010002;
        /** 自动拉伸依据
         */
        public static final int autoScaleType=0x7f010004;
        /** 背景颜色
         */
        public static final int bgColor=0x7f01002a;
        public static final int bigSliceCount=0x7f01001b;
        /** 圆心半径
         */
        public static final int circleRadius=0x7f010024;
        /** 圆弧颜色
         */
        public static final int arcColor=0x7f01001d;
        /** 表头文字大小
         */
        public static final int headerTextSize=0x7f010021;
        /** 刻度文字大小
         */
        public static final int measureTextSize=0x7f01001e;
        /** 表头半径
         */
        public static final int headerRadius=0x7f010022;
        /** 表头标题
         */
        public static final int headerTitle=0x7f010020;
        public static final int layout_heightPercent=0x7f010006;
        public static final int layout_marginBottomPercent=0x7f01000b;
        public static final int layout_marginEndPercent=0x7f01000d;
        public static final int layout_marginLeftPercent=0x7f010008;
        public static final int layout_marginPercent=0x7f010007;
        public static final int layout_marginRightPercent=0x7f01000a;
        public static final int layout_marginStartPercent=0x7f01000c;
        public static final int layout_marginTopPercent=0x7f010009;
        public static final int layout_maxHeightPercent=0x7f010010;
        public static final int layout_maxWidthPercent=0x7f01000f;
        public static final int layout_minHeightPercent=0x7f010012;
        public static final int layout_minWidthPercent=0x7f010011;
        public static final int layout_paddingBottomPercent=0x7f010015;
        public static final int layout_paddingLeftPercent=0x7f010016;
        public static final int layout_paddingPercent=0x7f010013;
        public static final int layout_paddingRightPercent=0x7f010017;
        public static final int layout_paddingTopPercent=0x7f010014;
        public static final int layout_textSizePercent=0x7f01000e;
        public static final int layout_widthPercent=0x7f010005;
        public static final int designHeight=0x7f010001;
        public static final int designWidth=0x7f010000;
        /** 默认仪表盘半径
         */
        public static final int radius=0x7f010018;
        /** 最大刻度值
         */
        public static final int maxValue=0x7f010026;
        /** 表盘实时值
         */
        public static final int realTimeValue=0x7f010027;
        /** 是否预拉伸
         */
        public static final int preScaling=0x7f010003;
        /** 指针圆心半径
         */
        public static final int pointerRadius=0x7f010023;
        public static final int stripeWidth=0x7f010028;
        public static final int stripeMode=0x7f010029;
        /** 一个大池需要绘制的小池个数
         */
        public static final int sliceCountInOneBigSlice=0x7f01001c;
        /** 起始角度
         */
        public static final int startAngle=0x7f010019;
        public static final int sweepAngle=0x7f01001a;
        /** 文字颜色
         */
        public static final int textColor=0x7f01001f;
        /** 最小刻度值
         */
        public static final int minValue=0x7f010025;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    }
    public static final class drawable {
        public static final int back=0x7f020000;
        public static final int background=0x7f020001;
        public static final int background1=0x7f020002;
        public static final int background2=0x7f020003;
        public static final int background3=0x7f020004;
        public static final int background4=0x7f020005;
        public static final int background5=0x7f020006;
        public static final int background6=0x7f020007;
        public static final int background7=0x7f020008;
        public static final int balancebarselected=0x7f020009;
        public static final int balancebarunselected=0x7f02000a;
        public static final int battery0=0x7f02000b;
        public static final int battery1=0x7f02000c;
        public static final int battery10=0x7f02000d;
        public static final int battery11=0x7f02000e;
        public static final int battery2=0x7f02000f;
        public static final int battery3=0x7f020010;
        public static final int battery4=0x7f020011;
        public static final int battery5=0x7f020012;
        public static final int bluetooth1=0x7f020013;
        public static final int bluetooth2=0x7f020014;
        public static final int bluth=0x7f020015;
        public static final int buttonbg1=0x7f020016;
        public static final int buttonbg2=0x7f020017;
        public static final int car=0x7f020018;
        public static final int car1=0x7f020019;
        public static final int children1=0x7f02001a;
        public static final int children2=0x7f02001b;
        public static final int developer=0x7f02001c;
        public static final int gyroologo=0x7f02001d;
        public static final int ic_launcher=0x7f02001e;
        public static final int leftsideplate=0x7f02001f;
        public static final int leftsideplate1=0x7f020020;
        public static final int leftwheel=0x7f020021;
        public static final int leftwheel1=0x7f020022;
        public static final int light=0x7f020023;
        public static final int line=0x7f020024;
        public static final int line1=0x7f020025;
        public static final int loginbg=0x7f020026;
        public static final int loginbutton=0x7f020027;
        public static final int loginhelp=0x7f020028;
        public static final int logo_image=0x7f020029;
        public static final int motherboard=0x7f02002a;
        public static final int motherboard1=0x7f02002b;
        public static final int myrialogo=0x7f02002c;
        public static final int piccolor=0x7f02002d;
        public static final int piccolorbutton1=0x7f02002e;
        public static final int piccolorbutton2=0x7f02002f;
        public static final int progress_progressd=0x7f020030;
        public static final int progressbar_color=0x7f020031;
        public static final int progressbarbk=0x7f020032;
        public static final int rightsideplate=0x7f020033;
        public static final int rightsideplate1=0x7f020034;
        public static final int rightwheel=0x7f020035;
        public static final int rightwheel1=0x7f020036;
        public static final int setting=0x7f020037;
        public static final int setting_confirm_btn_shape=0x7f020038;
        public static final int settingbk=0x7f020039;
        public static final int settinginfoselected=0x7f02003a;
        public static final int settinginfounselected=0x7f02003b;
        public static final int shut=0x7f02003c;
        public static final int square=0x7f02003d;
        public static final int switch1=0x7f02003e;
        public static final int switch2=0x7f02003f;
        public static final int switch2off=0x7f020040;
        public static final int switch2on=0x7f020041;
        public static final int switch3=0x7f020042;
        public static final int switch4=0x7f020043;
        public static final int switch5=0x7f020044;
        public static final int switchbg=0x7f020045;
        public static final int tab_bg=0x7f020046;
        public static final int vediovmageselected=0x7f020047;
        public static final int vediovmageunselected=0x7f020048;
        public static final int welldone=0x7f020049;
        public static final int welldonelogo=0x7f02004a;
    }
    public static final class id {
        public static final int BalanceCarImage=0x7f090005;
        public static final int BalanceCarLayout=0x7f090004;
        public static final int BalanceCarText=0x7f090006;
        public static final int Battery10=0x7f090037;
        public static final int BatteryCarImage=0x7f090013;
        public static final int Bluetooth1=0x7f090074;
        public static final int BluetoothButtonBack=0x7f090019;
        public static final int ButtonAwait=0x7f09006e;
        public static final int ButtonBalance=0x7f09005d;
        public static final int ButtonBluetooth1=0x7f090024;
        public static final int ButtonBluetooth2=0x7f090025;
        public static final int ButtonBluetooth3=0x7f090026;
        public static final int ButtonBluetoothScan=0x7f090023;
        public static final int ButtonChildren=0x7f090060;
        public static final int ButtonClearAlarm=0x7f090054;
        public static final int ButtonLimiting2=0x7f090065;
        public static final int ButtonModel1=0x7f09001b;
        public static final int ButtonModel2=0x7f09001c;
        public static final int ButtonModel3=0x7f09001d;
        public static final int ButtonModel4=0x7f09001e;
        public static final int ButtonModel5=0x7f09001f;
        public static final int ButtonModel6=0x7f090020;
        public static final int ButtonModel7=0x7f090021;
        public static final int ButtonModel8=0x7f090022;
        public static final int ButtonShutdown=0x7f09006b;
        public static final int Car=0x7f09003d;
        public static final int ChiedrenImage=0x7f090014;
        public static final int DeveloperButton=0x7f09005a;
        public static final int DeveloperButtonBack=0x7f090028;
        public static final int DeveloperImaage=0x7f09002a;
        public static final int FaultAnalyse=0x7f090071;
        public static final int FaultAnalyseButtonBack=0x7f090034;
        public static final int LeftSidePlate=0x7f09003b;
        public static final int LeftWheel=0x7f090035;
        public static final int LightButtonBack=0x7f090047;
        public static final int LightImaage=0x7f090049;
        public static final int Line1=0x7f090040;
        public static final int Line2=0x7f090044;
        public static final int LingButton=0x7f090057;
        public static final int Logo=0x7f09000f;
        public static final int MotherBoard=0x7f090042;
        public static final int RightSidePlate=0x7f09003e;
        public static final int RightWheel=0x7f090039;
        public static final int SettingButtonBack=0x7f090059;
        public static final int SettingImage=0x7f09005c;
        public static final int SettingInfoImage=0x7f09000b;
        public static final int SettingInfoLayout=0x7f09000a;
        public static final int SettingInfoText=0x7f09000c;
        public static final int ShutButtonBack=0x7f090068;
        public static final int ShutImage=0x7f09006a;
        public static final int Text8KM=0x7f090011;
        public static final int TextAlarm1=0x7f090051;
        public static final int TextAlarm2=0x7f090052;
        public static final int TextAlarm3=0x7f090053;
        public static final int TextAwaitOff=0x7f09006f;
        public static final int TextAwaitOn=0x7f090070;
        public static final int TextBalanceOff=0x7f09005e;
        public static final int TextBalanceOn=0x7f09005f;
        public static final int TextBattery10=0x7f090038;
        public static final int TextBluetooth1=0x7f09001a;
        public static final int TextChildrenOff=0x7f090061;
        public static final int TextChildrenOn=0x7f090062;
        public static final int TextColor1=0x7f09004b;
        public static final int TextColor2=0x7f09004c;
        public static final int TextDevelop1=0x7f09002b;
        public static final int TextDevelop2=0x7f09002c;
        public static final int TextDevelop3=0x7f09002d;
        public static final int TextDevelop4=0x7f09002e;
        public static final int TextDevelop5=0x7f09002f;
        public static final int TextDevelop6=0x7f090030;
        public static final int TextDevelop7=0x7f090031;
        public static final int TextDevelop8=0x7f090032;
        public static final int TextDevelop9=0x7f090033;
        public static final int TextDeveloper10=0x7f090029;
        public static final int TextFaultAnalyse=0x7f090046;
        public static final int TextLeftSidePlate=0x7f09003c;
        public static final int TextLeftWheel=0x7f090036;
        public static final int TextLight1=0x7f090048;
        public static final int TextLimiting1=0x7f090064;
        public static final int TextLine1=0x7f090041;
        public static final int TextLine2=0x7f090045;
        public static final int TextMileage=0x7f090012;
        public static final int TextMotherBoard=0x7f090043;
        public static final int TextRightSidePlate=0x7f09003f;
        public static final int TextRightWheel=0x7f09003a;
        public static final int TextSetInfo=0x7f090055;
        public static final int TextSetting=0x7f09005b;
        public static final int TextShut1=0x7f090069;
        public static final int TextShutOff=0x7f09006c;
        public static final int TextShutOn=0x7f09006d;
        public static final int TextVedio=0x7f090075;
        public static final int VedioImage=0x7f090008;
        public static final int VedioLayout=0x7f090007;
        public static final int VedioText=0x7f090009;
        public static final int Version=0x7f090056;
        public static final int action_settings=0x7f090076;
        public static final int button_bluetooth=0x7f09000e;
        public static final int button_light=0x7f090016;
        public static final int button_setting=0x7f090017;
        public static final int button_shut=0x7f090015;
        public static final int colorDisk=0x7f09004a;
        public static final int compass_img=0x7f090073;
        public static final int content=0x7f090003;
        public static final int contentSetting=0x7f090066;
        public static final int contentShut=0x7f090072;
        public static final int contentcar=0x7f090018;
        public static final int coordinate=0x7f090027;
        public static final int dashboard_view=0x7f090010;
        public static final int data_value=0x7f09004f;
        public static final int drawerLayout=0x7f09000d;
        public static final int drawerLayout1=0x7f090058;
        public static final int drawerLayout2=0x7f090067;
        public static final int inner=0x7f090000;
        public static final int mySeekBar=0x7f090063;
        public static final int mySeekBarLight=0x7f09004d;
        public static final int mybutton=0x7f090050;
        public static final int normal=0x7f090001;
        public static final int outer=0x7f090002;
        public static final int svResult=0x7f09004e;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int balancecar=0x7f030001;
        public static final int bluetooth=0x7f030002;
        public static final int coordinate=0x7f030003;
        public static final int developer=0x7f030004;
        public static final int faultanalyse=0x7f030005;
        public static final int light=0x7f030006;
        public static final int menusetting=0x7f030007;
        public static final int notification_layout=0x7f030008;
        public static final int setinfo=0x7f030009;
        public static final int setting=0x7f03000a;
        public static final int shut=0x7f03000b;
        public static final int titlebar=0x7f03000c;
        public static final int vedio=0x7f03000d;
    }
    public static final class menu {
        public static final int main=0x7f080000;
    }
    public static final class raw {
        public static final int battery=0x7f040000;
        public static final int children=0x7f040001;
        public static final int msg=0x7f040002;
        public static final int poweron=0x7f040003;
    }
    public static final class string {
        public static final int AlarmInfo=0x7f060039;
        public static final int AlarmInfo1=0x7f06003a;
        public static final int BalanceCarText=0x7f060027;
        public static final int BatteryTem=0x7f060045;
        public static final int BleHaveConnect=0x7f06003d;
        public static final int BleNotConnect=0x7f06003b;
        public static final int BleNotConnect1=0x7f06003c;
        public static final int BluetoothNum=0x7f060050;
        public static final int ButtonBluetooth1=0x7f06001f;
        public static final int ButtonBluetooth2=0x7f060020;
        public static final int ButtonBluetooth3=0x7f060021;
        public static final int ButtonClearAlarm=0x7f060025;
        public static final int ButtonLimiting2=0x7f060013;
        public static final int ButtonModel1=0x7f06001e;
        public static final int CPUTem=0x7f060046;
        public static final int ConnectUs=0x7f060037;
        public static final int Connectting=0x7f060052;
        public static final int Current=0x7f060042;
        public static final int DeviceName1=0x7f060056;
        public static final int DeviceName2=0x7f060057;
        public static final int DeviceName3=0x7f060058;
        public static final int DeviceName4=0x7f060059;
        public static final int DeviceName5=0x7f06005a;
        public static final int DeviceName6=0x7f06005b;
        public static final int DeviceName7=0x7f06005c;
        public static final int DeviceName8=0x7f06005d;
        public static final int DiscoverVersion=0x7f06004a;
        public static final int FaultAnalyse=0x7f06000b;
        public static final int FaultAnalyseError1=0x7f06002b;
        public static final int FaultAnalyseError2=0x7f06002c;
        public static final int FaultAnalyseError3=0x7f06002d;
        public static final int FaultAnalyseError4=0x7f06002e;
        public static final int FaultAnalyseError5=0x7f06002f;
        public static final int FaultAnalyseError6=0x7f060030;
        public static final int FaultAnalyseError7=0x7f060031;
        public static final int FaultAnalyseError8=0x7f060032;
        public static final int FaultInfo=0x7f060047;
        public static final int Gyroscope=0x7f060048;
        public static final int Mileage=0x7f060044;
        public static final int Model=0x7f06003f;
        public static final int MotorTemperatureL=0x7f06004e;
        public static final int MotorTemperatureR=0x7f06004f;
        public static final int NotAllowChange=0x7f06003e;
        public static final int Ok=0x7f060060;
        public static final int Power=0x7f060043;
        public static final int SaveOK=0x7f060053;
        public static final int Scaning=0x7f060051;
        public static final int SetOK=0x7f060054;
        public static final int SetSuccess=0x7f060049;
        public static final int SettingInfoText=0x7f060029;
        public static final int Shutting=0x7f060055;
        public static final int SpeedNotAllowChange=0x7f060040;
        public static final int TextAlarm1=0x7f060022;
        public static final int TextAlarm2=0x7f060023;
        public static final int TextAlarm3=0x7f060024;
        public static final int TextAwaitOff=0x7f060009;
        public static final int TextAwaitOn=0x7f06000a;
        public static final int TextBalanceOff=0x7f06000f;
        public static final int TextBalanceOn=0x7f060010;
        public static final int TextBluetooth1=0x7f06001d;
        public static final int TextChildrenOff=0x7f060011;
        public static final int TextChildrenOn=0x7f060012;
        public static final int TextColor2=0x7f06000d;
        public static final int TextDevelop1=0x7f060015;
        public static final int TextDevelop2=0x7f060016;
        public static final int TextDevelop3=0x7f060017;
        public static final int TextDevelop4=0x7f060018;
        public static final int TextDevelop5=0x7f060019;
        public static final int TextDevelop6=0x7f06001a;
        public static final int TextDevelop7=0x7f06001b;
        public static final int TextDevelop8=0x7f06001c;
        public static final int TextDeveloper10=0x7f060014;
        public static final int TextFaultAnalyse=0x7f06002a;
        public static final int TextLight1=0x7f06000c;
        public static final int TextMileage=0x7f060005;
        public static final int TextSetInfo=0x7f060033;
        public static final int TextSetInfo1=0x7f060034;
        public static final int TextSetInfo2=0x7f060035;
        public static final int TextSetting=0x7f06000e;
        public static final int TextShut1=0x7f060006;
        public static final int TextShutOff=0x7f060007;
        public static final int TextShutOn=0x7f060008;
        public static final int TextVedio=0x7f060026;
        public static final int UpGradeLater=0x7f06004c;
        public static final int UpdateImmedia=0x7f06004d;
        public static final int VedioText=0x7f060028;
        public static final int VersionMessage=0x7f06004b;
        public static final int Voltage=0x7f060041;
        public static final int action_settings=0x7f060004;
        public static final int app_name=0x7f060000;
        public static final int app_name1=0x7f060001;
        public static final int app_name2=0x7f060002;
        public static final int app_name3=0x7f060003;
        public static final int ble_not_supported=0x7f060036;
        public static final int error_bluetooth_not_supported=0x7f060038;
        public static final int power_off=0x7f06005f;
        public static final int shut_text=0x7f06005e;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070003;
        public static final int AppTheme=0x7f070004;
        public static final int CustomWindowTitleBackground=0x7f070000;
        public static final int WindowTitleBackground=0x7f070001;
        public static final int titlestyle=0x7f070002;
    }
    public static final class styleable {
        public static final int[] AutoScalingLayout = { 0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004 };
        public static final int AutoScalingLayout_autoScaleEnable = 2;
        public static final int AutoScalingLayout_autoScaleType = 4;
        public static final int AutoScalingLayout_designHeight = 1;
        public static final int AutoScalingLayout_designWidth = 0;
        public static final int AutoScalingLayout_preScaling = 3;
        public static final int[] DashboardView = { 0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020, 0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024, 0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028, 0x7f010029, 0x7f01002a };
        public static final int DashboardView_arcColor = 5;
        public static final int DashboardView_bgColor = 18;
        public static final int DashboardView_bigSliceCount = 3;
        public static final int DashboardView_circleRadius = 12;
        public static final int DashboardView_headerRadius = 10;
        public static final int DashboardView_headerTextSize = 9;
        public static final int DashboardView_headerTitle = 8;
        public static final int DashboardView_maxValue = 14;
        public static final int DashboardView_measureTextSize = 6;
        public static final int DashboardView_minValue = 13;
        public static final int DashboardView_pointerRadius = 11;
        public static final int DashboardView_radius = 0;
        public static final int DashboardView_realTimeValue = 15;
        public static final int DashboardView_sliceCountInOneBigSlice = 4;
        public static final int DashboardView_startAngle = 1;
        public static final int DashboardView_stripeMode = 17;
        public static final int DashboardView_stripeWidth = 16;
        public static final int DashboardView_sweepAngle = 2;
        public static final int DashboardView_textColor = 7;
        public static final int[] PercentLayout_Layout = { 0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017 };
        public static final int PercentLayout_Layout_layout_heightPercent = 1;
        public static final int PercentLayout_Layout_layout_marginBottomPercent = 6;
        public static final int PercentLayout_Layout_layout_marginEndPercent = 8;
        public static final int PercentLayout_Layout_layout_marginLeftPercent = 3;
        public static final int PercentLayout_Layout_layout_marginPercent = 2;
        public static final int PercentLayout_Layout_layout_marginRightPercent = 5;
        public static final int PercentLayout_Layout_layout_marginStartPercent = 7;
        public static final int PercentLayout_Layout_layout_marginTopPercent = 4;
        public static final int PercentLayout_Layout_layout_maxHeightPercent = 11;
        public static final int PercentLayout_Layout_layout_maxWidthPercent = 10;
        public static final int PercentLayout_Layout_layout_minHeightPercent = 13;
        public static final int PercentLayout_Layout_layout_minWidthPercent = 12;
        public static final int PercentLayout_Layout_layout_paddingBottomPercent = 16;
        public static final int PercentLayout_Layout_layout_paddingLeftPercent = 17;
        public static final int PercentLayout_Layout_layout_paddingPercent = 14;
        public static final int PercentLayout_Layout_layout_paddingRightPercent = 18;
        public static final int PercentLayout_Layout_layout_paddingTopPercent = 15;
        public static final int PercentLayout_Layout_layout_textSizePercent = 9;
        public static final int PercentLayout_Layout_layout_widthPercent = 0;
    }
}
