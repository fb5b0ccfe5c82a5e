package com.lorredor.fcbarcelonawallpapershd;

public final class R {
    public static final class anim {
        public static final int cycle_7=0x7f040000;
        public static final int decelerate_interpolator=0x7f040001;
        public static final int grow_fade_in_from_bottom=0x7f040002;
        public static final int push_up_out=0x7f040003;
        public static final int shake=0x7f040004;
        public static final int slide_in_up=0x7f040005;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int black=0x7f020000;
        public static final int crop=0x7f020001;
        public static final int crop2=0x7f020002;
        public static final int crop_state=0x7f020003;
        public static final int full=0x7f020004;
        public static final int full2=0x7f020005;
        public static final int full_state=0x7f020006;
        public static final int ic_menu_gallery=0x7f020007;
        public static final int ic_menu_save=0x7f020008;
        public static final int ic_menu_share=0x7f020009;
        public static final int ic_menu_star=0x7f02000a;
        public static final int icon=0x7f02000b;
        public static final int leftarrow=0x7f02000c;
        public static final int leftarrow2=0x7f02000d;
        public static final int leftarrow_state=0x7f02000e;
        public static final int minus=0x7f02000f;
        public static final int minus2=0x7f020010;
        public static final int minus_state=0x7f020011;
        public static final int photo1=0x7f020012;
        public static final int photo10=0x7f020013;
        public static final int photo11=0x7f020014;
        public static final int photo12=0x7f020015;
        public static final int photo13=0x7f020016;
        public static final int photo14=0x7f020017;
        public static final int photo15=0x7f020018;
        public static final int photo16=0x7f020019;
        public static final int photo17=0x7f02001a;
        public static final int photo18=0x7f02001b;
        public static final int photo19=0x7f02001c;
        public static final int photo2=0x7f02001d;
        public static final int photo3=0x7f02001e;
        public static final int photo4=0x7f02001f;
        public static final int photo5=0x7f020020;
        public static final int photo6=0x7f020021;
        public static final int photo7=0x7f020022;
        public static final int photo8=0x7f020023;
        public static final int photo9=0x7f020024;
        public static final int plus=0x7f020025;
        public static final int plus2=0x7f020026;
        public static final int plus_state=0x7f020027;
        public static final int rightarrow=0x7f020028;
        public static final int rightarrow2=0x7f020029;
        public static final int rightarrow_state=0x7f02002a;
        public static final int set=0x7f02002b;
        public static final int set2=0x7f02002c;
        public static final int set_state=0x7f02002d;
        public static final int share=0x7f02002e;
        public static final int share2=0x7f02002f;
        public static final int share_state=0x7f020030;
        public static final int sphoto1=0x7f020031;
        public static final int sphoto10=0x7f020032;
        public static final int sphoto11=0x7f020033;
        public static final int sphoto12=0x7f020034;
        public static final int sphoto13=0x7f020035;
        public static final int sphoto14=0x7f020036;
        public static final int sphoto15=0x7f020037;
        public static final int sphoto16=0x7f020038;
        public static final int sphoto17=0x7f020039;
        public static final int sphoto18=0x7f02003a;
        public static final int sphoto19=0x7f02003b;
        public static final int sphoto2=0x7f02003c;
        public static final int sphoto3=0x7f02003d;
        public static final int sphoto4=0x7f02003e;
        public static final int sphoto5=0x7f02003f;
        public static final int sphoto6=0x7f020040;
        public static final int sphoto7=0x7f020041;
        public static final int sphoto8=0x7f020042;
        public static final int sphoto9=0x7f020043;
    }
    public static final class id {
        public static final int FrameLayout1=0x7f070000;
        public static final int ad_frame=0x7f07000b;
        public static final int adspanel=0x7f07000a;
        public static final int bottompanel=0x7f070015;
        public static final int btncrop=0x7f07000e;
        public static final int btnfull=0x7f07000d;
        public static final int btnleft=0x7f07000c;
        public static final int btnminus=0x7f070006;
        public static final int btnplus=0x7f070005;
        public static final int btnright=0x7f07000f;
        public static final int btnshare=0x7f070008;
        public static final int btnwallpaper=0x7f070009;
        public static final int gridview=0x7f070014;
        public static final int imagepart=0x7f070016;
        public static final int imgview1=0x7f070002;
        public static final int imgview2=0x7f070003;
        public static final int imgviewcrop=0x7f070004;
        public static final int more_apps=0x7f070017;
        public static final int rlayout1=0x7f070007;
        public static final int rlayout2=0x7f070001;
        public static final int rlayoutfbmain1=0x7f070010;
        public static final int rlayoutfbmain2=0x7f070011;
        public static final int rlayoutfbmain3=0x7f070013;
        public static final int savecard=0x7f070019;
        public static final int setwallpaper=0x7f070018;
        public static final int sharethis=0x7f07001a;
        public static final int txtviewtitle=0x7f070012;
    }
    public static final class layout {
        public static final int image_display=0x7f030000;
        public static final int main=0x7f030001;
        public static final int mygrid=0x7f030002;
    }
    public static final class menu {
        public static final int menu=0x7f060000;
    }
    public static final class string {
        public static final int admob_publisher_id=0x7f050002;
        public static final int app_name=0x7f050000;
        public static final int more_apps=0x7f050003;
        public static final int more_apps_link=0x7f050001;
        public static final int randommode=0x7f050005;
        public static final int savecard=0x7f050006;
        public static final int setwallpaper=0x7f050004;
        public static final int sharethis=0x7f050007;
        public static final int txtgallery=0x7f050008;
    }
}
