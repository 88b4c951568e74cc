package com.alnoren.mainlandnewsfree;

public final class R {
    public static final class attr {
        public static final int backgroundColor=0x7f010000;
        public static final int keywords=0x7f010003;
        public static final int primaryTextColor=0x7f010001;
        public static final int refreshInterval=0x7f010004;
        public static final int secondaryTextColor=0x7f010002;
    }
    public static final class bool {
        public static final int ga_autoActivityTracking=0x7f050000;
        public static final int ga_reportUncaughtExceptions=0x7f050001;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
        public static final int ic_menu_refresh=0x7f020001;
    }
    public static final class id {
        public static final int action_refresh_news=0x7f09000c;
        public static final int action_settings=0x7f09000d;
        public static final int adView=0x7f09000b;
        public static final int chineseTextWordList=0x7f090007;
        public static final int englishWordList=0x7f090009;
        public static final int fragment_container=0x7f090004;
        public static final int jyutpingWorstList=0x7f090008;
        public static final int news_list=0x7f090000;
        public static final int newsiteminlist_date=0x7f090002;
        public static final int newsiteminlist_headline=0x7f090001;
        public static final int newsiteminlist_source=0x7f090003;
        public static final int readview=0x7f090006;
        public static final int scrollview_text=0x7f090005;
        public static final int wordlistlistview=0x7f09000a;
    }
    public static final class layout {
        public static final int activity_news_list=0x7f030000;
        public static final int newisteminlist=0x7f030001;
        public static final int read_news_main=0x7f030002;
        public static final int readnewsfragment=0x7f030003;
        public static final int wordlistcelllayout=0x7f030004;
        public static final int wordlistlayout=0x7f030005;
    }
    public static final class menu {
        public static final int news_list=0x7f080000;
    }
    public static final class string {
        public static final int action_refresh_news=0x7f040004;
        public static final int action_settings=0x7f040002;
        public static final int app_name=0x7f040001;
        public static final int ga_trackingId=0x7f040000;
        public static final int hello_world=0x7f040003;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
    }
    public static final class styleable {
        public static final int[] ReadView={};
        public static final int[] com_admob_android_ads_AdView={0x7f010000,0x7f010001,0x7f010002,0x7f010003,0x7f010004};
        public static final int com_admob_android_ads_AdView_backgroundColor=0;
        public static final int com_admob_android_ads_AdView_keywords=3;
        public static final int com_admob_android_ads_AdView_primaryTextColor=1;
        public static final int com_admob_android_ads_AdView_refreshInterval=4;
        public static final int com_admob_android_ads_AdView_secondaryTextColor=2;
    }
}
