package joyg.AcuClockLite;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int about=0x7f020000;
        public static final int acuclockicon=0x7f020001;
        public static final int alarm=0x7f020002;
        public static final int android=0x7f020003;
        public static final int back=0x7f020004;
        public static final int background=0x7f020005;
        public static final int bk_alarm=0x7f020006;
        public static final int black=0x7f020015;
        public static final int cch_background=0x7f020007;
        public static final int clean=0x7f020008;
        public static final int clock=0x7f020009;
        public static final int darkgray=0x7f020013;
        public static final int green=0x7f020017;
        public static final int icon=0x7f02000a;
        public static final int list=0x7f02000b;
        public static final int load=0x7f02000c;
        public static final int mail=0x7f02000d;
        public static final int needle=0x7f02000e;
        public static final int publish_icon=0x7f02000f;
        public static final int publish_icon_512=0x7f020010;
        public static final int red=0x7f020016;
        public static final int reset=0x7f020011;
        public static final int save=0x7f020012;
        public static final int white=0x7f020014;
    }
    public static final class id {
        public static final int AbdomenTextView=0x7f070005;
        public static final int AllTextView=0x7f070007;
        public static final int BackTextView=0x7f070006;
        public static final int HeadTextView=0x7f070000;
        public static final int LFootTextView=0x7f070002;
        public static final int LHandTextView=0x7f070001;
        public static final int RFootTextView=0x7f070004;
        public static final int RHandTextView=0x7f070003;
        public static final int abdomen=0x7f07001c;
        public static final int aboutIcon=0x7f07002f;
        public static final int add=0x7f070025;
        public static final int alarm=0x7f07001f;
        public static final int alarmIcon=0x7f07002d;
        public static final int back=0x7f070024;
        public static final int backIV=0x7f070023;
        public static final int cleanIcon=0x7f070031;
        public static final int cleanrecordIcon=0x7f07002c;
        public static final int content=0x7f070022;
        public static final int handle=0x7f070021;
        public static final int head=0x7f07001b;
        public static final int leftfoot=0x7f07001e;
        public static final int lefthand=0x7f07001a;
        public static final int linearLayout1=0x7f07000d;
        public static final int linearLayout2=0x7f07000e;
        public static final int listIcon=0x7f070030;
        public static final int listTextView0=0x7f070008;
        public static final int listTextView1=0x7f070009;
        public static final int listTextView2=0x7f07000a;
        public static final int listTextView3=0x7f07000b;
        public static final int listTextView4=0x7f07000c;
        public static final int loadIcon=0x7f070034;
        public static final int mailIcon=0x7f070033;
        public static final int min=0x7f070027;
        public static final int myButton1=0x7f070016;
        public static final int myEditText1=0x7f070010;
        public static final int myEditText2=0x7f070012;
        public static final int myEditText3=0x7f070014;
        public static final int myEditText4=0x7f070015;
        public static final int myListView=0x7f07002a;
        public static final int myTextView1=0x7f07000f;
        public static final int myTextView2=0x7f070011;
        public static final int myTextView3=0x7f070013;
        public static final int number=0x7f070026;
        public static final int patient=0x7f070018;
        public static final int patientname=0x7f07002b;
        public static final int resetIcon=0x7f070032;
        public static final int rightfoot=0x7f07001d;
        public static final int righthand=0x7f070019;
        public static final int saveIcon=0x7f07002e;
        public static final int setpatientcancel=0x7f070029;
        public static final int setpatientdone=0x7f070028;
        public static final int slidingDrawer1=0x7f070020;
        public static final int widget35=0x7f070017;
    }
    public static final class layout {
        public static final int alarmalert=0x7f030000;
        public static final int chooselimbs=0x7f030001;
        public static final int cleandialog=0x7f030002;
        public static final int list=0x7f030003;
        public static final int mailtolayout=0x7f030004;
        public static final int main=0x7f030005;
        public static final int numberdialog=0x7f030006;
        public static final int record=0x7f030007;
        public static final int setpatient=0x7f030008;
    }
    public static final class menu {
        public static final int lite_showrecord_menu=0x7f060000;
        public static final int litemenu=0x7f060001;
        public static final int menu=0x7f060002;
        public static final int showrecord_menu=0x7f060003;
    }
    public static final class raw {
        public static final int click=0x7f040000;
        public static final int in_call_alarm=0x7f040001;
    }
    public static final class string {
        public static final int abdomen=0x7f050024;
        public static final int about=0x7f050002;
        public static final int alarm=0x7f050018;
        public static final int all=0x7f050026;
        public static final int app_name=0x7f050000;
        public static final int author=0x7f050003;
        public static final int average=0x7f050015;
        public static final int averagemessage=0x7f050016;
        public static final int back=0x7f050025;
        public static final int cancelalarmmessage=0x7f05001c;
        public static final int cancelalarmtitle=0x7f05001b;
        public static final int clean=0x7f050017;
        public static final int cleanneedle=0x7f050027;
        public static final int defaultmydoctormail=0x7f05000d;
        public static final int defaultmymail=0x7f05000e;
        public static final int defaultmymailcontent=0x7f050010;
        public static final int defaultmypainrecord2day=0x7f05000f;
        public static final int diagram=0x7f050011;
        public static final int head=0x7f05001f;
        public static final int lfoot=0x7f050021;
        public static final int lhand=0x7f050020;
        public static final int list=0x7f05001a;
        public static final int load=0x7f05001e;
        public static final int mail=0x7f050019;
        public static final int mailto=0x7f050007;
        public static final int message=0x7f050006;
        public static final int no=0x7f05001d;
        public static final int ok=0x7f050005;
        public static final int reset=0x7f050028;
        public static final int rfoot=0x7f050023;
        public static final int rhand=0x7f050022;
        public static final int save=0x7f050013;
        public static final int setting=0x7f050001;
        public static final int showrecord=0x7f050014;
        public static final int showsetting=0x7f050012;
        public static final int str_button=0x7f050008;
        public static final int str_cc=0x7f05000b;
        public static final int str_message=0x7f050009;
        public static final int str_receive=0x7f05000a;
        public static final int str_subject=0x7f05000c;
        public static final int version=0x7f050004;
    }
}
